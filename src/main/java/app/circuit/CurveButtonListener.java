package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import ui.CurveButton;
import ui.Messages;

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
		byte lang = Settings.language(Config.guiLang);

		if (text.contentEquals(LocalizedText.get(LocalizedText.help, lang))) {
			DateFormatter.open(AppPaths.helpDirectory(true) + "curves.html");
		}
		else {
			if (text.startsWith(Geometry.toText(ButtonLabels.removeLabels[lang]))) {
				Geometry.removeCurve(curve);

				for (LinkedList<CurveSpec> bs: panel.columns) bs.remove(curve);

				panel.rebuildColumns();
			}
			else {
				if (text.startsWith(Geometry.toText(ButtonLabels.applyLabels[lang]))) {
					int selectedFunctionIndex = -1;

					for (int i = 0; i < panel.rightButtons.size(); i++) {
						if (panel.rightButtons.get(i) == b) {
							selectedFunctionIndex = i;
							break;
						}
					}

					if (selectedFunctionIndex < 0) {
						Messages.show("", "Error", 0);
						throw new IllegalArgumentException();
					}
					else {
						CurveFunction o = Geometry.curves.get(selectedFunctionIndex);
						String text1 = panel.names.get(selectedFunctionIndex).getText();
						String copy = text1;
						o.parse(text1, panel.settings, true);
					}
				}
				else Messages.show("unknown action");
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
