package app.circuit;

/**
 * The edition table as {@link LicenseFileReader} reads it: the states are the edition codes of
 * {@link AppConstants}, row 0 the free edition.
 */
final class StateTable {
	/** the edition code of each row */
	static final int[] states = new int[AppConstants.editionCodes.length];
	/** hidden name of each row */
	static final String[] stateNames = {"", "", "", "", "", "", ""};
	/** the row last applied: edition code, row, grace days */
	static final byte[] keys = new byte[3];

	static {
		for (int i = 0; i < states.length; i++) states[i] = AppConstants.editionCodes[i];
	}

	private StateTable() {
	}

	static void mixA(int row) {
		keys[0] = (byte) states[row];
	}

	static void mixB(int row) {
		keys[1] = (byte) row;
	}

	static void mixC(int row) {
		keys[2] = (byte) AppConstants.graceDays(row);
	}

	/** @return the most sweep points the row's edition shows (-1: no limit) */
	static int lookup(int row) {
		return AppConstants.rowLimit(row);
	}
}
