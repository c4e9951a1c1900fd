package app.circuit;

import java.util.LinkedList;

/**
 * The current through one wire: the sum of the pin currents on one side of it. A positive value
 * flows from the wire's second pin to its first.
 */
public final class Evaluator {
	/** the wire this current flows through */
	public final Wire wire;
	private final LinkedList<Series> terms = new LinkedList<Series>();

	Evaluator(Wire wire) {
		this.wire = wire;
	}

	/** Adds a current flowing through the wire from its second pin to its first. */
	final void add(Series series) {
		terms.add(series);
	}

	/** Returns the current at sweep point {@code point}. */
	public final double evaluate(Solution solution, int point) {
		double sum = 0.0;
		for (Series s : terms) {
			sum += s.valueAt(point);
		}
		return sum;
	}
}
