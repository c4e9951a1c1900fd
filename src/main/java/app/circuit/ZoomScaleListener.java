/*
 * Handles clicks on the buttons of a ZoomScaleDialog, choosing the action by which button object
 * was clicked. Close disposes the dialog and help opens the zooming page. Set parses both fields
 * as whole percentages and applies them only when both are valid. Otherwise it shows a message in
 * the user's language and marks each bad field yellow.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import ui.Dialogs;

final class ZoomScaleListener extends MouseAdapterBase {

	private ZoomScaleDialog parent;

	/**Creates a new listener.
	 * @param parent The dialog containing the buttons the listener will listen to.*/
	ZoomScaleListener(ZoomScaleDialog parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Component c = e.getComponent();

		if (c == parent.closeButton) {
			parent.dispose();
			return;
		}
		if (c == parent.helpButton) {
			FileDialogs.openHelpPage("zooming.html");
			return;
		}
		if (c == parent.setButton) {
			// Zero stands for a parse failure, so an entered "0" is rejected just like text that
			// is not a number.
			int newValueX = 0;

			try {
				newValueX = Integer.parseInt(parent.xScaleField.getText().trim());
			}
			catch(NumberFormatException nfe) {}

			int newValueY = 0;

			try {
				newValueY = Integer.parseInt(parent.yScaleField.getText().trim());
			}
			catch(NumberFormatException nfe) {}

			// Scaling changes only when both values are nonzero. A success clears any earlier
			// yellow marking.
			if (newValueX != 0 && newValueY != 0) {
				Scaling.set(newValueX, newValueY);
				parent.xScaleField.setBackground(Color.WHITE);
				parent.yScaleField.setBackground(Color.WHITE);
			}
			else {
				byte lang = Settings.get(Settings.guiLang);
				byte[] message;

				if (lang == Languages.GERMAN.ordinal()) message = new byte[] {};
				else message = new byte[] {};
				Dialogs.show(message);
				// Only the field that failed is marked. The other keeps its current colour.
				if (newValueX == 0) parent.xScaleField.setBackground(Color.YELLOW);
				if (newValueY == 0) parent.yScaleField.setBackground(Color.YELLOW);
			}
		}
		else Dialogs.show(new byte[] {});
   }
}
