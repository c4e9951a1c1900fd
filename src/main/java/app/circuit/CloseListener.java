/*
 * Keeps the window passed to its constructor and disposes it on each click of the component it
 * listens to.
 */
package app.circuit;

import java.awt.Window;
import java.awt.event.MouseEvent;

/** Closes its window on a click. */
final class CloseListener extends MouseAdapterBase {

	private final Window window;

	CloseListener(Window window) {
		this.window = window;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		window.dispose();
	}
}
