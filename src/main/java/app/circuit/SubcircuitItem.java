package app.circuit;

import java.io.File;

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
}
