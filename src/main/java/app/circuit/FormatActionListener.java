package app.circuit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ui.Dialogs;

/**
 * listens to the {@link VideoCreatorFrame#formatCombo}:
 * when the selected extension {@link VideoCreatorFrame#selectedExtension} changes,
 * then a new extension shall be set.
 *
 */
final class FormatActionListener implements ActionListener {

	private VideoCreatorFrame frame;

	FormatActionListener(final VideoCreatorFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent ev) {

		if (ev.getSource() == frame.formatCombo) {
			// change extension:

			final String oldExt = String.valueOf(frame.selectedExtension);

			final int newExtIndex = frame.formatCombo.getSelectedIndex();
			frame.selectedExtension = VideoCreatorFrame.getFormatExtensions()[newExtIndex];

			if (!frame.selectedExtension.contentEquals(oldExt)) {
				// set extension of the selected file, if possible:

				if (frame.selectedFile != null) {
					final String orig = frame.selectedFile.getAbsolutePath();
					final String origWithoutExtension = FileDialogs.removeExtension(orig);
					frame.updateFileDisplay(new File(origWithoutExtension + frame.selectedExtension));
				}
			}

		} else if (ev.getSource() == frame.autoscaleBox) {
			// nothing to do besides the update below
		} else {
			Dialogs.report(new byte[]{});
		}

		frame.updateAutoscale();
	}
}
