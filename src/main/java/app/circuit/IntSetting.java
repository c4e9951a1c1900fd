package app.circuit;

/** Whole-number settings with limits, third data line of the settings file. */
public enum IntSetting {
	/** height in pixels of the band below the diagram that holds the name and the legend */
	INFOHEIGHT,
	/** shortest wire in pixels that gets a voltage label */
	VWRITE_MIN_LENGTH;
}
