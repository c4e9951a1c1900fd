package app.circuit;

/** The zoom of the shown diagram, in x and y. */
public final class Scaling {
	private static float scaleX = 1f, scaleY = 1f;

	private Scaling() {
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

	public static int xPercent() {
		return Math.round(scaleX * 100);
	}

	public static int yPercent() {
		return Math.round(scaleY * 100);
	}

	/** sets the zoom in percent and repaints */
	public static void set(int xPercent, int yPercent) {
		scaleX = xPercent / 100f;
		scaleY = yPercent / 100f;
		ResultLoader.refresh(ColorScheme.current());
		if (Editor.mainView != null)
			Editor.mainView.propertiesPanel.updateSpinnerModels();
	}

	/** zooms in or out by a quarter */
	public static void zoom(boolean in) {
		float f = in ? 1.25f : 0.8f;
		set(Math.max(1, Math.round(scaleX * f * 100)), Math.max(1, Math.round(scaleY * f * 100)));
	}
}
