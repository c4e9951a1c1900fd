package app.circuit;

/** Texts of the curve page, one entry per language. */
final class LocalizedText {
	/** label of the help button */
	static final String[] help = {"help", "Hilfe"};

	private LocalizedText() {
	}

	/** @return the table's text in the language (the first language if it has none) */
	static String get(String[] table, byte lang) {
		return lang >= 0 && lang < table.length ? table[lang] : table[0];
	}
}
