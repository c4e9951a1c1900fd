/*
 * Routes clicks on the dialog's action button by its label: the clipboard label pastes, the
 * capture label captures with the stored camera index, and any other label, such as the initial
 * empty one, does nothing.
 */
package app.circuit;

import java.awt.event.MouseEvent;

final class ClickHandler extends MouseAdapterBase {
	private CameraDialog dialog;

	ClickHandler(CameraDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);
		if (event.getComponent() == dialog.actionButton) {
			final String label = dialog.actionButton.getText();
			if (label.contentEquals(LayoutUtil.message((byte) 11, dialog.messages))) {
				dialog.pasteFromClipboard();
			} else {
				if (label.contentEquals(LayoutUtil.message((byte) 10, dialog.messages))) {
					dialog.captureCamera(dialog.cameraIndex);
				}
			}
		}
	}
}
