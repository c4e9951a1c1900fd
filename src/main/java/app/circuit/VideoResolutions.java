package app.circuit;

import java.awt.Dimension;

public abstract class VideoResolutions {

	/** the image resolutions that might fit the simulation: */
	private static Dimension[] RESOLUTIONS =
		new Dimension[] {
				new Dimension(320, 240),
				new Dimension(480, 320),
				new Dimension(640, 480),
				new Dimension(800, 480),
				new Dimension(800, 600),
				new Dimension(1280, 720),
				new Dimension(1280, 1024),
				new Dimension(1600, 1200),
				new Dimension(1920, 1080),
				new Dimension(2048, 1080),
				new Dimension(2560, 1080),
				new Dimension(2560, 1440),
				new Dimension(2560, 1600),
				new Dimension(3840, 2160),
				new Dimension(4096, 2160)
		};


	/**
	 * finds the first resolution in {@link #RESOLUTIONS} that is able to fit the entire circuit
	 * plus a margin on each side
	 *
	 * @return the resolution, or null if none fits
	 */
	public static Dimension fittingResolution() {

		final int viewWidth = Editor.mainView.getWidth();
		final int viewHeight = Editor.mainView.getHeight();

		final int margin = Settings.get(DoubleSetting.MAX_VOLT_HEIGHT);
		final Dimension needed = new Dimension(viewWidth + 2*margin, viewHeight + 2*margin);

		Dimension result = null;

		for (Dimension curr: RESOLUTIONS) {

			if ((int) curr.getHeight() >= (int) needed.getHeight() && (int) curr.getWidth() >= (int) needed.getWidth()) {
				result = curr;
				break;
			}
		}

		return result;
	}
}
