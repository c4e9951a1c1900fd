package app.circuit;

/** Keys of the side panel's texts in {@link Strings}. */
enum StringKeys {
	EXPAND,
	HEADER,
	SHOW_COMPONENTS,
	TOOLTIP;
}
