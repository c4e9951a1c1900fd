package ui;

import javax.swing.JButton;

/** One button of a group of options of which one is chosen. */
@SuppressWarnings("serial")
public class OptionButton extends JButton {

	public OptionButton(String text) {
		super(text);
		setFocusPainted(false);
	}
}
