package app.circuit;

/** Splits a text into its lines. */
final class TextSplitter {
	private TextSplitter() {
	}

	/** @return the lines of the text (at "\n", "\r\n" or "\r") */
	static String[] split(String text) {
		return text.split("\r\n|\r|\n");
	}
}
