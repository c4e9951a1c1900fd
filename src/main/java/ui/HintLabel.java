package ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/** A small grey hint beside a field. */
@SuppressWarnings("serial")
public class HintLabel extends JLabel {

	/** @param size 0 the normal size, otherwise the smaller hint size */
	public HintLabel(String text, byte size) {
		super(text);
		setForeground(Color.GRAY);
		Font font = getFont();
		setFont(font.deriveFont(Font.ITALIC, size == 0 ? font.getSize2D() : font.getSize2D() - 1f));
	}
}
