/*
 * Dispatches clicks for the getting-started frame by comparing the clicked button's identity with
 * the frame's fields. The help button opens the library-set help page, close disposes the frame,
 * and anything else is reported.
 */
package app.circuit;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import ui.Dialogs;

final class GettingStartedClickListener extends MouseAdapterBase {
	private GettingStartedFrame parentFrame;

	GettingStartedClickListener(GettingStartedFrame parentFrame) {
		this.parentFrame = parentFrame;
	}

	@Override
	public final void mouseClicked(MouseEvent mouseEvent) {
		JButton button = (JButton)mouseEvent.getComponent();
		if (button == this.parentFrame.gettingStartedButton) {
			FileDialogs.openHelpPage("getting_started" + FileDialogs.separator + "library_set.html");
		} else if (button == this.parentFrame.closeButton) {
			this.parentFrame.dispose();
		} else {
			Dialogs.report(new byte[]{});
		}
	}
}
