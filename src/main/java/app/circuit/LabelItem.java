package app.circuit;

/** A net label: its text names the node at its pin. */
public final class LabelItem extends PlacedItem {
	/** the pin of the parent sheet's sub-sheet item that this label is one node with, or null */
	public Pin host;

	public LabelItem(String text, float x, float y, Circuit owner) {
		this.name = text;
		this.owner = owner;
		this.position = new DrawPoint(x, y);
		Pin pin = new Pin(x, y, this, text, owner);
		pin.number = 1;
		pins = new Pin[] { pin };
	}

	@Override
	public final char getType() {
		return 'l';
	}

	@Override
	public final String getTypeName() {
		return "Label";
	}

	@Override
	public final String getModel() {
		return "label";
	}
}
