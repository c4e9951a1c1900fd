package app.circuit;

/**
 * Texts of the text dialog, the video frame and the curve page, one entry per language. The
 * hidden ones are empty.
 */
final class Texts {
	static final String[] keepChangesMessage = {"Keep the changes?", "Die Aenderungen behalten?"};
	static final String[] keepChangesTitle = {"text changed", "Text geaendert"};

	/** hidden tooltips and messages of the video frame */
	static final String[] FORMAT_TOOLTIP = {"", ""};
	static final String[] AUTOSCALE_TOOLTIP = {"", ""};
	static final String[] INVALID_EXTENSION_MSG = {"", ""};
	static final String[] MISSING_DIRECTORY_MSG = {"", ""};

	/** hidden labels of the curve page */
	static final byte[][] upLabels = {{}, {}};
	static final byte[][] downLabels = {{}, {}};
	static final byte[][] emptyMessages = {{}, {}};

	private Texts() {
	}

	/** @return the table's text in the language (the first language if it has none) */
	static String get(String[] table, byte lang) {
		return lang >= 0 && lang < table.length ? table[lang] : table[0];
	}
}
