package ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;

import app.circuit.FileDialogs;

/** A label that opens its address (web page or file) when clicked. */
@SuppressWarnings("serial")
public class LinkLabel extends JLabel {

	public LinkLabel(String url, String text) {
		this(url, text, url);
	}

	/** @param tooltip the tooltip shown on the link */
	public LinkLabel(String url, String text, String tooltip) {
		super("<html><u>" + text + "</u></html>");
		setForeground(Color.BLUE);
		setToolTipText(tooltip);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				FileDialogs.open(url);
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				setForeground(Color.MAGENTA);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				setForeground(Color.BLUE);
			}
		});
	}

	/** @return whether a text can go into the label's tooltip instead of its face */
	public static boolean canShowTooltip(LabelButton label) {
		return ToolTipManager.sharedInstance().isEnabled();
	}

	/** @return as {@link #canShowTooltip}, for a label that has no text of its own */
	public static boolean canShowTooltipWhenEmpty(LabelButton label) {
		return ToolTipManager.sharedInstance().isEnabled() && (label.getText() == null || label.getText().isEmpty());
	}
}
