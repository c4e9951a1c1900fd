package ui;

import java.awt.Font;

import javax.swing.JLabel;

/** A caption whose explanation is its tooltip. */
@SuppressWarnings("serial")
public class InfoLabel extends JLabel {

	/** @param bold 1 for a bold caption */
	public InfoLabel(String text, String info, byte bold) {
		super(text);
		setToolTipText(info == null || info.isEmpty() ? null : info);
		if (bold == 1) setFont(getFont().deriveFont(Font.BOLD));
	}
}
