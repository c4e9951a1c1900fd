package ui;

import javax.swing.JLabel;

/** An opaque label whose background shows a state. */
@SuppressWarnings("serial")
public class TextLabel extends JLabel {

	public TextLabel(String text) {
		super(text);
		setOpaque(true);
	}
}
