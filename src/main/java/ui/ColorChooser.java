package ui;

import java.awt.Color;

import javax.swing.JColorChooser;

/** Lets the user pick a colour. */
public class ColorChooser {

	/** the colour "chosen" while dialogs are silent (set by tests); null means cancelled */
	public static Color silentChoice;

	/** @return the chosen colour, or null when cancelled (silentChoice when dialogs are silent) */
	public Color showDialog(String title) {
		if (Dialogs.silent()) return silentChoice;
		return JColorChooser.showDialog(null, title, null);
	}
}
