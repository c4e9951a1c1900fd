/*
 * Re-runs updateFileDisplay on the trimmed field text whenever the path field changes; that method
 * writes the same field back, and any exception it throws is swallowed here.
 */
package app.circuit;

import java.io.File;

/**
 * listens to the {@link VideoCreatorFrame#videoPathField}.
 *
 */
final class PathFieldListener extends DocumentChangeListener {

	private VideoCreatorFrame frame;

	PathFieldListener(final VideoCreatorFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void changed() {

		final File vidFile = new File(frame.videoPathField.getText().trim());
		try {
			frame.updateFileDisplay(vidFile);
		} catch (final Exception ex) {
			// ignored
		}
	}
}
