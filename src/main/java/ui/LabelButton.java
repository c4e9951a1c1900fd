package ui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

/** An opaque label that is clicked like a button (listeners are added by the caller). */
@SuppressWarnings("serial")
public class LabelButton extends JLabel {

	public LabelButton(String text) {
		super(text);
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	/** @param layout the layout of the panel the label goes into (it places the label itself) */
	public LabelButton(String text, SpringLayout layout) {
		this(text);
	}
}
