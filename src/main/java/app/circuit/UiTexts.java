package app.circuit;

/** Texts of the licence messages. The hidden ones recover no text. */
final class UiTexts {
	/** hidden title of error messages */
	static final byte[] errorTitle = {};

	private UiTexts() {
	}

	/** A hidden text: no text is recovered. @return "" */
	static String text(byte[] hidden) {
		return "";
	}

	static String directoryError(String path) {
		return "can not make the folder of " + path;
	}

	static String rowLimitText(int count, int limit, String edition) {
		return "rows: " + count + " > " + limit + " " + edition + "\n";
	}

	static String columnLimitText(int count, int limit, String edition) {
		return "columns: " + count + " > " + limit + " " + edition + "\n";
	}

	static String symbolLimitText(int count, int limit, String edition) {
		return "symbols: " + count + " > " + limit + " " + edition;
	}
}
