package app.circuit;

import java.awt.event.MouseEvent;

/** the node button of a selected wire: opens the node's drawing function dialog */
final class NodeClickListener extends MouseAdapterBase {
	private final PropertiesPanel panel;

	NodeClickListener(PropertiesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (panel.item instanceof Wire)
			new DrawingFunctionDialog(((Wire) panel.item).node).setVisible(true);
	}
}
