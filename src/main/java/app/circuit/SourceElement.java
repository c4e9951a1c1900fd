package app.circuit;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The analysis of a sweep of one source component, simulated by ngspice: a {@code .dc} sweep of
 * the source's value or an {@code .ac} sweep of the frequency.
 */
public final class SourceElement extends CircuitElement {
	/** the analysis types, as written in the netlist and the .cns file */
	public static final String[] TYPES = { ".dc", ".ac" };
	/** whether the type names a component (the swept or excited source) */
	public static final boolean[] NEEDS_COMPONENT = { true, true };
	/** the frequency steps of an .ac sweep */
	private static final String[] FREQUENCY_STEPS = { "dec", "oct", "lin" };

	public final JComboBox<String> typeBox = new JComboBox<String>(TYPES);
	/** start, stop and step (.dc) or start frequency, stop frequency and points (.ac) */
	public final JTextField startField = new JTextField("0", 6), stopField = new JTextField("10", 6),
			stepField = new JTextField("1", 6);
	public final JComboBox<String> freqBox = new JComboBox<String>(FREQUENCY_STEPS);
	/** the component names of the circuit */
	public final JComboBox<String> componentBox = new JComboBox<String>();
	/** written in place of the component's value when not blank */
	public final JTextField componentValue = new JTextField(8);
	/** the sweep values in words */
	public final JTextField valuesField = new JTextField(16);
	/** where the netlist and the raw file are written (temporary files when blank) */
	public final JTextField netlistField = new JTextField(16), rawFileField = new JTextField(16);
	/** the files of the fields, null when blank */
	public File netlist, rawFile;

	public SourceElement() {
		initAnalysis();
		if (Editor.getFile() != null) {
			for (ComponentItem comp : Editor.getFile().getComponents(true)) {
				componentBox.addItem(comp.name);
			}
		}
		update();
	}

	/** Returns the sweep values as they are saved: three, and the frequency step for .ac. */
	public String[] getValues() {
		if (isAc()) {
			return new String[] { startField.getText(), stopField.getText(), stepField.getText(),
					(String) freqBox.getSelectedItem() };
		}
		return new String[] { startField.getText(), stopField.getText(), stepField.getText() };
	}

	/** Returns the sweep in words. */
	public String formatValues() {
		if (isAc()) {
			return "from " + startField.getText() + "Hz to " + stopField.getText() + "Hz, "
					+ stepField.getText() + " points per " + freqBox.getSelectedItem();
		}
		return "from " + startField.getText() + " to " + stopField.getText() + " step " + stepField.getText();
	}

	/** Takes the files from their fields and shows the sweep. */
	public void update() {
		netlist = toFile(netlistField.getText());
		rawFile = toFile(rawFileField.getText());
		valuesField.setText(formatValues());
	}

	/** The .dc or .ac line of the netlist. */
	final String analysisLine() {
		if (isAc()) {
			return ".ac " + freqBox.getSelectedItem() + " " + stepField.getText().trim() + " "
					+ startField.getText().trim() + " " + stopField.getText().trim();
		}
		return ".dc " + componentBox.getSelectedItem() + " " + startField.getText().trim() + " "
				+ stopField.getText().trim() + " " + stepField.getText().trim();
	}

	private boolean isAc() {
		return ".ac".equals(TYPES[typeBox.getSelectedIndex()]);
	}

	private static File toFile(String text) {
		return text == null || text.trim().isEmpty() ? null : new File(text.trim());
	}
}
