package app.circuit;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/** The analysis whose results come from an existing ngspice ASCII raw file. */
public final class FileElement extends CircuitElement {
	/** the path of the raw file */
	public final JTextField fileField = new JTextField(16);

	public FileElement() {
		super();
		owner = Editor.getCircuit();
		currentMode = 1;
		voltageMode = 1;
		indepLengthSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 12, 1));
		currentLengthSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 12, 1));
		voltageLengthSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 12, 1));
	}
}
