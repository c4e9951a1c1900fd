package ui;

import java.awt.Color;

import javax.swing.JColorChooser;

/** Lets the user pick a colour. */
public class ColorChooser {

	/** @return the chosen colour, or null when cancelled */
	public Color showDialog(String title) {
		return JColorChooser.showDialog(null, title, null);
	}
}
