package app.circuit;

import javax.swing.JLabel;

final class AbsoluteLimitsPanel extends CurveDialogPanel {

	AbsoluteLimitsPanel(CurveEditDialog parent) {
		if (settings == null)
			return;
		JLabel maxV = new JLabel("max. absolute voltage=" + settings.maxAbsoluteVoltage() + "");
		JLabel maxI = new JLabel("max. absolute current=" + settings.maxAbsoluteCurrent() + "");
		LayoutUtil.placeTop(maxV, this, layout);
		LayoutUtil.placeBelow(maxI, maxV, this, layout);
	}
}
