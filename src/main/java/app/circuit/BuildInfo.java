package app.circuit;

/** Hidden product name and suffix of the about dialog, one per language. */
final class BuildInfo {
	static final byte[][] PRODUCT_NAMES = {{}, {}};
	static final byte[][] PRODUCT_SUFFIXES = {{}, {}};

	private BuildInfo() {
	}
}
