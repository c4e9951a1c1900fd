package app.circuit;

import javax.swing.JTextField;

/** The analysis whose results come from an existing ngspice ASCII raw file. */
public final class FileElement extends CircuitElement {
	/** the path of the raw file */
	public final JTextField fileField = new JTextField(16);

	public FileElement() {
		initAnalysis();
	}
}
