package app.circuit;

/** Decimal-number settings, fifth data line of the settings file. */
public enum FloatSetting {
	/** line width of the drawn symbols when strokes are enabled */
	STROKE_THICKNESS;
}
