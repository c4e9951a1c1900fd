package app.circuit;

/**
 * Collects text in {@link #buffer}; the owner hands {@code buffer.toString()} on (e.g. to
 * {@link FileDialogs#write(String, java.io.File, char)}). Hidden texts (bytes) add nothing.
 */
final class TextWriter {
	/** the collected text */
	final StringBuilder buffer = new StringBuilder();
	/** the collected text (the same builder as {@link #buffer}) */
	final StringBuilder text = buffer;

	/** Adds the text. */
	void write(String s) {
		buffer.append(s);
	}

	/** Adds the text and a line break. */
	void writeLine(String s) {
		buffer.append(s).append('\n');
	}

	/** Adds the text. */
	void append(String s) {
		buffer.append(s);
	}

	/** Adds the number. */
	void writeLong(long n) {
		buffer.append(n);
	}

	/** Adds the number. */
	void appendNumber(long n) {
		buffer.append(n);
	}

	/** A hidden text: nothing is added. */
	void writeBytes(byte[] hidden) {
	}

	/** A hidden text: nothing is added. */
	void appendText(byte[] hidden) {
	}

	/** Hidden texts: nothing is added. */
	void appendEncoded(byte[][] hidden) {
	}

	/** Hidden lines: nothing is added. */
	void appendLines(byte[][] hidden) {
	}
}
