package ui;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/** A small button of the curve page (text or icon). */
@SuppressWarnings("serial")
public class CurveButton extends JButton {

	public CurveButton(String text) {
		super(text);
		setMargin(new Insets(1, 2, 1, 2));
	}

	public CurveButton(Icon icon) {
		super(icon);
		setMargin(new Insets(1, 2, 1, 2));
	}
}
