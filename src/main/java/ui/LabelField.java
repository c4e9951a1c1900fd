package ui;

import javax.swing.JTextField;

/** A text field used as a coloured caption of the curve page. */
@SuppressWarnings("serial")
public class LabelField extends JTextField {

	public LabelField(String text, boolean opaque) {
		super(text);
		setOpaque(opaque);
	}
}
