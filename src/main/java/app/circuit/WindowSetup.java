package app.circuit;

import java.awt.Window;

/** The common setup of the program's windows. */
public final class WindowSetup {

	private WindowSetup() {}

	/**
	 * centres the window on the screen at its current size. It neither packs nor shows the window,
	 * so it may be called before setUndecorated.
	 */
	public static void setupWindow(Window window) {
		window.setLocationRelativeTo(null);
	}
}
