package app.circuit;

/** Button texts (one per language) and window titles. */
final class Messages {
	/** label of close buttons */
	static final String[] BUTTON_CLOSE = {"close", "schliessen"};

	private static final String[] titles = {"registration"};

	private Messages() {
	}

	/** @return the table's text in the language (the first language if it has none) */
	static String get(String[] table, byte lang) {
		return Texts.get(table, lang);
	}

	/** @return the window title */
	static String get(TitleKeys key) {
		return titles[key.ordinal()];
	}
}
