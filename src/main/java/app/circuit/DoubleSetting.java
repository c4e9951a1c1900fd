package app.circuit;

/** Natural-number settings without upper limit, fourth data line of the settings file. */
public enum DoubleSetting {
	/** number of ticks on the legend axis */
	INDEPLINE_DATAPOINTS,
	/** widest current arrow in pixels */
	MAX_AMP_ARRWIDTH,
	/** highest voltage aqueduct in pixels */
	MAX_VOLT_HEIGHT,
	/** widest voltage shine in pixels (at least 2, it divides the fill opacity) */
	MAX_VOLT_WIDTH,
	/** narrowest current arrow in pixels */
	MIN_AMP_ARRWIDTH;
}
