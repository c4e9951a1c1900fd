package app.circuit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

/** One sheet of a schematic: its placed items and wires. */
public final class Circuit {
	/** format of the open schematic */
	static SchematicFormat format = SchematicFormat.QUCS;
	/** the nodes of the open schematic, all sheets */
	static final LinkedList<Node> nodes = new LinkedList<>();

	/** the schematic file */
	public final File file;
	/** the item that shows this sheet in its parent sheet, null for the top sheet */
	public final SubcircuitItem sheet;
	public final ArrayList<PlacedItem> items = new ArrayList<>();
	public final LinkedList<Wire> wires = new LinkedList<>();

	public Circuit(File file, SubcircuitItem sheet) {
		this.file = file;
		this.sheet = sheet;
		if (sheet != null && format == SchematicFormat.QUCS)
			sheet.readPorts(file);
	}

	/** @return the file name without extension */
	public final String getName() {
		return file == null ? "" : FileDialogs.removeExtension(file.getName());
	}

	/** @return the components of this sheet */
	public final LinkedList<ComponentItem> getComponents() {
		return getComponents(false);
	}

	/** @param deep also those of the sub-sheets */
	public final LinkedList<ComponentItem> getComponents(boolean deep) {
		LinkedList<ComponentItem> list = new LinkedList<>();
		for (Circuit c : getCircuits(deep))
			for (PlacedItem item : c.items)
				if (item instanceof ComponentItem)
					list.add((ComponentItem) item);
		return list;
	}

	/** @param deep with the sub-sheets (depth first), else only this sheet */
	public final LinkedList<Circuit> getCircuits(boolean deep) {
		LinkedList<Circuit> list = new LinkedList<>();
		list.add(this);
		if (deep)
			for (PlacedItem item : items)
				if (item instanceof SubcircuitItem && ((SubcircuitItem) item).subsheet != null)
					list.addAll(((SubcircuitItem) item).subsheet.getCircuits(true));
		return list;
	}

	public static LinkedList<Node> getNodes() {
		return nodes;
	}

	/** @return the nodes that pins of this sheet lie on, in the order of {@link #getNodes()} */
	public final LinkedList<Node> getOwnNodes() {
		HashSet<Node> own = new HashSet<>();
		for (Wire w : wires)
			own.add(w.pins()[0].node);
		for (PlacedItem item : items)
			for (Pin p : item.pins())
				own.add(p.node);
		LinkedList<Node> list = new LinkedList<>(nodes);
		list.retainAll(own);
		return list;
	}

	public static SchematicFormat getFormat() {
		return format;
	}
}
