package app.circuit;

import java.awt.Color;
import java.util.LinkedList;

/** Wires and pins joined at the same points: one electrical node. */
public final class Node {
	/** shown name: a label's text, "0" for ground, else "N" + index */
	public String name;
	/** netlist node number, 0 for ground */
	public int index;
	public Color color;
	public final LinkedList<Wire> wires = new LinkedList<>();
	/** own voltage drawing function, null for the common one */
	public CurveFunction drawingFunction;
	/** the label that names this node, or null */
	public LabelItem info;

	public Node(String name, int index, Color color) {
		this.name = name;
		this.index = index;
		this.color = color;
	}

	/** @return the first wire of this node, or null */
	public final Wire getWire() {
		return wires.isEmpty() ? null : wires.getFirst();
	}

	/** sets the node colour and repaints */
	public final void setColor(Color color) {
		this.color = color;
		ResultLoader.refresh(ColorScheme.current());
	}
}
