package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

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
		String text = b.getText();
		byte lang = Settings.get(Settings.guiLang);

		if (curve == null) {
			FileDialogs.open(AppPaths.helpDirectory(true) + "curves.html");
		}
		else {
			if (panel.leftButtons.contains(b)) {
				Editor.removeCurve(curve);

				for (LinkedList<CurveSpec> bs: panel.columns) bs.remove(curve);

				panel.rebuildColumns();
			}
			else {
				if (panel.rightButtons.contains(b)) {
					int selectedFunctionIndex = -1;

					for (int i = 0; i < panel.rightButtons.size(); i++) {
						if (panel.rightButtons.get(i) == b) {
							selectedFunctionIndex = i;
							break;
						}
					}

					if (selectedFunctionIndex < 0) {
						Dialogs.show("", "Error", 0);
						throw new IllegalArgumentException();
					}
					else {
						CurveFunction o = Editor.curves.get(selectedFunctionIndex);
						String text1 = ((LabelField) panel.names.get(selectedFunctionIndex)).getText();
						String copy = text1;
						o.parse(text1, panel.settings, true);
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
