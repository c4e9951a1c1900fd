package app.circuit;

/** The languages of the interface; the ordinal is the language index of the settings. */
public enum Languages {
	ENGLISH,
	GERMAN;

	/** all languages in index order */
	static final Languages[] all = values();
}
