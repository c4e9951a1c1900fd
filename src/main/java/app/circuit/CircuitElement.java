package app.circuit;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Base of everything that can be selected and described: wires, placed items and the two
 * analysis elements (SourceElement, FileElement), whose common analysis members stand here.
 */
public abstract class CircuitElement {
	/** the analysis element of the current solution */
	static CircuitElement selected;

	/** the sheet this element belongs to */
	public Circuit owner;

	/** analysis members (created by the analysis elements) */
	public JSpinner indepLengthSpinner, currentLengthSpinner, voltageLengthSpinner;
	public byte currentMode, voltageMode;

	/** sets the analysis members of an analysis element: the shown sheet, modes 1, lengths 3 */
	final void initAnalysis() {
		owner = Editor.getCircuit();
		currentMode = 1;
		voltageMode = 1;
		indepLengthSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 12, 1));
		currentLengthSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 12, 1));
		voltageLengthSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 12, 1));
	}

	/** @return the analysis element of the current solution, or null */
	public static CircuitElement getSelected() {
		return selected;
	}

	/**
	 * @return 'w' wire, 'c' component, 'f' sub-sheet item, 'l' label, 'a' analysis element
	 */
	public char getType() {
		return 'a';
	}

	public String getName() {
		return "";
	}

	/** @return the pins by which this element connects */
	public Pin[] pins() {
		return new Pin[0];
	}

	public final boolean isWire() {
		return getType() == 'w';
	}

	public final boolean isComponent() {
		return getType() == 'c';
	}

	public final boolean isSubsheet() {
		return getType() == 'f';
	}

	public final boolean isLabel() {
		return getType() == 'l';
	}

	/** @return true for the analysis elements */
	public final boolean isAnalysis() {
		return getType() == 'a';
	}

	public final int getIndepLength() {
		return spinnerValue(indepLengthSpinner);
	}

	public final int getCurrentLength() {
		return spinnerValue(currentLengthSpinner);
	}

	public final int getVoltageLength() {
		return spinnerValue(voltageLengthSpinner);
	}

	public void setCurrentMode(byte mode) {
		currentMode = mode;
	}

	public void setVoltageMode(byte mode) {
		voltageMode = mode;
	}

	private static int spinnerValue(JSpinner spinner) {
		return spinner == null ? 0 : ((Number) spinner.getValue()).intValue();
	}

	/** @return true for the ground node */
	static boolean isGround(Node node) {
		return node != null && node.index == 0;
	}

	/** @return true if the pin lies on a node */
	static boolean isConnected(Pin pin) {
		return pin != null && pin.node != null;
	}
}
