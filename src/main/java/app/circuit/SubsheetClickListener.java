/*
 * Shows the sub-sheet circuit of the properties panel's selected item on a click, then clears the
 * selection and rebuilds the main window's side panel expanded at its default width.
 */
package app.circuit;

import java.awt.event.MouseEvent;

/** "view subsheet": shows the sheet of the selected sub-sheet item */
final class SubsheetClickListener extends MouseAdapterBase {
	private final PropertiesPanel panel;

	SubsheetClickListener(PropertiesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Other items, or a sub-sheet item without a circuit, leave everything unchanged.
		if (panel.item instanceof SubcircuitItem && ((SubcircuitItem) panel.item).subsheet != null) {
			ResultLoader.show(((SubcircuitItem) panel.item).subsheet);
			panel.showSelection(null);
			if (Editor.mainView != null)
				Editor.mainView.sidePanel.rebuild(true, -1);
		}
	}
}
