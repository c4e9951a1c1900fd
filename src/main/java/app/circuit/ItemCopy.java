/*
 * A pin whose isCopy answers true; the second constructor copies another pin's position, element
 * and name into the given circuit.
 */
package app.circuit;

import java.util.LinkedList;

public final class ItemCopy extends Pin {
	public static LinkedList pool = null;

	public ItemCopy(float centerX, float centerY, CircuitElement element, String name, Circuit circuit) {
		super(centerX, centerY, element, name, circuit);
	}

	public ItemCopy(Pin original, Circuit circuit) {
		super(original.position.getX(), original.position.getY(), original.element, original.name, circuit);
	}

	@Override
	public final boolean isCopy() {
		return true;
	}
}
