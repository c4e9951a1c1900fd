package ui;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/** A read-only plain text that wraps at words. */
@SuppressWarnings("serial")
public class Note extends JTextArea {

	/** @param framed 1 draws a frame with the title, 0 none */
	public Note(String text, String title, byte framed) {
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setColumns(16);
		setOpaque(false);
		if (framed == 1) setBorder(BorderFactory.createTitledBorder(title));
		else setToolTipText(title);
	}
}
