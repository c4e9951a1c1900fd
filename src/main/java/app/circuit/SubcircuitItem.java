package app.circuit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A sub-sheet placed on a sheet: a box with its name that stands for another schematic. */
public final class SubcircuitItem extends PlacedItem {
	/** the schematic file of the sub-sheet */
	public final File file;
	/** the sub-sheet's circuit, read with the sheet that holds this item */
	public Circuit subsheet;

	public SubcircuitItem(String name, File file, Circuit owner) {
		this.name = name;
		this.file = file;
		this.owner = owner;
	}

	@Override
	public final char getType() {
		return 'f';
	}

	@Override
	public final String getTypeName() {
		return "Sub";
	}

	@Override
	public final String getModel() {
		return file.getName();
	}

	/** QUCS: the pins are the ".PortSym x y number" lines of the sub-sheet's symbol */
	final void readPorts(File sheetFile) {
		StringBuilder ports = new StringBuilder();
		try {
			for (String ln : Files.readAllLines(sheetFile.toPath(), StandardCharsets.ISO_8859_1))
				if (ln.trim().startsWith("<.PortSym "))
					ports.append(ln).append("\n");
		} catch (IOException e) {
			// reported when the sheet is read
			return;
		}
		readSymbol(ports.toString());
	}

	/**
	 * Makes each pin of a sub-sheet item one node with the sub-sheet's label of the pin's name
	 * (EESCHEMA) or its Port of the pin's number (QUCS): that node takes the number, name and
	 * colour of the pin's node, so the netlist and the solution hold one node.
	 */
	static void join(Circuit top) {
		for (Circuit sheet : top.getCircuits(true))
			if (sheet.sheet != null)
				for (Pin pin : sheet.sheet.pins)
					for (PlacedItem item : sheet.items)
						if (pin.node != null && item.pins.length == 1 && item.pins[0].node != null && pin.name.equals(
								item instanceof LabelItem ? item.name : "Port".equals(item.getTypeName()) ? item.getValue() : null)) {
							Node node = item.pins[0].node;
							node.index = pin.node.index;
							node.name = pin.node.name;
							node.color = pin.node.color;
							if (item instanceof LabelItem)
								((LabelItem) item).host = pin;
						}
	}
}
