package app.circuit;

/** Yes/no settings, sixth data line of the settings file (1 yes, 0 no). */
public enum BoolSetting {
	/** the file's day is written below the circuit name */
	DRAW_FILEDAY,
	/** the file's time is written below the circuit name */
	DRAW_FILETIME,
	/** symbols are drawn with the STROKE_THICKNESS line width */
	ENABLE_STROKES;
}
