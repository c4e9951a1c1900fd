package ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** A label that looks like a field: white box with a thin frame. */
@SuppressWarnings("serial")
public class FieldLabel extends JLabel {

	public FieldLabel(String text) {
		super(text);
		setOpaque(true);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}
}
