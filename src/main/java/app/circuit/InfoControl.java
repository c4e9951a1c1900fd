package app.circuit;

import java.awt.image.BufferedImage;

/** Switches the hover information on and off, and gives the image shown. */
public final class InfoControl {
	private InfoControl() {
	}

	/** turns hover highlighting and tooltips on, at once where the pointer is */
	public static void show() {
		Editor.hoverEnabled = true;
		if (Editor.hoverThread == null && Editor.mainView != null)
			(Editor.hoverThread = new HoverTooltipThread()).start();
	}

	/** turns hover highlighting and tooltips off and stops the hover thread */
	public static void hide() {
		Editor.hoverEnabled = false;
		Editor.hoverThread = null;
	}

	/** @return the image shown in the main window, or null */
	public static BufferedImage getCanvas() {
		return Editor.mainView == null ? null : Editor.mainView.painter.image;
	}
}
