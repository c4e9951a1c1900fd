package app.circuit;

/**
 * The edition table and hidden button texts. Row 0 is the free edition, which applies unless a
 * licence is verified; -1 means no limit.
 */
final class AppConstants {
	/** code of each edition */
	static final byte[] editionCodes = {0, 1, 2, 3, 4, 5, 6};
	/** hidden name of each edition */
	static final byte[][] editionNames = {{}, {}, {}, {}, {}, {}, {}};
	/** weeks until a licence of each edition must be renewed (0: never) */
	static final long[] editionRenewWeeks = {0, 52, 52, 52, 104, 104, 0};

	private static final int[] rowLimits = {400, 2000, 10000, -1, -1, -1, -1};
	private static final int[] columnLimits = {40, 200, 1000, -1, -1, -1, -1};
	private static final int[] symbolLimits = {30, 100, 500, -1, -1, -1, -1};
	private static final int[] graceDays = {0, 14, 14, 30, 30, 30, 30};

	/** hidden button texts, one per language */
	static final byte[][] gettingStartedText = {{}, {}};
	static final byte[][] closeText = {{}, {}};

	private AppConstants() {
	}

	/** @return the most sweep points the edition shows */
	static int rowLimit(int index) {
		return rowLimits[index];
	}

	/** @return the most nodes the edition shows */
	static int columnLimit(int index) {
		return columnLimits[index];
	}

	/** @return the most symbols the edition loads */
	static int symbolLimit(int index) {
		return symbolLimits[index];
	}

	/** @return the days an expired licence of the edition still counts */
	static int graceDays(int index) {
		return graceDays[index];
	}

	/** A hidden text: no text is recovered. @return "" */
	static String localized(byte[][] hidden, byte language) {
		return "";
	}
}
