package app.circuit;

/** One quantity of a solution over the sweep: a raw-file row times a sign. */
public final class Series {
	private final double[] row;
	private final double factor;

	Series(double[] row, double factor) {
		this.row = row;
		this.factor = factor;
	}

	/** Returns this series times {@code f}. */
	final Series times(double f) {
		return new Series(row, factor * f);
	}

	/** Returns the value at sweep point {@code point}. */
	public final double valueAt(int point) {
		return factor * row[point];
	}
}
