package app.circuit;

/**
 * Small whole-number settings, each shown as a spinner in the {@link SettingsDialog} and stored
 * on the second data line of the settings file.
 */
public enum SettingKeys {
	/** colour of the current values: -2 white, -1 black, 0 curve colour, 1 darker, 2 brighter */
	CURRENT_TEXT_COLOR_MODE,
	/** 0 no description; above 2 the hovered item's description is its tooltip too */
	DESCRIPTION_MODE,
	/** font size of the description texts */
	DESCRIPTION_TEXT_SIZE,
	/** bit flags of the hover highlight: 1 outline, 2 translucent fill */
	HOVER_COMPONENTS_MODE,
	/** 0 show a QR code's file only, 1 ask before loading it, 2 load it at once */
	QR_AUTO_LOAD_MODE,
	/** radius of the mark of a pin without connection; negative: filled; 0: none */
	RADIUS_NOT_CONNECTED,
	/** colour of the voltage labels: -2 white, -1 black, 0 node colour, 1 darker, 2 brighter */
	VOLTAGE_TEXT_COLOR_MODE;
}
