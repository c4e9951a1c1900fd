package ui;

import javax.swing.JButton;

/** A button whose text changes with its action. */
@SuppressWarnings("serial")
public class TextButton extends JButton {

	public TextButton(String text) {
		super(text);
	}
}
