/*
 * Writes and reads a per-circuit text file of navigation settings: the selected analysis element,
 * node colours and curves, and component text offsets, visibility and pin curves. saveSettings
 * builds one header line plus one record per item, each record being a prefix, a key, a colon and
 * ";"-separated name=value pairs, and passes the text to FileDialogs.write. loadSettings reads the
 * lines back, matches each node or component record to an existing object by wire end points or by
 * type name and position, and applies the values. parseSections, findNode, findComponent and the
 * small parsers are the shared decoding steps for loading.
 */
package app.circuit;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

import ui.Dialogs;

/** A CNS text file associated with a circuit. */
public final class CircuitFile extends File {
	/**
	 * Circuit whose nodes and components are written and matched; its file also decides this
	 * file's path.
	 */
	private final Circuit circuit;

	/**
	 * Creates a new circuit file.
	 */
	public CircuitFile(Circuit circuit) {
		// The path is computed inline because the super call must be the first statement: a path
		// already ending in ".cns" is kept, otherwise ".cns" is appended to
		// FileDialogs.removeExtension of it.
		super((circuit.file.getAbsolutePath().endsWith(".cns") ? circuit.file
				.getAbsolutePath() : FileDialogs.removeExtension(circuit.file
				.getAbsolutePath()) + ".cns"));
		this.circuit = circuit;
	}

