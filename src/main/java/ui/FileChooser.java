package ui;

import java.io.File;

import javax.swing.JFileChooser;

import app.circuit.SelectionDialog;
import app.circuit.WindowSetup;

/** A modal file chooser window; after setVisible(true) returns, chosenFile is the choice or null. */
@SuppressWarnings("serial")
public class FileChooser extends SelectionDialog {

	private final JFileChooser chooser = new JFileChooser();

	public FileChooser() {
		super();
		getContentPane().add(chooser);
		pack();
		WindowSetup.setupWindow(this);
		chooser.addActionListener(e -> {
			chosenFile = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) ? chooser.getSelectedFile() : null;
			dispose();
		});
	}

	/** preselects the file (and its folder) */
	public final void selectFile(File file) {
		chooser.setSelectedFile(file);
	}

	/** opens the chooser in the folder */
	public final void setDirectory(File directory) {
		chooser.setCurrentDirectory(directory);
	}
}
