package ui;

import javax.swing.JTextArea;

/** A read-only help text that wraps at words. */
@SuppressWarnings("serial")
public class HelpPane extends JTextArea {

	public HelpPane(String text) {
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setColumns(40);
		setOpaque(false);
	}

	public final void setHelpText(String text) {
		setText(text);
	}
}
