package app.circuit;

/**
 * Size settings, eighth data line of the settings file (each "WxH;" or "null;"). No size is read
 * by the program, so the list is empty.
 */
public enum SizeSetting {
	;
}
