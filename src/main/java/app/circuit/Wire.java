package app.circuit;

/** A straight wire between two points of a sheet. */
public final class Wire extends CircuitElement {
	private final Pin[] pins;
	/** the node this wire belongs to */
	public Node node;
	/** whether the wire is drawn and counted */
	public boolean connected = true;
	/** whether the wire can be clicked */
	public boolean visible = true;

	public Wire(float x1, float y1, float x2, float y2, Circuit circuit) {
		owner = circuit;
		pins = new Pin[] { new Pin(x1, y1, this, "1", circuit), new Pin(x2, y2, this, "2", circuit) };
		pins[0].number = 1;
		pins[1].number = 2;
	}

	@Override
	public final Pin[] pins() {
		return pins;
	}

	@Override
	public final char getType() {
		return 'w';
	}

	@Override
	public final String getName() {
		return node == null ? "wire" : node.name;
	}

	/** @return the length in model units */
	public final int length() {
		return Math.abs(pins[0].position.getX() - pins[1].position.getX())
				+ Math.abs(pins[0].position.getY() - pins[1].position.getY());
	}

	/** @return true if the point lies on the wire between its ends */
	final boolean passes(DrawPoint p) {
		int x1 = pins[0].position.getX(), y1 = pins[0].position.getY();
		int x2 = pins[1].position.getX(), y2 = pins[1].position.getY();
		if (x1 == x2 && p.getX() == x1)
			return p.getY() > Math.min(y1, y2) && p.getY() < Math.max(y1, y2);
		if (y1 == y2 && p.getY() == y1)
			return p.getX() > Math.min(x1, x2) && p.getX() < Math.max(x1, x2);
		return false;
	}
}
