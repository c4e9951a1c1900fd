/*
 * Handles clicks on the symbol panel's browse button by rechecking the path typed in the
 * configured-path field. A click that comes from any other button goes to the error report.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;

import ui.Dialogs;

final class BrowseClickListener extends MouseAdapterBase {
	private SymbolDirPanel panel;

	BrowseClickListener(SymbolDirPanel symbolDirPanel) {
		this.panel = symbolDirPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent mouseEvent) {
		JButton clickedButton = (JButton)mouseEvent.getComponent();
		if (clickedButton == panel.browseButton && panel.browseButton != null) {
			panel.checkSymbolDir(new File(panel.configuredPathField.getText()));
		} else {
			Dialogs.report(new byte[]{});
		}
	}
}
