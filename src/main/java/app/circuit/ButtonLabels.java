package app.circuit;

/** Button labels: the curve page's hidden ones (one per language) and the plain ones. */
final class ButtonLabels {
	static final byte[][] removeLabels = {{}, {}};
	static final byte[][] applyLabels = {{}, {}};

	private static final String[] labels = {"", "browse"};

	/** @return the label of the number (1: browse) */
	String label(byte number) {
		return labels[number];
	}
}
