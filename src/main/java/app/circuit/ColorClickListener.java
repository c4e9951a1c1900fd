/*
 * Lets the user recolor the node of the wire shown in the properties panel by clicking its color
 * button, then restyles the button and redraws the shared panel; other clicks show a dialog
 * instead.
 */
package app.circuit;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ui.ColorChooser;
import ui.Dialogs;

final class ColorClickListener implements MouseListener {
	
	private PropertiesPanel panel;
	
	ColorClickListener(PropertiesPanel panel) {
		this.panel = panel;
	}
	
	public final void mouseClicked(MouseEvent e) {
		if (e.getSource() == panel.colorButton) {
			Wire item;
			// A selected item that is not a Wire throws ClassCastException here, which leaves item
			// null and leads to the dialog branch.
			try {
				item = (Wire) panel.item;
			} catch (Exception e2) {
				item = null;
			}
			if (item != null) {
				Node node = item.node;
				Color newColor = new ColorChooser().showDialog("select color for " + node.name);
				// A null result from the chooser leaves both the node and the button unchanged.
				if (newColor != null) {
					node.setColor(newColor);
					panel.colorButton.setBackground(newColor);
					// Picks the text color from black and white, whichever contrasts with the new
					// background.
					panel.colorButton.setForeground(LayoutUtil.contrastColor(panel.colorButton.getBackground(), new Color[] {Color.BLACK, Color.WHITE}));
					PropertiesPanel.instance.revalidate();
					PropertiesPanel.instance.repaint();
				}
			} else {
				Dialogs.show(new byte[]{});
			}
		} else {
			Dialogs.show(new byte[]{});
		}
	}
	
	public final void mouseEntered(MouseEvent e) {
		// nothing
	}
	
	public final void mouseExited(MouseEvent e) {
		// nothing
	}
	
	public final void mousePressed(MouseEvent e) {
		// nothing
	}
	
	public final void mouseReleased(MouseEvent e) {
		// nothing
	}
	
}
