package ui;

import javax.swing.JButton;

/** A button whose text names its action. */
@SuppressWarnings("serial")
public class ActionButton extends JButton {

	public ActionButton(String action) {
		super(action);
	}
}
