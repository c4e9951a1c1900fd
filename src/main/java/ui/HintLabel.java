package ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/** A small grey hint beside a field. */
@SuppressWarnings("serial")
public class HintLabel extends JLabel {

	/** @param size unused: a hint is always one point smaller */
	public HintLabel(String text, byte size) {
		super(text);
		setForeground(Color.GRAY);
		Font font = getFont();
		setFont(font.deriveFont(Font.ITALIC, font.getSize2D() - 1f));
	}
}
