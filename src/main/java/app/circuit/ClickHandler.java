package app.circuit;

import java.awt.Component;
import java.awt.event.MouseEvent;

final class ClickHandler extends MouseAdapterBase {
	private CameraDialog dialog;

	ClickHandler(CameraDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);
		final Component comp = event.getComponent();
		// The action is chosen by the button's current text: message 11 pastes and message 10
		// captures. Any other text does nothing.
		if (comp == (dialog.actionButton)) {
			final String s = dialog.actionButton.getText();
			if (s.contentEquals(LayoutUtil.message((byte) 11, dialog.messages))) {
				dialog.pasteFromClipboard();
			} else {
				if (s.contentEquals(LayoutUtil.message((byte) 10, dialog.messages))) {
					dialog.captureCamera(dialog.cameraIndex);
				}
			}
		}
	}
}
