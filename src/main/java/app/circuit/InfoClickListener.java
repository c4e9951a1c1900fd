/*
 * When the attached component is clicked, shows a help dialog with the item's property description
 * and a text chosen by GUI language; the component is highlighted while the pointer is over it.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ui.Dialogs;

final class InfoClickListener implements MouseListener {
	
	private PropertiesPanel panel;
	private CircuitElement item;
	
	InfoClickListener(PropertiesPanel panel, CircuitElement item) {
		this.panel = panel;
		this.item = item;
	}
	
	public final void mouseClicked(MouseEvent e) {
		byte[] text = null;
		// German selects its own help text; every other language uses the second one.
		if (Settings.get(Settings.guiLang) == Languages.GERMAN.ordinal()) {
			text = new byte[]{
			};
		} else {
			text = new byte[]{
			};
		}
		Dialogs.showHelp(PropertiesPanel.describe(item), text);
	}
	
	public final void mouseEntered(MouseEvent e) {
		MouseAdapterBase.highlight(e.getComponent());
	}
	
	public final void mouseExited(MouseEvent e) {
		MouseAdapterBase.unhighlight(e.getComponent());
	}
	
	public final void mousePressed(MouseEvent e) {
	}
	
	public final void mouseReleased(MouseEvent e) {
		// nothing
	}
	
}
