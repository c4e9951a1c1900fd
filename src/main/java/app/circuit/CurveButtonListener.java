/*
 * Handles clicks on the buttons of a CurvePanel, choosing the action by which list holds the
 * clicked button. A listener with no curve opens the curves help page. A left button deletes its
 * curve from the editor and from every column, then rebuilds the columns. A right button finds its
 * own position in the right-button list and re-parses the curve at that position from the matching
 * name field, so the code relies on rightButtons, Editor.curves and panel.names keeping the same
 * order.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import ui.CurveButton;
import ui.Dialogs;
import ui.LabelField;

/**A listener for CurveButtons.*/
final class CurveButtonListener implements MouseListener {

	private CurveSpec curve;
	private CurvePanel panel;

	CurveButtonListener(CurvePanel panel, CurveSpec curve) {
		this.panel = panel;
		this.curve = curve;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		CurveButton b = (CurveButton)(e.getComponent());

		if (curve == null) {
			FileDialogs.open(AppPaths.helpDirectory(true) + "curves.html");
		}
		else {
			if (panel.leftButtons.contains(b)) {
				Editor.removeCurve(curve);

				// Removing from every column covers a curve that is listed in more than one
				// column.
				for (LinkedList<CurveSpec> column: panel.columns) column.remove(curve);

				panel.rebuildColumns();
			}
			else {
				if (panel.rightButtons.contains(b)) {
					int selectedFunctionIndex = -1;

					// Matching is by reference, so the index is that of the clicked button object
					// itself.
					for (int i = 0; i < panel.rightButtons.size(); i++) {
						if (panel.rightButtons.get(i) == b) {
							selectedFunctionIndex = i;
							break;
						}
					}

					if (selectedFunctionIndex < 0) {
						Dialogs.show("", "Error", JOptionPane.ERROR_MESSAGE);
						throw new IllegalArgumentException();
					}
					else {
						// The same index is used in Editor.curves and panel.names; for example,
						// the third right button re-parses the third curve from the third name
						// field.
						CurveFunction function = Editor.curves.get(selectedFunctionIndex);
						function.parse(((LabelField) panel.names.get(selectedFunctionIndex)).getText(), panel.solution, true);
					}
				}
				else Dialogs.show("unknown action");
			}
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {}

	@Override
	public final void mouseExited(MouseEvent e) {}

	@Override
	public final void mousePressed(MouseEvent e) {}

	@Override
	public final void mouseReleased(MouseEvent e) {}
}
