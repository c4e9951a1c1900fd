package app.circuit;

/** Plain button labels. */
final class ButtonLabels {
	private static final String[] labels = {"", "browse"};

	/** @return the label of the number (1: browse) */
	String label(byte number) {
		return labels[number];
	}
}
