package app.circuit;

/**
 * A curve in the legend band: the voltage of a wire's node or the current of a component pin over
 * the sweep, drawn through its function.
 */
public final class CurveSpec extends CurveFunction {
	/** the pin whose node voltage or current is drawn */
	public final Pin pin;
	/** the fill below the curve in percent (0: none) */
	public byte fill;

	/** Creates the curve of a pin with the full voltage or current range as its function. */
	public CurveSpec(Pin pin) {
		this.pin = pin;
		boolean wire = pin.element != null && pin.element.isWire();
		parse(wire ? "range [vmin] [vmax]" : "range [imin] [imax]", Editor.getSolution(), false);
	}

	/** Samples outside the function's domain are skipped. */
	@Override
	public int undefinedValue() {
		return Integer.MIN_VALUE + 1;
	}

	/** The curve's function text, as edited in the curves page. */
	public String getName() {
		return getText();
	}
}
