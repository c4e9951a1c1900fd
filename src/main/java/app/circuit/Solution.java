package app.circuit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The results of an analysis as read from an ngspice ASCII raw file: one row per variable,
 * {@code data[0]} the sweep, and what the painting needs from them (ranges, scales, digits,
 * modes, the currents of the pins and wires).
 */
public class Solution {
	/** the variable names of the raw file, {@code names[0]} the sweep */
	public String[] names = new String[0];
	/** the value texts of the raw file, [variable][point] */
	public String[][] parts = new String[0][0];
	/** the values, [variable][point]; {@code data[0]} is the sweep */
	public double[][] data = new double[0][0];
	/** the number of wire currents painted (0: no currents) */
	public int count;
	/** the wire currents */
	public final Table valueTable = new Table();
	/** digits of the sweep value, of the current labels (0: none) and of the voltage labels (0: none) */
	public int sweepDigits, currentDigits, voltageDigits;
	/** 0 no voltages, 1 aqueduct heights, 2 shining widths */
	public byte voltageMode;
	/** pixels per volt for widths and heights, pixels per ampere for arrows */
	public double scaleX, scaleY, currentScale;
	/** spans of the node voltages and of the currents (0: none) */
	public double voltageRange, currentRange;

	private String[] types = new String[0];
	private boolean complex;
	private double maxAbsVoltage, maxAbsCurrent;
	/** the current into each pin that has one */
	final HashMap<Pin, Series> pinCurrents = new HashMap<Pin, Series>();

	/** The wire currents of a solution. */
	public static final class Table {
		/** one evaluator per wire with a current */
		public Evaluator[] values = new Evaluator[0];
	}

	protected Solution() {
	}

	/**
	 * Reads the first plot of an ASCII raw file into {@link #names} and {@link #parts}.
	 *
	 * @throws IOException if the file is missing, binary or incomplete
	 */
	final void readRaw(File file) throws IOException {
		if (file == null || !file.isFile()) {
			throw new IOException("missing raw file " + (file == null ? "" : file.getAbsolutePath()));
		}
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
		int variables = -1, points = -1, i = 0;
		boolean flagsComplex = false;
		ArrayList<String> nameList = new ArrayList<String>(), typeList = new ArrayList<String>();
		for (; i < lines.size(); i++) {
			String ln = lines.get(i).trim();
			String lower = ln.toLowerCase();
			if (lower.startsWith("flags:")) {
				flagsComplex = lower.contains("complex");
			} else if (lower.startsWith("no. variables:")) {
				variables = Integer.parseInt(ln.substring(14).trim());
			} else if (lower.startsWith("no. points:")) {
				points = Integer.parseInt(ln.substring(11).trim());
			} else if (lower.startsWith("binary:")) {
				throw new IOException("not an ASCII raw file: " + file.getAbsolutePath());
			} else if (lower.startsWith("variables:")) {
				// one line per variable: index, name, type
				for (int v = 0; v < variables; v++) {
					String[] cols = lines.get(++i).trim().split("\\s+");
					if (cols.length < 3) {
						throw new IOException("bad variable line: " + lines.get(i));
					}
					nameList.add(cols[1]);
					typeList.add(cols[2]);
				}
			} else if (lower.startsWith("values:")) {
				break;
			}
		}
		if (variables <= 0 || nameList.size() != variables || i >= lines.size()) {
			throw new IOException("no variables or values in " + file.getAbsolutePath());
		}
		// Each point is its index followed by one text per variable; a next plot ends the values.
		ArrayList<String> tokens = new ArrayList<String>();
		for (i++; i < lines.size(); i++) {
			String ln = lines.get(i).trim();
			if (ln.contains(":")) {
				break;
			}
			if (!ln.isEmpty()) {
				for (String t : ln.split("\\s+")) {
					tokens.add(t);
				}
			}
		}
		int found = tokens.size() / (variables + 1);
		if (points < 0 || points > found) {
			points = found;
		}
		if (points == 0) {
			throw new IOException("no values in " + file.getAbsolutePath());
		}
		String[][] texts = new String[variables][points];
		for (int p = 0; p < points; p++) {
			for (int v = 0; v < variables; v++) {
				texts[v][p] = tokens.get(p * (variables + 1) + 1 + v);
			}
		}
		this.names = nameList.toArray(new String[0]);
		this.types = typeList.toArray(new String[0]);
		this.complex = flagsComplex;
		this.parts = texts;
	}

