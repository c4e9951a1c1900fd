package app.circuit;

import java.nio.charset.StandardCharsets;

/** Hands texts on as bytes for the dialogs that take hidden texts; nothing is decoded. */
final class TextCodec {
	/** hidden default message */
	static final String DEFAULT_TEXT = "";

	private TextCodec() {
	}

	/** @return the text's UTF-8 bytes */
	static byte[] encode(String text) {
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}

	/** @return the count and the limit it exceeds; the hidden edition name is left out */
	static String limitMessage(int count, int limit, byte[] hiddenName) {
		return "points: " + count + " > " + limit;
	}
}
