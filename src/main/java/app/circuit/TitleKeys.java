package app.circuit;

/** Keys of window titles in {@link Messages}. */
enum TitleKeys {
	TITLE;
}
