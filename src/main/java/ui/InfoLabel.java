package ui;

import java.awt.Font;

import javax.swing.JLabel;

/** A caption whose explanation is its tooltip. */
@SuppressWarnings("serial")
public class InfoLabel extends JLabel {

	/** @param bold unused: the caption is always bold */
	public InfoLabel(String text, String info, byte bold) {
		super(text);
		setToolTipText(info == null || info.isEmpty() ? null : info);
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
