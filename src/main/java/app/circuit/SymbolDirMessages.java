/*
 * Holds the texts of the symbol folder panel in a fixed array that message picks by index.
 */
package app.circuit;

/** Texts of the KiCad symbol folder panel ({@link SymbolDirPanel}), by number. */
final class SymbolDirMessages {
	private static final String[] messages = {
			"",
			"configured symbol folder:",
			"the symbol folder named in the configuration file",
			"KICAD_SYMBOL_DIR set to ",
			"the folder could not be set",
			"KICAD_SYMBOL_DIR:",
			"the folder of KiCad's symbols, taken from the environment",
			"KiCad library folder:",
			"the folder holding KiCad's libraries",
			"found",
			"symbol files",
			"the path is not a folder"};

	/**
	 * The number indexes the array directly, so a negative number or one above 11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String message(byte number) {
		return messages[number];
	}
}
