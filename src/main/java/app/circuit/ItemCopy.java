package app.circuit;

import java.util.LinkedList;

public final class ItemCopy extends Pin {
	public static LinkedList pool = null;

	public ItemCopy(float centerX, float centerY, LayoutUtil dimensions, String label, Circuit circuit) {
		super(centerX, centerY, dimensions, label, circuit);
	}

	public ItemCopy(Pin original, Circuit circuit) {
		super(original.center.x, original.center.y, original.dimensions, original.label, circuit);
	}

	@Override
	public final boolean isCopy() {
		return true;
	}
}
