package app.circuit;

import java.awt.event.MouseEvent;

import ui.Row;

/**
 * One connection of the selected item; marked when special (ground, or a connected pin). A click
 * adds the pin's curve to the legend band, or removes it.
 */
@SuppressWarnings("serial")
final class ConnectionRow extends Row {
	private final PropertiesPanel panel;

	ConnectionRow(PropertiesPanel panel, String caption, boolean special) {
		super(caption, special);
		this.panel = panel;
	}

	@Override
	public final void handleMouse(MouseEvent e) {
		Pin pin = null;
		if (panel.item instanceof Wire)
			pin = LayoutUtil.findPin(((Wire) panel.item).node);
		else
			for (int i = 0; i < panel.fieldRows.length; i++)
				if (panel.fieldRows[i] == this && i < panel.item.pins().length)
					pin = panel.item.pins()[i];
		if (pin == null || Editor.getSolution() == null)
			return;
		if (LayoutUtil.isCurve(pin))
			Editor.removeCurve(LayoutUtil.curveOf(pin));
		else {
			LayoutUtil.curveOf(pin);
			ResultLoader.refresh(ColorScheme.current());
		}
	}
}
