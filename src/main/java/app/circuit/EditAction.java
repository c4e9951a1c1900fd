package app.circuit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import ui.Dialogs;

/**
 * The solution computed from an analysis element: for a {@link SourceElement} the netlist is
 * written and simulated by ngspice, for a {@link FileElement} its raw file is read.
 */
public final class EditAction extends Solution {
	/** the analysis element this solution comes from */
	public final CircuitElement element;
	/** true when the run or the raw file failed (the error has been shown) */
	public boolean failed;

	public EditAction(CircuitElement element) {
		this.element = element;
		CircuitElement.selected = element;
		try {
			File raw;
			if (element instanceof SourceElement) {
				raw = simulate((SourceElement) element);
			} else if (element instanceof FileElement) {
				raw = new File(((FileElement) element).fileField.getText().trim());
			} else {
				throw new IOException("not an analysis: " + element);
			}
			readRaw(raw);
			complete();
		} catch (IOException | RuntimeException e) {
			failed = true;
			Dialogs.show(e.getMessage() == null ? e.toString() : e.getMessage(), "analysis failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		tiePins();
		tieWires();
		voltageMode = element.voltageMode;
		sweepDigits = element.getIndepLength();
		currentDigits = element.currentMode > 0 ? element.getCurrentLength() : 0;
		voltageDigits = element.getVoltageLength();
		count = element.currentMode > 0 ? valueTable.values.length : 0;
	}

	/** The components of the whole schematic. */
	private static List<ComponentItem> components() {
		Circuit top = Editor.getFile();
		return top == null ? new LinkedList<ComponentItem>() : top.getComponents(true);
	}

	/**
	 * Writes the netlist of the element's circuit, runs ngspice on it in batch mode and returns
	 * the raw file.
	 */
	private File simulate(SourceElement source) throws IOException {
		source.update();
		Circuit top = Editor.getFile();
		String name = top == null ? "circuit" : top.getName();
		File netlist = source.netlist != null ? source.netlist : FileDialogs.tempFile(name + ".cir");
		File raw = source.rawFile != null ? source.rawFile : FileDialogs.tempFile(name + ".raw");
		Files.write(netlist.toPath(), netlist(source, name).getBytes(StandardCharsets.ISO_8859_1));
		if (raw.exists() && !raw.delete()) {
			throw new IOException("cannot replace " + raw.getAbsolutePath());
		}
		String command = SpiceUtil.quote(ngspice()) + " -b -r " + SpiceUtil.quote(raw.getAbsolutePath()) + " "
				+ SpiceUtil.quote(netlist.getAbsolutePath());
		String result = CommandRunner.run(command);
		if (result == null || !result.startsWith(CommandRunner.successPrefix())) {
			throw new IOException("ngspice failed: " + command + "\n\n" + result);
		}
		return raw;
	}

	/** The ngspice program from its path file; an error when it is missing or does not run. */
	private static String ngspice() throws IOException {
		File program = LayoutUtil.getFile(ExternalProgram.NGSPICE);
		if (program == null || !LayoutUtil.isNgspiceInstalled()) {
			throw new IOException("ngspice was not found or does not run: set its path in "
					+ AppPaths.getPath(ExternalProgram.NGSPICE));
		}
		return program.getAbsolutePath();
	}

	/**
	 * The netlist: title, the directives once, the element lines (the chosen source with the
	 * component value), the analysis line, the .save lines, and ASCII output.
	 */
	static String netlist(SourceElement source, String title) {
		StringBuilder out = new StringBuilder("* " + title + "\n");
		LinkedHashSet<String> directives = new LinkedHashSet<String>();
		List<String> elements = new ArrayList<String>();
		LinkedList<String> saves = new LinkedList<String>();
		String chosen = (String) source.componentBox.getSelectedItem();
		String value = source.componentValue.getText().trim();
		for (ComponentItem comp : components()) {
			if (!comp.spiceModel.trim().isEmpty()) {
				directives.add(comp.spiceModel.trim());
			}
			for (String ln : comp.spiceIndividual.split("\n")) {
				ln = ln.trim();
				if (ln.isEmpty()) {
					continue;
				}
				if (!value.isEmpty() && comp.name.equals(chosen)) {
					ln = replaceValue(ln, comp.getValue().replaceAll("\\s+", ""), value);
				}
				elements.add(ln);
			}
			String save = saveStatement(comp);
			if (save != null) {
				saves.add(save);
			}
		}
		for (String d : directives) {
			out.append(d).append('\n');
		}
		for (String e : elements) {
			out.append(e).append('\n');
		}
		out.append(source.analysisLine()).append('\n');
		StringBuilder voltages = new StringBuilder();
		for (Node node : Circuit.getNodes()) {
			if (node.index > 0) {
				voltages.append(" v(").append(node.index).append(')');
			}
		}
		if (voltages.length() > 0) {
			out.append(".save").append(voltages).append('\n');
		}
		for (String s : saves) {
			out.append(s).append('\n');
		}
		out.append(".control\nset filetype=ascii\n.endc\n.end\n");
		return out.toString();
	}

	/** Replaces the last whole-word occurrence of {@code old} after the element name. */
	private static String replaceValue(String line, String old, String value) {
		if (old == null || old.isEmpty()) {
			return line + " " + value;
		}
		String[] words = line.split("\\s+");
		for (int i = words.length - 1; i > 0; i--) {
			if (words[i].equals(old)) {
				words[i] = value;
				return String.join(" ", words);
			}
		}
		return line;
	}

	/** The .save line of a component, or null when its type saves nothing. */
	private static String saveStatement(ComponentItem comp) {
		SpiceModelType type = typeOf(comp);
		if (type == null) {
			return null;
		}
		String save = type.toSaveStatement(comp).trim();
		return save.length() > ".save".length() ? save : null;
	}

	private static SpiceModelType typeOf(ComponentItem comp) {
		if (comp.name.isEmpty() || comp.spiceIndividual.trim().isEmpty()) {
			return null;
		}
		try {
			return SpiceModelType.forTypeCode(comp.name.charAt(0));
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/** Ties each component pin to the raw-file current flowing into it. */
	private void tiePins() {
		for (ComponentItem comp : components()) {
			SpiceModelType type = typeOf(comp);
			String save = saveStatement(comp);
			if (save == null) {
				continue;
			}
			String[] terms = save.substring(".save".length()).trim().split("\\s+");
			Pin[] pins = comp.pins();
			if (type.spiceTemplate.contains("PINNAME")) {
				// one current per pin
				for (int k = 0; k < pins.length && k < terms.length; k++) {
					int row = rowOf(terms[k]);
					if (row > 0) {
						pinCurrents.put(pins[k], new Series(data[row], 1));
					}
				}
			} else if (type.pinOrder.length == pins.length) {
				// one current, entering at the pins with 1, leaving at those with -1
				int row = rowOf(terms[0]);
				for (int k = 0; row > 0 && k < pins.length; k++) {
					pinCurrents.put(pins[k], new Series(data[row], type.pinOrder[k]));
				}
			}
		}
	}

	/**
	 * Gives each wire the current through it. The wires of a node join its points (the pins at
	 * one place); along a spanning tree of them, the current through a wire is what the pins on
	 * its far side put into the node. Wires closing a loop get none.
	 */
	private void tieWires() {
		ArrayList<Evaluator> evaluators = new ArrayList<Evaluator>();
		for (Node node : Circuit.getNodes()) {
			HashMap<Pin, Integer> point = new HashMap<Pin, Integer>();
			ArrayList<List<Series>> inflow = new ArrayList<List<Series>>();
			for (Wire wire : node.wires) {
				for (Pin start : wire.pins()) {
					if (point.containsKey(start)) {
						continue;
					}
					int id = inflow.size();
					List<Series> in = new ArrayList<Series>();
					inflow.add(in);
					HashSet<Pin> seen = new HashSet<Pin>();
					ArrayDeque<Pin> queue = new ArrayDeque<Pin>();
					point.put(start, id);
					queue.add(start);
					while (!queue.isEmpty()) {
						for (Pin other : queue.poll().connections) {
							if (other.element != null && other.element.isWire()) {
								if (((Wire) other.element).node == node && !point.containsKey(other)) {
									point.put(other, id);
									queue.add(other);
								}
							} else if (seen.add(other) && seriesFor(other) != null) {
								in.add(seriesFor(other).times(-1));
							}
						}
					}
				}
			}
			// breadth-first spanning forest over the wires
			int n = inflow.size();
			List<List<Wire>> adjacent = new ArrayList<List<Wire>>();
			for (int i = 0; i < n; i++) {
				adjacent.add(new ArrayList<Wire>());
			}
			for (Wire wire : node.wires) {
				adjacent.get(point.get(wire.pins()[0])).add(wire);
				adjacent.get(point.get(wire.pins()[1])).add(wire);
			}
			Wire[] parentWire = new Wire[n];
			boolean[] visited = new boolean[n];
			ArrayList<Integer> order = new ArrayList<Integer>();
			int[] parent = new int[n];
			for (int root = 0; root < n; root++) {
				if (visited[root]) {
					continue;
				}
				visited[root] = true;
				parent[root] = -1;
				ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
				queue.add(root);
				while (!queue.isEmpty()) {
					int v = queue.poll();
					order.add(v);
					for (Wire wire : adjacent.get(v)) {
						int a = point.get(wire.pins()[0]), b = point.get(wire.pins()[1]);
						int w = a == v ? b : a;
						if (!visited[w]) {
							visited[w] = true;
							parent[w] = v;
							parentWire[w] = wire;
							queue.add(w);
						}
					}
				}
			}
			// leaves first: each point's subtree inflow flows through the wire to its parent
			for (int i = order.size() - 1; i >= 0; i--) {
				int v = order.get(i);
				if (parent[v] < 0) {
					continue;
				}
				Wire wire = parentWire[v];
				Evaluator e = new Evaluator(wire);
				double sign = point.get(wire.pins()[1]) == v ? 1 : -1;
				for (Series s : inflow.get(v)) {
					e.add(s.times(sign));
				}
				inflow.get(parent[v]).addAll(inflow.get(v));
				evaluators.add(e);
			}
		}
		valueTable.values = evaluators.toArray(new Evaluator[0]);
	}
}