	/**
	 * Saves the navigation settings.
	 * 
	 * @param filter
	 *            if not {@code null}, filters out sections which are not
	 *            accepted.
	 */
	public boolean saveSettings(SaveFilter filter) {
		File folder = getParentFile();
		// Without an existing parent folder nothing is written: an error naming the folder is
		// shown and false returned.
		if (!folder.isDirectory()) {
			Dialogs.showError(folder.getAbsolutePath(), new byte[] { 6, 13,
					16, 11, 28, 26, 13, 22, 27, 95, 24, 17, 22, 12, 12, 22, 18,
					95, 69, 13, 16, 13, 13, 58 });
			return false;
		}
		TextWriter out = new TextWriter();
		/*
		 * .......................section #0: header ..........................
		 */
		out.writeLine("circuit navigation settings for:"
				+ FileDialogs.removeExtension(getName()));
		/* ......................section #1: analysis ........................ */
		CircuitElement comp = null;
		// The analysis record needs a current solution and a selected element whose owner's file
		// path equals this circuit's file path, so another circuit's selection is never stored
		// here.
		if (Editor.getSolution() != null
				&& (filter == null || filter.accepts(SectionType.ANALYSIS))) {
			comp = CircuitElement.getSelected();
			if (comp != null && comp.owner.file != null
					&& Editor.getCircuit().file != null
					&& comp.owner.file.getAbsolutePath().contentEquals(
							circuit.file.getAbsolutePath())) {
				out.write("analysis:");
				if (comp instanceof SourceElement) {
					SourceElement sourceComp = (SourceElement) comp;
					out.write("type=");
					out.write(SourceElement.TYPES[sourceComp.typeBox
							.getSelectedIndex()]);
					out.write(";");
					out.write("values=");
					String[] values = sourceComp.getValues();
					// Values are joined with a trailing "|" each, so a value "1 k" is written as
					// "1k|" and a later "|" or ";" inside a value cannot shift the split on load.
					for (int i = 0; i < values.length; i++) {
						// separators and whitespace would break the record
						out.write(values[i].replace("|", "")
								.replace(";", "")
								.replaceAll("\\s+", "") + "|");
					}
					out.write(";");
					int typeIndex = sourceComp.typeBox.getSelectedIndex();
					// NEEDS_COMPONENT is indexed by the same type index as TYPES, so component
					// entries are written only for types that use one.
					if (SourceElement.NEEDS_COMPONENT[typeIndex]) {
						out.write("component=" + sourceComp.componentBox
								.getSelectedItem() + ";");
						out.write("component_value=" + sourceComp.componentValue.getText() + ";");
					}
					if (sourceComp.netlist != null) {
						// Netlist and raw file paths are stored only while their parent folder
						// exists.
						if (sourceComp.netlist.getParentFile().isDirectory()) {
							out.write("netlist=" + sourceComp.netlist + ";");
						}
					}
					if (sourceComp.rawFile != null) {
						if (sourceComp.rawFile.getParentFile().isDirectory()) {
							out.write("rawfile=" + sourceComp.rawFile + ";");
						}
					}
				} else if (comp instanceof FileElement) {
					FileElement fileComp = (FileElement) comp;
					out.write("file=" + fileComp.fileField.getText() + ";");
				} else {
					// Only source and file elements have an analysis format; any other selected
					// element aborts the save with this exception.
					throw new IllegalArgumentException();
				}
				// These length and mode entries are common to both element kinds and are read back
				// through the comp reference on load.
				out.write("indep_length=" + comp.getIndepLength() + ";");
				out.write("current_mode=" + comp.currentMode + ";");
				out.write("current_length=" + comp.getCurrentLength() + ";");
				out.write("voltage_mode=" + comp.voltageMode + ";");
				out.write("voltage_length=" + comp.getVoltageLength() + ";");
				out.writeLine("");
			}
		}
		/* .................... section #2: nodes ........................... */
		if (filter == null || filter.accepts(SectionType.NODE)) {
			for (Node node : circuit.getOwnNodes()) {
				out.write("node at ");
				// Each wire is written as its two pin labels joined by "-"; findNode later matches
				// these tokens against wire end coordinates.
				for (Wire wire : node.wires) {
					out.write(wire.pins()[0].getLabel());
					out.write("-");
					out.write(wire.pins()[1].getLabel());
					out.write(" ");
				}
				out.write(":");
				out.write("rgb=" + node.color.getRGB() + ";");
				Pin pin = LayoutUtil.findPin(node);
				if (LayoutUtil.isCurve(pin)) {
					CurveFunction f = LayoutUtil.functionOf(pin);
					String curve = SpiceUtil.encode(f.getText());
					// Spaces are replaced so the curve value stays a single token inside the
					// record.
					curve = curve.replace(' ', '_');
					out.write("curve=" + curve + ";");
				}
				out.writeLine("");
			}
		}
		/* ..................section #3: components .......................... */
		if (filter == null || filter.accepts(SectionType.COMPONENT)) {
			for (ComponentItem component : circuit.getComponents()) {
				out.write("comp ");
				out.write(SpiceUtil.formatName(component.getTypeName()));
				out.write(" at ");
				out.write("("
						+ component.position.x + "|"
						+ component.position.y + "):");
				// Text offsets are rounded because loading reads them with Integer.parseInt.
				int dx = Math.round(component.textOffset.x);
				int dy = Math.round(component.textOffset.y);
				out.write("dxtext=" + dx + ";dytext=" + dy + ";");
				for (Pin pin : component.pins()) {
					if (LayoutUtil.isCurve(pin)) {
						CurveFunction f = LayoutUtil.functionOf(pin);
						String curve = SpiceUtil.encode(f.getText());
						curve = curve.replace(' ', '_');
						out.write("curve[" + pin.name + "]=" + curve + ";");
					}
				}
				// write visibility
				if (component.getVisibility() != null
						&& component.getVisibility().length > 0) {
					out.write("visible=");
					for (int i = 0; i < component.getVisibility().length; i++) {
						try {
							out.write(component.isVisible(i) ? "1" : "0");
						} catch (NullPointerException e) {
						} catch (IndexOutOfBoundsException e) {
						}
					}
					out.write(";");
				}
				out.writeLine("");
			}
		}
		// Only the sections accepted by the filter, or all of them when it is null, end up in the
		// written text.
		return FileDialogs.write(out.buffer.toString(), this, 'n');
	}

