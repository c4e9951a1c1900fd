package app.circuit;

/** Hidden labels of the node buttons of the side panel, one per language. */
final class Labels {
	static final byte[][] COLOR_BUTTON = {{}, {}};
	static final byte[][] NODE_BUTTON = {{}, {}};

	private Labels() {
	}
}
