package app.circuit;

import java.util.LinkedList;

/** A connection point of a wire or a placed item. */
public class Pin {
	/** pin name (a symbol's port name, "1"/"2" for wire ends) */
	public String name;
	/** 1-based number within its element */
	public int number;
	/** position in model coordinates of the sheet */
	public final DrawPoint position;
	/** the wire or item this pin belongs to */
	public final CircuitElement element;
	/** the sheet this pin lies on */
	public final Circuit circuit;
	/** the other pins at the same point */
	public final LinkedList<Pin> connections = new LinkedList<>();
	/** the node this pin lies on, null if unconnected */
	public Node node;

	public Pin(float x, float y, CircuitElement element, String name, Circuit circuit) {
		this.position = new DrawPoint(x, y);
		this.element = element;
		this.name = name;
		this.circuit = circuit;
	}

	public final String getName() {
		return name;
	}

	/** @return the position as "(x|y)", as the settings file stores it */
	public final String getLabel() {
		return "(" + position.getX() + "|" + position.getY() + ")";
	}

	/** @return the node this pin lies on, for the connection list */
	public final String getText() {
		return node == null ? " (not connected)" : " -> " + node.name;
	}

	/** @return true if the current at this pin is written next to it */
	public final boolean showsCurrent() {
		return number == 1;
	}

	public boolean isCopy() {
		return false;
	}
}