	/**
	 * Loads navigation settings.
	 * <p>
	 * Components are identified by type name (see
	 * {@link ComponentItem#getTypeName()}) and position (see
	 * {@link ComponentItem#position}), nodes by the end points of their wires.
	 * 
	 * @return {@code true} if the file has more than one line
	 */
	public boolean loadSettings() {
		try {
			// A missing file is caught at the end and gives false.
			final LinkedList<String> lines = SpiceUtil.readLineList(this);
			for (String ln : lines) {
				ln = ln.trim();
				String[][] singles;
				if (ln.startsWith("analysis:")) {
					String recordAnalysis = SpiceUtil.substringAfter(":", ln,
							false).trim();
					CircuitElement comp = null;
					SourceElement sourceComp = null;
					String t, s;
					singles = parseSections(recordAnalysis);
					for (int i = 0; i < singles.length; i++) {
						// Names are lowercased for matching, while values in s keep their case.
						t = singles[i][0].toLowerCase().trim(); // type or
																// values
						s = singles[i][1];
						try {
							if (SpiceUtil.isBlank(t)) {
								continue;
							}
							if (t.contentEquals("type")) {
								// A type entry starts a new source element; its value must equal
								// one of the first two TYPES, and an unmatched value throws an
								// IllegalArgumentException that none of the catches below handle,
								// so it leaves loadSettings.
								comp = sourceComp = new SourceElement();
								toggleType: {
									for (int k = 0; k < 2; k++) {
										if (SourceElement.TYPES[k].contentEquals(s)) {
											sourceComp.typeBox.setSelectedIndex(k);
											break toggleType;
										}
									}
									throw new IllegalArgumentException("s=" + s);
								}
							} else if (t.contentEquals("file")) {
								FileElement fileComp = new FileElement();
								comp = fileComp;
								fileComp.fileField.setText(s);
							} else if (t.contentEquals("values")) {
								// Values are the "|"-separated list from saving, so "1|10|1|"
								// gives start 1, stop 10, step 1, and a fourth value is the
								// frequency used only for the ".ac" type.
								String[] values = s.split("\\|");
								try {
									sourceComp.startField.setText(values[0]);
									sourceComp.stopField.setText(values[1]);
									sourceComp.stepField.setText(values[2]);
									if (SourceElement.TYPES[sourceComp.typeBox
											.getSelectedIndex()]
											.contentEquals(".ac")) {
										sourceComp.freqBox
												.setSelectedItem(values[3]);
									}
									sourceComp.valuesField
											.setText(sourceComp
													.formatValues());
								} catch (Exception e) {
									System.err
											.println("incorrect values:" + s);
								}
							} else if (t.contentEquals("component")) {
								sourceComp.componentBox.setSelectedItem(s);
							} else if (t.contentEquals("component_value")) {
								sourceComp.componentValue.setText(s);
							} else if (t.contentEquals("netlist")) {
								sourceComp.netlistField.setText(s);
							} else if (t.contentEquals("rawfile")) {
								sourceComp.rawFileField.setText(s);
							} else if (t.contentEquals("indep_length")) {
								comp.indepLengthSpinner.setValue(Integer
										.parseInt(s));
							} else if (t.contentEquals("current_mode")) {
								comp.setCurrentMode(Byte.parseByte(s));
							} else if (t.contentEquals("current_length")) {
								comp.currentLengthSpinner.setValue(Integer
										.parseInt(s));
							} else if (t.contentEquals("voltage_mode")) {
								comp.setVoltageMode(Byte.parseByte(s));
							} else if (t.contentEquals("voltage_length")) {
								comp.voltageLengthSpinner.setValue(Integer
										.parseInt(s));
							}
						} catch (NullPointerException e) {
						} catch (NumberFormatException e) {
						} catch (IndexOutOfBoundsException e) {
						}
					}
					// update runs once after all pairs so the source element sees its final field
					// values.
					if (sourceComp != null) {
						sourceComp.update();
					}
					if (comp != null) {
						// The rebuilt element is applied through Editor.execute as one EditAction
						// per analysis line.
						Editor.execute(new EditAction(comp));
					}
				} else if (ln.startsWith("node ")) {
					// Lines whose wires match no node of this circuit are ignored.
					Node node = findNode(SpiceUtil.substringBefore(":", ln,
							false));
					if (node == null) {
						continue;
					}
					singles = parseSections(SpiceUtil.substringAfter(":", ln,
							false));
					for (int i = 0; i < singles.length; i++) {
						String s, t = singles[i][0].toLowerCase().trim();
						s = singles[i][1];
						if (SpiceUtil.isEmpty(t)) {
							continue;
						} else if (t.contentEquals("rgb")) {
							try {
								// Color(int) takes only the low 24 bits and sets full alpha, so a
								// stored alpha is not restored.
								node.setColor(new Color(Integer.parseInt(s)));
							} catch (Exception e) {
								continue;
							}
						} else if (t.contentEquals("curve")) {
							LayoutUtil.curveOf(LayoutUtil.findPin(node))
									.parse(s, Editor.getSolution(), false);
						}
					}
				} else if (ln.startsWith("comp ")) {
					// The position part is cut off before "):dxtext=" and passed to findComponent.
					String lnWithoutPosition = SpiceUtil.substringBefore(
							"):dxtext=", ln, false);
					ComponentItem comp = findComponent(lnWithoutPosition);
					if (comp == null) {
						continue;
					}
					singles = parseSections(SpiceUtil.substringAfter("dxtext", ln,
							true));
					for (int i = 0; i < singles.length; i++) {
						String s, t = singles[i][0].toLowerCase().trim();
						s = singles[i][1];
						if (SpiceUtil.isEmpty(t)) {
							continue;
						} else if (t.contentEquals("dxtext") || t
								.contentEquals("dytext")) {
							// The second letter of "dxtext" or "dytext" selects the axis, 'x' or
							// 'y'.
							char axis = t.charAt(1);
							try {
								int value = Integer.parseInt(s);
								if (axis == 'x') {
									comp.setTextX(value);
								} else if (axis == 'y') {
									comp.setTextY(value);
								} else
									throw new IllegalAccessError();
							} catch (NumberFormatException e) {
							}
						} else if (t.contentEquals("visible")) {
							// Character j sets the visibility flag at index j; indexes beyond the
							// component's range are ignored.
							for (int j = 0; j < s.length(); j++) {
								char ch = s.charAt(j);
								try {
									comp.setVisible(
											j,
											SpiceUtil.toFlag(String.valueOf(ch)));
								} catch (IndexOutOfBoundsException e) {
								}
							}
						} else if (t.startsWith("curve")) {
							// The pin name is taken from the original-case name, since t was
							// lowercased and pin names are compared exactly.
							String identifier = SpiceUtil.between("[", "]", singles[i][0],
									'n');
							if (!SpiceUtil.isBlank(identifier)) {
								for (Pin pin : comp.pins()) {
									if (pin.name.contentEquals(identifier)) {
										LayoutUtil.curveOf(pin).parse(s,
												Editor.getSolution(), false);
									}
								}
							}
						}
					}
				}
			}
			// The header alone gives false; any further line gives true.
			return lines.size() > 1;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Splits a record at ";" into name/value pairs separated by "=".
	 * @return an array with name, value for each record
	 */
	private static String[][] parseSections(String record) {
		// A record without "=" yields no pairs, so the loops in the callers do nothing.
		if (!record.contains("=")) {
			return new String[0][2];
		}
		// String.split drops trailing empty strings, so a record ending in ";" gives no extra
		// pair, while ";;" inside one gives a pair with an empty name that callers skip.
		String[] sections = record.split(";");
		String[][] singles = new String[sections.length][2];
		for (int i = 0; i < sections.length; i++) {
			String s = sections[i].trim();
			singles[i][0] = SpiceUtil.substringBefore("=", s, false).trim();
			singles[i][1] = SpiceUtil.substringAfter("=", s, false).trim();
		}
		return singles;
	}

	/**
	 * Compares {@link ComponentItem#position} and {@link ComponentItem#getTypeName()}
	 */
	private ComponentItem findComponent(String record) {
		// The type name follows "comp" and the position follows "at"; both must equal an existing
		// component's for a match.
		final String name = SpiceUtil.between("comp", record);
		final String label = SpiceUtil.getName(name);
		record = SpiceUtil.substringAfter(name, record, false);
		float[] p = parseFloatPair(SpiceUtil.between("at", record));
		if (p == null) {
			return null;
		}
		for (ComponentItem comp : circuit.getComponents(true)) {
			// Positions are compared with exact float equality, so only values that parse back to
			// the same floats match.
			if (p[0] == comp.position.x && p[1] == comp.position.y
					&& label.contentEquals(comp.getTypeName())) {
				return comp;
			}
		}
		return null;
	}

	/**
	 * Splits at "|" and converts to float.
	 */
	private static float[] parseFloatPair(String s) {
		s = SpiceUtil.getValue(s);
		// Exactly two "|"-separated numbers are needed; anything else gives null and the record is
		// skipped.
		String[] parts = s.split("\\|");
		if (parts.length != 2) {
			return null;
		}
		try {
			float[] pair = new float[2];
			pair[0] = Float.parseFloat(parts[0]);
			pair[1] = Float.parseFloat(parts[1]);
			return pair;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * After splitting at blanks, matches coordinates.
	 */
	private Node findNode(String record) {
		String[] sections = record.split(" ");
		final LinkedList<String> coordinates = new LinkedList<String>();
		for (String s : sections) {
			// Only tokens shaped like "(a|b)-(c|d)" count as wire coordinates; the "node" and "at"
			// words and other tokens are dropped.
			if (s.startsWith("(") && s.endsWith(")") && s.contains(")-(")
					&& s.contains("|")) {
				coordinates.add(s);
			}
		}
		for (Node node : circuit.getOwnNodes()) {
			// A node qualifies only with the same number of wires as coordinate tokens.
			if (node.wires.size() != coordinates.size()) {
				continue;
			}
			boolean all = true;
			boolean[] matched = new boolean[node.wires.size()];
			for (String s : coordinates) {
				float[] f = parseWirePoints(s);
				// An unparseable token is skipped, which leaves one wire unmatched and so rejects
				// the node.
				if (f == null) {
					continue;
				}
				int i = matchWireEnds(node, f);
				if (i < 0) {
					all = false;
					break;
				}
				matched[i] = true;
			}
			// Every wire must be flagged; two tokens matching the same wire leave another one
			// unflagged, so the node is rejected.
			if (all) {
				for (boolean b : matched) {
					if (!b) {
						all = false;
						break;
					}
				}
				if (all) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the index of a matching wire within the wires of a node, or -1.
	 * @return the index or -1
	 */
	private static int matchWireEnds(Node node, float[] f) {
		final float ax = f[0], ay = f[1], bx = f[2], by = f[3];
		int i = -1;
		for (Wire wire : node.wires) {
			i++;
			// A wire matches in either direction, so (1|2)-(3|4) also matches a wire stored from
			// (3|4) to (1|2); the first matching index is returned.
			if ((wire.pins()[0].position.getX() == ax
					&& wire.pins()[0].position.getY() == ay
					&& wire.pins()[1].position.getX() == bx && wire.pins()[1].position.getY() == by)
					|| (wire.pins()[0].position.getX() == bx
							&& wire.pins()[0].position.getY() == by
							&& wire.pins()[1].position.getX() == ax && wire.pins()[1].position.getY() == ay)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the x,y values of a wire as an array of float with 4 elements.
	 * @return the array, or null
	 */
	private static float[] parseWirePoints(String s) {
		float[] points = new float[4];
		// Splitting at ")-(" gives the two ends; the result is {ax, ay, bx, by}, so "(1|2)-(3|4)"
		// yields {1, 2, 3, 4}.
		String[] ends = s.split("\\)\\-\\(");
		if (ends.length != 2) {
			return null;
		}
		for (int i = 0; i < ends.length; i++) {
			// Each end must hold exactly two "|"-separated numbers, otherwise null is returned.
			String[] parts = SpiceUtil.getValue(ends[i]).split("\\|");
			if (parts.length != 2) {
				return null;
			}
			try {
				points[2 * i] = Float.parseFloat(parts[0]);
				points[2 * i + 1] = Float.parseFloat(parts[1]);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return points;
	}
}
