package app.circuit;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import ui.Dialogs;

/**
 * Opens schematics (QUCS and legacy EESCHEMA) with the component libraries, builds the circuit
 * model, loads its navigation settings and repaints the diagram.
 */
public final class ResultLoader {
	/** the library entries, one text per {@link TemplateType} */
	static final LinkedList<String[]> library = new LinkedList<>();
	/** the diagram of the shown sheet, painted without results */
	static NetworkCanvas base;
	/** placeholders whose values must be numbers */
	private static final List<String> NUMERIC = List.of("active", "xpos", "ypos", "xtext", "ytext", "mirrorx",
			"rotate", "m0", "m1", "m2", "m3");
	/** placeholders that are no values */
	private static final List<String> RESERVED = List.of("name", "active", "xpos", "ypos", "xtext", "ytext",
			"mirrorx", "rotate", "m0", "m1", "m2", "m3", "visible", "eeschema_u_n", "eeschema_u_mm", "...");
	private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|\\S+");

	private ResultLoader() {
	}

	/**
	 * Opens a schematic: reads the libraries and the file, builds items, wires and nodes, hands
	 * components without a library entry to the {@link ModelChooserDialog}, shows the diagram and
	 * loads the .cns next to the file.
	 * @return false if the file could not be read or holds more components than the edition loads
	 */
	public static boolean load(File file) {
		readLibraries();
		SchematicFormat before = Circuit.format;
		Circuit top;
		try {
			String head = Files.readString(file.toPath(), StandardCharsets.ISO_8859_1);
			Circuit.format = head.startsWith("EESchema") ? SchematicFormat.EESCHEMA : SchematicFormat.QUCS;
			top = readSheet(file, null, 0);
		} catch (IOException e) {
			Dialogs.show("can not read " + file + ":\n" + e, "Open", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		LicenseInfo license = Editor.license != null ? Editor.license : new LicenseInfo();
		if (!license.checkSymbolCount(top.getComponents(true).size())) {
			Circuit.format = before;
			return false;
		}
		LinkedList<ComponentItem> unknown = new LinkedList<>();
		for (ComponentItem comp : top.getComponents(true))
			if (comp.model == null)
				unknown.add(comp);
		if (!unknown.isEmpty())
			chooseModels(unknown);
		Circuit.nodes.clear();
		for (Circuit sheet : top.getCircuits(true))
			buildNodes(sheet);
		SubcircuitItem.join(top);
		for (ComponentItem comp : top.getComponents(true))
			comp.resolveSpice();
		Editor.current = null;
		Editor.curves.clear();
		CircuitElement.selected = null;
		if (Editor.mainView != null) Editor.mainView.propertiesPanel.showSelection(null);
		Editor.file = top;
		Editor.shown = top;
		Editor.openFile = file;
		Editor.directory = file.getAbsoluteFile().getParent();
		if (Editor.mainView != null)
			Editor.mainView.setTitle(file.getName());
		refresh(ColorScheme.current());
		CircuitFile settings = new CircuitFile(top);
		if (settings.isFile())
			settings.loadSettings();
		return true;
	}

	/** asks for models of the components without a library entry */
	private static void chooseModels(LinkedList<ComponentItem> unknown) {
		new ModelChooserDialog(unknown).setVisible(true);
		for (ComponentItem comp : unknown)
			if (comp.model != null)
				apply(comp, comp.model);
	}

	/** shows a file chooser if file is null, then opens the file */
	public static void openFile(File file) {
		if (file == null)
			file = FileDialogs.chooseFile(".sch", new File(Editor.directory));
		if (file != null)
			load(file);
	}

	/** opens the open schematic again */
	public static void reloadAll() {
		if (Editor.getOpenFile() != null)
			load(Editor.getOpenFile());
	}

	/** repaints the diagram of the shown sheet and the current step */
	public static void refresh(ColorScheme scheme) {
		if (Editor.getCircuit() == null)
			return;
		int[] bounds = NetworkCanvas.computeBounds();
		if (bounds[0] > bounds[2])
			bounds = new int[] { 0, 0, 100, 100 };
		NetworkCanvas canvas = new NetworkCanvas(bounds);
		canvas.paintDiagram();
		base = canvas;
		if (Editor.mainView != null)
			Editor.mainView.showStep();
	}

	/** shows a sheet of the open schematic */
	static void show(Circuit sheet) {
		Editor.shown = sheet;
		refresh(ColorScheme.current());
	}

	/** loads the navigation settings of every sheet */
	public static void importAll() {
		if (Editor.getFile() == null)
			return;
		for (Circuit circuit : Editor.getFile().getCircuits(true))
			new CircuitFile(circuit).loadSettings();
		refresh(ColorScheme.current());
	}

	/** writes one PNG per sweep point (or the diagram alone) into a chosen folder */
	public static void exportAll() {
		if (base == null)
			return;
		JFileChooser chooser = new JFileChooser(Editor.directory);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(Editor.mainView) != JFileChooser.APPROVE_OPTION)
			return;
		File folder = chooser.getSelectedFile();
		String name = Editor.getCircuit().getName();
		try {
			Solution solution = Editor.getSolution();
			if (solution == null || solution.data.length == 0) {
				ImageIO.write(base, "png", new File(folder, name + ".png"));
				return;
			}
			for (int i = 0; i < solution.data[0].length; i++) {
				NetworkCanvas step = new NetworkCanvas(base, ColorScheme.background());
				step.paintStep(i);
				ImageIO.write(step, "png", new File(folder, String.format("%s_%04d.png", name, i)));
			}
		} catch (IOException e) {
			Dialogs.show("can not write to " + folder + ":\n" + e, "Export", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** checks the current solution against the licence limits */
	public static void verify() {
		if (Editor.getSolution() != null)
			new ValidationThread(Editor.getSolution()).start();
	}

	/** reads every .alib under libraries/ of the install root and, if another, of the user folder */
	static void readLibraries() {
		library.clear();
		File root = new File(AppPaths.root(), "libraries");
		File user = new File(FileDialogs.userDir, "libraries").getAbsoluteFile();
		readLibraries(root);
		if (!user.equals(root))
			readLibraries(user);
	}

	private static void readLibraries(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		LibraryFileFilter filter = new LibraryFileFilter(".alib");
		for (File f : files) {
			if (f.isDirectory())
				readLibraries(f);
			else if (filter.accept(f))
				try {
					parseLibrary(Files.readString(f.toPath(), StandardCharsets.UTF_8));
				} catch (IOException e) {
					System.err.println("can not read library " + f + ": " + e);
				}
		}
	}

	/** reads the &lt;Component&gt; blocks of a library text */
	static void parseLibrary(String text) {
		String[] entry = null;
		int section = -1;
		StringBuilder body = new StringBuilder();
		for (String ln : text.split("\r?\n")) {
			String t = ln.trim();
			if (t.equals("<Component>")) {
				entry = new String[TemplateType.values().length];
			} else if (t.equals("</Component>")) {
				if (entry != null)
					library.add(entry);
				entry = null;
			} else if (entry != null && section < 0) {
				for (int i = 0; i < entry.length; i++)
					if (t.equals(SectionTags.openTag(i))) {
						section = i;
						body.setLength(0);
					}
			} else if (entry != null && t.equals(SectionTags.closeTag(section))) {
				entry[section] = body.toString();
				section = -1;
			} else if (entry != null) {
				body.append(ln).append("\n");
			}
		}
	}

	/** reads one sheet and, below depth 8, its sub-sheets */
	static Circuit readSheet(File file, SubcircuitItem sheet, int depth) throws IOException {
		Circuit circuit = new Circuit(file, sheet);
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
		if (Circuit.getFormat() == SchematicFormat.EESCHEMA)
			readEeschema(circuit, lines);
		else
			readQucs(circuit, lines);
		for (PlacedItem item : circuit.items)
			if (item instanceof SubcircuitItem && depth < 8) {
				SubcircuitItem sub = (SubcircuitItem) item;
				File subFile = sub.file.isAbsolute() ? sub.file : new File(file.getAbsoluteFile().getParentFile(), sub.file.getPath());
				try {
					sub.subsheet = readSheet(subFile, sub, depth + 1);
				} catch (IOException e) {
					System.err.println("can not read sub-sheet " + subFile + ": " + e);
				}
			}
		return circuit;
	}

	/** reads the &lt;Components&gt; and &lt;Wires&gt; sections of a QUCS schematic */
	private static void readQucs(Circuit circuit, List<String> lines) {
		String section = "";
		for (String ln : lines) {
			String t = ln.trim();
			if (t.matches("</?[A-Za-z]+>")) {
				section = t.startsWith("</") ? "" : t;
				continue;
			}
			if (!t.startsWith("<") || !t.endsWith(">"))
				continue;
			String[] tok = tokens(t.substring(1, t.length() - 1));
			if (section.equals("<Components>") && tok.length > 0) {
				if (tok[0].equals("Sub") && tok.length > 9 && isNumber(tok[3]) && isNumber(tok[4]))
					addSheet(circuit, tok[1], unquote(tok[9]), Float.parseFloat(tok[3]), Float.parseFloat(tok[4]),
							"rectangle -30 -20 60 40 #000080 2 1 #c0c0c0 1 0", "text 0 0 10 #000080 0 " + tok[1], t);
				else
					addComponent(circuit, t, tok[0], tok.length > 1 ? tok[1] : "?");
			} else if (section.equals("<Wires>")) {
				if (tok.length < 4 || !isNumber(tok[0]) || !isNumber(tok[1]) || !isNumber(tok[2]) || !isNumber(tok[3])) {
					System.err.println("skipped broken wire line: " + t);
					continue;
				}
				float[] p = { Float.parseFloat(tok[0]), Float.parseFloat(tok[1]), Float.parseFloat(tok[2]), Float.parseFloat(tok[3]) };
				circuit.wires.add(new Wire(p[0], p[1], p[2], p[3], circuit));
				if (tok.length > 4 && !unquote(tok[4]).isEmpty())
					addLabel(circuit, unquote(tok[4]), p[0], p[1], 10);
			}
		}
	}

	/** reads components, wires, labels and sheets of a legacy EESCHEMA schematic (mils / 5) */
	private static void readEeschema(Circuit circuit, List<String> lines) {
		for (int i = 0; i < lines.size(); i++) {
			String t = lines.get(i).trim();
			String next = i + 1 < lines.size() ? lines.get(i + 1).trim() : "";
			String[] tok = tokens(t);
			if (t.equals("$Comp")) {
				StringBuilder block = new StringBuilder();
				while (++i < lines.size() && !lines.get(i).trim().equals("$EndComp"))
					block.append(lines.get(i).trim()).append("\n");
				String[] first = tokens(block.toString().split("\n")[0]);
				addComponent(circuit, block.toString(), first.length > 1 ? first[1] : "?", first.length > 2 ? first[2] : "?");
			} else if (t.startsWith("Wire Wire Line")) {
				String[] p = tokens(next);
				i++;
				if (p.length != 4 || !isNumber(p[0]) || !isNumber(p[1]) || !isNumber(p[2]) || !isNumber(p[3])) {
					System.err.println("skipped broken wire line: " + next);
					continue;
				}
				circuit.wires.add(new Wire(Float.parseFloat(p[0]) / 5, Float.parseFloat(p[1]) / 5,
						Float.parseFloat(p[2]) / 5, Float.parseFloat(p[3]) / 5, circuit));
			} else if (tok.length > 3 && tok[0].equals("Text") && tok[1].endsWith("Label") && isNumber(tok[2]) && isNumber(tok[3])) {
				addLabel(circuit, next, Float.parseFloat(tok[2]) / 5, Float.parseFloat(tok[3]) / 5, 60);
				i++;
			} else if (t.equals("$Sheet")) {
				String name = "?", file = "?";
				float[] s = new float[4];
				LinkedList<String[]> sheetPins = new LinkedList<>();
				while (++i < lines.size() && !lines.get(i).trim().equals("$EndSheet")) {
					String[] f = tokens(lines.get(i).trim());
					if (f.length > 4 && f[0].equals("S"))
						for (int k = 0; k < 4; k++)
							s[k] = isNumber(f[k + 1]) ? Float.parseFloat(f[k + 1]) : 0;
					else if (f.length > 1 && f[0].equals("F0"))
						name = unquote(f[1]);
					else if (f.length > 1 && f[0].equals("F1"))
						file = unquote(f[1]);
					else if (f.length > 5 && f[0].matches("F\\d+") && isNumber(f[4]) && isNumber(f[5]))
						sheetPins.add(f);
				}
				SubcircuitItem sub = addSheet(circuit, name, file, s[0] / 5, s[1] / 5,
						"rectangle 0 0 " + (int) s[2] + " " + (int) s[3] + " #000080 2 1 #c0c0c0 1 0",
						"text " + (int) (s[2] / 2) + " " + (int) (s[3] / 2) + " 60 #000080 0 " + name, t);
				Pin[] pins = new Pin[sheetPins.size()];
				for (int k = 0; k < pins.length; k++) {
					String[] f = sheetPins.get(k);
					pins[k] = new Pin(Float.parseFloat(f[4]) / 5, Float.parseFloat(f[5]) / 5, sub, unquote(f[1]), circuit);
					pins[k].number = k + 1;
				}
				sub.pins = pins;
			}
		}
	}

	private static SubcircuitItem addSheet(Circuit circuit, String name, String file, float x, float y, String box,
			String label, String text) {
		SubcircuitItem sub = new SubcircuitItem(name, new File(file), circuit);
		sub.position = new DrawPoint(x, y);
		sub.individual = text;
		if (Circuit.getFormat() == SchematicFormat.EESCHEMA)
			sub.matrix = new int[] { 1, 0, 0, 1 };
		sub.elements.add(new DrawElement(sub, box));
		sub.elements.add(new DrawElement(sub, label));
		circuit.items.add(sub);
		return sub;
	}

	private static void addLabel(Circuit circuit, String text, float x, float y, int size) {
		LabelItem label = new LabelItem(text, x, y, circuit);
		label.individual = text;
		if (Circuit.getFormat() == SchematicFormat.EESCHEMA)
			label.matrix = new int[] { 1, 0, 0, 1 };
		label.elements.add(new DrawElement(label, "text 0 -" + size + " " + size + " #000080 0 " + text));
		circuit.items.add(label);
	}

	/**
	 * Adds a component read from a schematic line or block, matched to the first library entry
	 * whose template fits; without one it keeps no model and no symbol.
	 */
	private static void addComponent(Circuit circuit, String text, String type, String name) {
		ComponentItem comp = new ComponentItem(type, circuit);
		comp.name = name;
		comp.individual = text;
		for (String[] entry : library)
			try {
				if (apply(comp, entry))
					break;
			} catch (RuntimeException e) {
				// a broken symbol in the library: the entry does not fit
				comp.model = null;
				System.err.println("library entry does not fit " + name + ": " + e);
			}
		circuit.items.add(comp);
	}

	/**
	 * Matches the component's schematic text against the entry's template of the open format and,
	 * if it fits, takes name, position, rotation, mirroring, values and the symbol from it.
	 * @return true if the template fits
	 */
	static boolean apply(ComponentItem comp, String[] entry) {
		boolean ee = Circuit.getFormat() == SchematicFormat.EESCHEMA;
		String template = entry[(ee ? TemplateType.eeschema_sch : TemplateType.qucs_sch).ordinal()];
		if (template == null || template.trim().isEmpty())
			return false;
		List<String[]> found = new ArrayList<>();
		String[] lines = comp.individual.trim().split("\n");
		boolean[] used = new boolean[lines.length];
		for (String tl : template.trim().split("\n")) {
			if (tl.trim().isEmpty())
				continue;
			List<String[]> got = null;
			for (int i = 0; i < lines.length && got == null; i++)
				if (!used[i] && (got = match(tokens(strip(tl)), tokens(strip(lines[i])))) != null)
					used[i] = true;
			if (got == null)
				return false;
			found.addAll(got);
		}
		HashMap<String, String> v = new HashMap<>();
		LinkedList<String> names = new LinkedList<>(), values = new LinkedList<>();
		LinkedList<Boolean> shown = new LinkedList<>();
		for (String[] pair : found) {
			if (pair[0].equals("visible") && !shown.isEmpty())
				shown.set(shown.size() - 1, ee ? pair[1].endsWith("0") : pair[1].equals("1"));
			else if (!RESERVED.contains(pair[0])) {
				names.add(pair[0]);
				values.add(pair[1]);
				shown.add(true);
			} else
				v.put(pair[0], pair[1]);
		}
		comp.model = entry;
		if (v.containsKey("name"))
			comp.name = v.get("name");
		comp.valueNames = names.toArray(new String[0]);
		comp.values = values.toArray(new String[0]);
		comp.visibility = new boolean[shown.size()];
		for (int i = 0; i < shown.size(); i++)
			comp.visibility[i] = shown.get(i);
		float scale = ee ? 5 : 1;
		float x = number(v, "xpos") / scale, y = number(v, "ypos") / scale;
		comp.position = new DrawPoint(x, y);
		comp.textOffset = ee && v.containsKey("xtext") ? new DrawPoint(number(v, "xtext") / scale - x, number(v, "ytext") / scale - y)
				: new DrawPoint(number(v, "xtext"), number(v, "ytext"));
		comp.eeschemaN = v.get("eeschema_u_n");
		comp.eeschemaMm = v.get("eeschema_u_mm");
		if (ee) {
			int[] m = v.containsKey("m0") ? new int[] { (int) number(v, "m0"), (int) number(v, "m1"), (int) number(v, "m2"),
					(int) number(v, "m3") } : new int[] { 1, 0, 0, -1 };
			comp.matrix = m;
			comp.mirrorX = m[0] * m[3] - m[1] * m[2] > 0;
			// direction of the symbol's x axis on the sheet
			comp.rotation = m[0] > 0 ? 0 : m[2] < 0 ? 1 : m[0] < 0 ? 2 : 3;
		} else {
			comp.rotation = (int) number(v, "rotate") & 3;
			comp.mirrorX = number(v, "mirrorx") != 0;
		}
		String symbol = entry[(ee ? TemplateType.eeschema_symbol : TemplateType.qucs_symbol).ordinal()];
		if (symbol == null || symbol.trim().isEmpty())
			symbol = entry[TemplateType.Default_Symbol.ordinal()];
		comp.elements.clear();
		String formula = entry[TemplateType.Formula.ordinal()];
		comp.formula = formula == null || formula.trim().isEmpty() ? null : formula;
		comp.readSymbol(symbol == null ? "" : symbol);
		return true;
	}

	/**
	 * Matches template tokens against line tokens: "[x]" (also quoted) captures x, "[...]" skips a
	 * token or, last, the rest; other tokens must be equal. Numeric placeholders need numbers.
	 * @return the captured (name, value) pairs in order, or null
	 */
	static List<String[]> match(String[] tpl, String[] line) {
		List<String[]> got = new ArrayList<>();
		for (int i = 0; i < tpl.length; i++) {
			String t = unquote(tpl[i]);
			if (t.equals("[...]") && i == tpl.length - 1)
				return got;
			if (i >= line.length)
				return null;
			String l = unquote(line[i]);
			if (t.startsWith("[") && t.endsWith("]")) {
				String key = t.substring(1, t.length() - 1);
				if (NUMERIC.contains(key) && !isNumber(l))
					return null;
				got.add(new String[] { key, l });
			} else if (!t.equals(l))
				return null;
		}
		return tpl.length == line.length ? got : null;
	}

	/**
	 * Joins pins at the same point, the two ends of a wire, and ends lying on another wire into
	 * nodes; each node gets its wires, a name (a label's text, "0" for ground, else "N" + number),
	 * a netlist number and a colour. Pins alone at their point stay unconnected.
	 */
	static void buildNodes(Circuit sheet) {
		LinkedList<Pin> all = new LinkedList<>();
		for (Wire w : sheet.wires)
			for (Pin p : w.pins())
				all.add(p);
		for (PlacedItem item : sheet.items)
			for (Pin p : item.pins())
				all.add(p);
		HashMap<Pin, Pin> parent = new HashMap<>();
		HashMap<String, Pin> at = new HashMap<>();
		for (Pin p : all) {
			parent.put(p, p);
			p.connections.clear();
			p.node = null;
		}
		for (Pin p : all) {
			Pin first = at.putIfAbsent(p.getLabel(), p);
			if (first != null)
				union(parent, first, p);
		}
		for (Pin p : all)
			for (Pin q : all)
				if (p != q && p.getLabel().equals(q.getLabel()))
					p.connections.add(q);
		for (Wire w : sheet.wires) {
			union(parent, w.pins()[0], w.pins()[1]);
			for (Pin p : all)
				if (w.passes(p.position)) {
					union(parent, w.pins()[0], p);
					p.connections.add(w.pins()[0]);
					p.connections.add(w.pins()[1]);
				}
		}
		LinkedHashMap<Pin, LinkedList<Pin>> groups = new LinkedHashMap<>();
		for (Pin p : all)
			groups.computeIfAbsent(find(parent, p), k -> new LinkedList<>()).add(p);
		for (LinkedList<Pin> group : groups.values()) {
			boolean wired = false, ground = false;
			LabelItem label = null;
			for (Pin p : group) {
				wired |= p.element instanceof Wire;
				ground |= "ground".equals(p.name) && p.element instanceof ComponentItem;
				if (p.element instanceof LabelItem)
					label = (LabelItem) p.element;
			}
			if (!wired && group.size() < 2)
				continue;
			int index = 0;
			if (!ground)
				for (Node n : Circuit.nodes)
					index = Math.max(index, n.index);
			index = ground ? 0 : index + 1;
			Node node = new Node(ground ? "0" : label != null ? label.name : "N" + index, index,
					ground ? Color.DARK_GRAY : Color.getHSBColor(index * 0.618f % 1f, 0.8f, 0.8f));
			node.info = label;
			for (Pin p : group) {
				p.node = node;
				if (p.element instanceof Wire && p.number == 1) {
					((Wire) p.element).node = node;
					node.wires.add((Wire) p.element);
				}
			}
			Circuit.nodes.add(node);
		}
	}

	private static Pin find(HashMap<Pin, Pin> parent, Pin p) {
		while (parent.get(p) != p)
			p = parent.get(p);
		return p;
	}

	private static void union(HashMap<Pin, Pin> parent, Pin a, Pin b) {
		parent.put(find(parent, a), find(parent, b));
	}

	/** splits at blanks, keeping "quoted texts" together */
	static String[] tokens(String s) {
		LinkedList<String> list = new LinkedList<>();
		Matcher m = TOKEN.matcher(s);
		while (m.find())
			list.add(m.group());
		return list.toArray(new String[0]);
	}

	private static String strip(String s) {
		s = s.trim();
		if (s.startsWith("<") && s.endsWith(">"))
			s = s.substring(1, s.length() - 1);
		return s;
	}

	private static String unquote(String s) {
		return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	private static boolean isNumber(String s) {
		try {
			Float.parseFloat(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static float number(HashMap<String, String> v, String key) {
		return v.containsKey(key) ? Float.parseFloat(v.get(key)) : 0;
	}
}
