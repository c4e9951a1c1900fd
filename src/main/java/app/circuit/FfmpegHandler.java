package app.circuit;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Listener of the FFmpeg "select" and "save" buttons of an {@link ExternalProgramPanel}: select
 * puts a chosen executable into the path field, save writes the field into the path file (an
 * empty field erases the link, after a confirmation).
 */
final class FfmpegHandler extends MouseAdapterBase {
	private ExternalProgramPanel panel;

	FfmpegHandler(ExternalProgramPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		final String action = ((AbstractButton) e.getComponent()).getText();
		if ("select".contentEquals(action)) {
			panel.selectProgram('f');
		} else if ("save".contentEquals(action)) {
			panel.linkFfmpeg(panel.ffmpegPath.getText().trim(), 'd');
		}
	}
}
