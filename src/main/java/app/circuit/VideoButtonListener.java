package app.circuit;

import java.awt.Window;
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

	private VideoCreatorFrame dialog;

	public VideoButtonListener(final VideoCreatorFrame frame, final VideoCreatorFrame dialog) {
		this.frame = frame;
		this.dialog = dialog;
	}


	@Override
	public final void mouseClicked(final MouseEvent arg0) {

		if (arg0.getComponent() == frame.cancelButton) {
			dialog.dispose();
			return;
		}
		if (arg0.getComponent() == frame.createButton) {
			dialog.dispose();
			VideoCreator.create(dialog);
			return;
		}

		if (arg0.getComponent() == frame.selectButton) {

			// select the path for the video

			File f = new File(AppPaths.get((byte) 4));
			f = FileDialogs.chooseFile(frame.selectedExtension, true, f);

			if (f != null)
				dialog.updateFileDisplay(f);

			return;
		}

		if (arg0.getComponent() == frame.helpButton) {
			FileDialogs.openHelpPage("video_creating.html");
			return;
		}

		if (arg0.getComponent() == frame.cmdButton) {

			VideoCreator.applySettings(frame);

			final String msg = VideoCreator.getCommandLine();

			if (msg == null)
				return;

			final TextDialog inst = new TextDialog(msg, null, (byte) 0);
			inst.setEditable(false);
			WindowSetup.setupWindow((Window) inst);
			inst.setVisible(true);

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
	public final void mousePressed(final MouseEvent arg0) {}

	@Override
	public final void mouseReleased(final MouseEvent arg0) {}
}
