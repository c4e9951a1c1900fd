package app.circuit;

/** What a {@link ClickableRow} activates when clicked. */
interface Target {
	void activate();
}
