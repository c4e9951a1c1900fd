package ui;

import java.awt.Color;

import javax.swing.JColorChooser;

/** Lets the user pick a colour. */
public class ColorChooser {

	/** @return the chosen colour, or null when cancelled (always null when dialogs are silent) */
	public Color showDialog(String title) {
		if (Dialogs.silent()) return null;
		return JColorChooser.showDialog(null, title, null);
	}
}
