/*
 * Shows the solution's maximum absolute voltage and current as two stacked labels, or leaves the
 * panel empty when no solution exists.
 */
package app.circuit;

import javax.swing.JLabel;

final class AbsoluteLimitsPanel extends CurveDialogPanel {

	AbsoluteLimitsPanel(CurveEditDialog parent) {
		if (solution == null)
			return;
		JLabel maxV = new JLabel("max. absolute voltage=" + solution.maxAbsoluteVoltage());
		JLabel maxI = new JLabel("max. absolute current=" + solution.maxAbsoluteCurrent());
		LayoutUtil.placeTop(maxV, this, layout);
		LayoutUtil.placeBelow(maxI, maxV, this, layout);
	}
}
