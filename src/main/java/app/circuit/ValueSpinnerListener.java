/*
 * Applies spinner arrow changes to a component's text offset, telling the x and y spinners apart
 * by their tooltip text and refreshing results afterward.
 */
package app.circuit;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.Dialogs;

// on spinner up/down
final class ValueSpinnerListener implements ChangeListener {
	
	private ComponentItem item;
	
	public ValueSpinnerListener(ComponentItem item) {
		this.item = item;
	}
	
	public final void stateChanged(ChangeEvent e) {
		JSpinner field = (JSpinner) e.getSource();
		String tooltip = field.getToolTipText();
		// Only the tooltips "xtext" and "ytext" update the item; any other source shows a dialog
		// instead.
		if (tooltip.contentEquals("xtext")) {
			int value = (Integer) field.getValue();
			item.setTextX(value);
			ResultLoader.refresh(ColorScheme.current());
		} else if (tooltip.contentEquals("ytext")) {
			int value = (Integer) field.getValue();
			item.setTextY(value);
			ResultLoader.refresh(ColorScheme.current());
		} else {
			byte[] content = new byte[] {
				
			};
			Dialogs.show(content);
		}
	}
}
