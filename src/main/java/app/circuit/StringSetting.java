package app.circuit;

/**
 * Text settings, ninth data line of the settings file. The first five are the names of the
 * {@link CurveParameter}s in their order ({@link CurveSettings} checks this).
 */
public enum StringSetting {
	V_AQUEDUCT_HEIGHT,
	V_SHINING_WIDTH,
	I_ARROW_WIDTH,
	I_ARROW_THICKNESS,
	I_ARROW_DISTANCE,
	/** pattern of the file's day ({@link java.text.SimpleDateFormat}) */
	DATE_FORMAT_DAY,
	/** pattern of the file's time ({@link java.text.SimpleDateFormat}) */
	DATE_FORMAT_TIME,
	/** folder proposed for new videos ("~" is the home folder) */
	VIDEO_DIR,
	/** ffmpeg options put before the input */
	VIDEO_INPUT_OPTIONS,
	/** ffmpeg options put before the output file */
	VIDEO_OUTPUT_OPTIONS;
}
