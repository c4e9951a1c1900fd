/*
 * Dispatches clicks on the video frame's buttons by comparing the event's component with each
 * button in turn. Cancel closes the frame, create closes it and makes the video, select picks the
 * output file, help opens the help page, and the command button shows the ffmpeg command line
 * read-only.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import ui.Dialogs;

/**
 * {@link #mouseClicked(MouseEvent)} function for the buttons of a {@link VideoCreatorFrame}.
 *
 */
final class VideoButtonListener implements MouseListener {

	private VideoCreatorFrame frame;

	public VideoButtonListener(final VideoCreatorFrame frame) {
		this.frame = frame;
	}


	@Override
	public final void mouseClicked(final MouseEvent event) {

		if (event.getComponent() == frame.cancelButton) {
			frame.dispose();
			return;
		}
		if (event.getComponent() == frame.createButton) {
			// The frame is disposed before create, which still reads its fields through
			// applySettings.
			frame.dispose();
			VideoCreator.create(frame);
			return;
		}

		if (event.getComponent() == frame.selectButton) {

			// select the path for the video

			File f = new File(AppPaths.get((byte) 4));
			f = FileDialogs.chooseFile(frame.selectedExtension, true, f);

			// A null result leaves the shown file unchanged.
			if (f != null)
				frame.updateFileDisplay(f);

			return;
		}

		if (event.getComponent() == frame.helpButton) {
			FileDialogs.openHelpPage("video_creating.html");
			return;
		}

		if (event.getComponent() == frame.cmdButton) {

			// The frame's current fields are copied first, so the shown command matches them.
			VideoCreator.applySettings(frame);

			final String cmd = VideoCreator.getCommandLine();

			// getCommandLine has already shown its own message or the ffmpeg path settings.
			if (cmd == null)
				return;

			final TextDialog textDialog = new TextDialog(cmd, null, (byte) 0);
			textDialog.setEditable(false);
			WindowSetup.setupWindow(textDialog);
			textDialog.setVisible(true);

			return;
		}



		Dialogs.report(new byte[]{});
	}

	@Override
	public final void mouseEntered(final MouseEvent ev) {
		MouseAdapterBase.highlight(ev.getComponent());
	}

	@Override
	public final void mouseExited(final MouseEvent ev) {
		MouseAdapterBase.unhighlight(ev.getComponent());
	}

	@Override
	public final void mousePressed(final MouseEvent event) {}

	@Override
	public final void mouseReleased(final MouseEvent event) {}
}
