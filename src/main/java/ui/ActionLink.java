package ui;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

/** A link-like label whose text names its action (the listener is added by the caller). */
@SuppressWarnings("serial")
public class ActionLink extends JLabel {

	public ActionLink(String action) {
		super(action);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
