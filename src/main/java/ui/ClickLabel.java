package ui;

import java.awt.Cursor;

import javax.swing.JLabel;

/** An opaque label that reacts to clicks (its listener is added by the caller). */
@SuppressWarnings("serial")
public class ClickLabel extends JLabel {

	public ClickLabel(String text) {
		super(text);
		setOpaque(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
