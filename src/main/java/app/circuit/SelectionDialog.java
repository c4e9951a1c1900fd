package app.circuit;

import java.io.File;

import javax.swing.JDialog;

/** A modal window in which the user chooses a file: {@link #chosenFile}, null for none. */
@SuppressWarnings("serial")
public class SelectionDialog extends JDialog {

	/** the chosen file, or null */
	public File chosenFile;

	public SelectionDialog() {
		super();
		setModal(true);
	}
}
