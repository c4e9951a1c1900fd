package app.circuit;

import java.util.HashMap;
import java.util.Map;

/** Values kept while a drawing is read; {@link DrawElement} empties it before each check. */
final class Cache {
	private static final Map<String, Object> values = new HashMap<>();

	private Cache() {
	}

	/** Drops every kept value. */
	static synchronized void clear() {
		values.clear();
	}

	/** Hands pending console output on, so messages appear in order. */
	static void flush() {
		System.out.flush();
		System.err.flush();
	}
}