	/**
	 * Completes the solution from its parts: the values (the magnitude of complex ones), the
	 * maxima, ranges and scales.
	 */
	public final void complete() {
		data = new double[parts.length][];
		double vMin = Double.MAX_VALUE, vMax = -Double.MAX_VALUE;
		double iMin = Double.MAX_VALUE, iMax = -Double.MAX_VALUE;
		maxAbsVoltage = 0;
		maxAbsCurrent = 0;
		for (int v = 0; v < parts.length; v++) {
			data[v] = new double[parts[v].length];
			for (int p = 0; p < parts[v].length; p++) {
				double d = parse(parts[v][p], v == 0);
				data[v][p] = d;
				if (v == 0 || Double.isNaN(d)) {
					continue;
				}
				if ("voltage".equalsIgnoreCase(types[v])) {
					vMin = Math.min(vMin, d);
					vMax = Math.max(vMax, d);
					maxAbsVoltage = Math.max(maxAbsVoltage, Math.abs(d));
				} else if ("current".equalsIgnoreCase(types[v])) {
					iMin = Math.min(iMin, d);
					iMax = Math.max(iMax, d);
					maxAbsCurrent = Math.max(maxAbsCurrent, Math.abs(d));
				}
			}
		}
		voltageRange = vMax >= vMin ? vMax - vMin : 0;
		currentRange = iMax >= iMin ? iMax - iMin : 0;
		scaleY = maxAbsVoltage > 0 ? Settings.get(DoubleSetting.MAX_VOLT_HEIGHT) / maxVoltage() : 0;
		scaleX = maxAbsVoltage > 0 ? Settings.get(DoubleSetting.MAX_VOLT_WIDTH) / maxVoltage() : 0;
		currentScale = maxAbsCurrent > 0 ? Settings.get(DoubleSetting.MAX_AMP_ARRWIDTH) / maxCurrent() : 0;
	}

	/**
	 * A real text, or the magnitude of a complex "re,im" text; the sweep (the frequency) is its
	 * real part, as ngspice leaves its imaginary part undefined.
	 */
	private double parse(String text, boolean sweep) {
		int comma = text.indexOf(',');
		if (complex && comma > 0) {
			if (sweep) {
				return Double.parseDouble(text.substring(0, comma));
			}
			return Math.hypot(Double.parseDouble(text.substring(0, comma)),
					Double.parseDouble(text.substring(comma + 1)));
		}
		return Double.parseDouble(text);
	}

	/** The largest absolute node voltage. */
	public final double maxAbsoluteVoltage() {
		return maxAbsVoltage;
	}

	/** The largest absolute current. */
	public final double maxAbsoluteCurrent() {
		return maxAbsCurrent;
	}

	/** The largest absolute node voltage rounded up to 1, 2 or 5 times a power of ten. */
	public final double maxVoltage() {
		return roundUp(maxAbsVoltage);
	}

	/** The largest absolute current rounded up to 1, 2 or 5 times a power of ten. */
	public final double maxCurrent() {
		return roundUp(maxAbsCurrent);
	}

	private static double roundUp(double d) {
		if (d <= 0) {
			return 0;
		}
		double decade = Math.pow(10, Math.floor(Math.log10(d)));
		for (double step : new double[] { 1, 2, 5, 10 }) {
			if (d <= step * decade * (1 + 1e-12)) {
				return step * decade;
			}
		}
		return 10 * decade;
	}

	/** Returns the row of the voltage of node {@code nodeIndex}, or -1. */
	public final int indexOf(int nodeIndex) {
		String plain = String.valueOf(nodeIndex), wrapped = "v(" + plain + ")";
		for (int v = 1; v < names.length; v++) {
			if (names[v].equalsIgnoreCase(wrapped) || names[v].equals(plain)) {
				return v;
			}
		}
		return -1;
	}

	/** Returns the voltage of node {@code nodeIndex} at point {@code pos}: 0 for ground, NaN if unknown. */
	public final double valueAt(int nodeIndex, int pos) {
		if (nodeIndex == 0) {
			return 0.0;
		}
		int row = indexOf(nodeIndex);
		return row < 0 ? Double.NaN : data[row][pos];
	}

	/** Returns the current flowing into the item at {@code pin}, or null. */
	public final Series seriesFor(Pin pin) {
		return pinCurrents.get(pin);
	}

	/** Returns the row of the variable {@code name} (or "i(name)"), or -1. */
	final int rowOf(String name) {
		for (int v = 1; v < names.length; v++) {
			if (names[v].equalsIgnoreCase(name) || names[v].equalsIgnoreCase("i(" + name + ")")) {
				return v;
			}
		}
		return -1;
	}
}
