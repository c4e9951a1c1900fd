/*
 * Holds the byte arrays behind the registration dialog's texts as static constants; each array
 * here is empty.
 */
package app.circuit;

/** Hidden texts of the registration dialog. */
final class LabelKeys {
	static final byte[] INTRO = {};
	static final byte[] HOLDER_LABEL = {};
	static final byte[] NAME_LABEL = {};
	static final byte[] SERIAL_LABEL = {};
	static final byte[] SERIAL_HINT = {};
	static final byte[] ABOUT_URL = {};

	/**
	 * The class holds only static fields, so nothing outside it can create an instance.
	 */
	private LabelKeys() {
	}
}
