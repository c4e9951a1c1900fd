package app.circuit;

/** Texts of the side panel ({@link PropertiesPanel}). */
final class Strings {
	private static final String[] texts = {
			"show the properties",
			"properties of the selected item",
			"components of this group",
			"hover over an item to see its details"};

	private Strings() {
	}

	static String get(StringKeys key) {
		return texts[key.ordinal()];
	}
}
