package ui;

import java.awt.Dimension;

import javax.swing.JEditorPane;

/** A read-only text, shown as HTML when it starts with an html tag, else as plain text. */
@SuppressWarnings("serial")
public class TextPane extends JEditorPane {

	public TextPane(String text) {
		super(text != null && text.trim().toLowerCase().startsWith("<html") ? "text/html" : "text/plain",
				text == null ? "" : text);
		setEditable(false);
		setOpaque(false);
	}

	/** @return the width and height the whole text needs */
	public final int[] textSize() {
		Dimension d = getPreferredSize();
		return new int[] {d.width, d.height};
	}
}
