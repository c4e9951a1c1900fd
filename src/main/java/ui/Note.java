package ui;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/** A read-only plain text that wraps at words. */
@SuppressWarnings("serial")
public class Note extends JTextArea {

	/** @param framed unused: the text is always framed with the title */
	public Note(String text, String title, byte framed) {
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setColumns(16);
		setOpaque(false);
		setBorder(BorderFactory.createTitledBorder(title));
		// a width before layout, so that the preferred height holds every wrapped line
		setSize(getColumns() * getColumnWidth() + getInsets().left + getInsets().right, Short.MAX_VALUE);
	}
}
