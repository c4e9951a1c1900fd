package ui;

import java.awt.Font;

import javax.swing.JTextField;

/** A text field: read-only for status texts, editable for input. */
@SuppressWarnings("serial")
public class TextBox extends JTextField {

	/** a read-only status box */
	public TextBox(String text) {
		this(text, false);
	}

	public TextBox(String text, boolean editable) {
		super(text);
		setEditable(editable);
	}

	/** an editable box in the font given by the style: 0 monospaced, else the normal font */
	public TextBox(String text, byte style) {
		this(text, true);
		if (style == 0) setFont(font('m'));
	}

	/** @return the monospaced font for 'm', else the normal text font */
	public static Font font(char kind) {
		return kind == 'm' ? new Font(Font.MONOSPACED, Font.PLAIN, 12) : new Font(Font.DIALOG, Font.PLAIN, 12);
	}
}
