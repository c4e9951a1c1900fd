package ui;

import javax.swing.JTextField;

/** A one-line text field; the one-argument form is a read-only caption. */
@SuppressWarnings("serial")
public class InputField extends JTextField {

	/** a read-only caption */
	public InputField(String text) {
		this(text, false);
	}

	public InputField(String text, boolean editable) {
		super(text);
		setEditable(editable);
		if (!editable) setBackground(null);
	}
}
