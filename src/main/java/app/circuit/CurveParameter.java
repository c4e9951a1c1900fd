package app.circuit;

/**
 * There are several types of curves which can be configured.
 * For every curve there is currently a language-specific hint text (which
 * is not directly derived from that), but the hint texts array and the
 * settings array have to be updated together...
 *
 */
public enum CurveParameter {
	/**
	 * The order here is the index into the arrays of CurveSettings. The V_ or I_ prefix selects
	 * the dirty flag.
	 */
	V_AQUEDUCT_HEIGHT,
	V_SHINING_WIDTH,
	I_ARROW_WIDTH,
	I_ARROW_THICKNESS,
	I_ARROW_DISTANCE;
}
