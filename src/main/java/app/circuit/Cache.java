package app.circuit;

/** What {@link DrawElement} settles before each check; it keeps no values between checks. */
final class Cache {
	private Cache() {
	}

	/** Drops the kept values: none are kept. */
	static void clear() {
	}

	/** Hands pending console output on, so messages appear in order. */
	static void flush() {
		System.out.flush();
		System.err.flush();
	}
}
