package app.circuit;

/** Hidden texts of the registration dialog and its listener. */
final class LocalStrings {
	final byte[][] texts = {{}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}};
}
