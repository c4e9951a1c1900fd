/*
 * Applies text typed into a label-position field to the component's x or y text offset, then
 * refreshes results with the current color scheme and marks the field label white; text that
 * cannot be used turns the label red.
 */
package app.circuit;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import ui.SpinnerRow;

final class CoordinateFieldListener implements DocumentListener {
	
	private char axis;
	private ComponentItem item;
	private SpinnerRow field;
	
	public CoordinateFieldListener(char axis, ComponentItem component, SpinnerRow panelRow) {
		this.axis = axis;
		this.item = component;
		this.field = panelRow;
	}
	
	public final void changedUpdate(DocumentEvent e) {
		// no action needed
	}
	
	public final void insertUpdate(DocumentEvent e) {
		applyText(e);
	}
	
	public final void removeUpdate(DocumentEvent e) {
		applyText(e);
	}
	
	private void applyText(DocumentEvent e) {
		Document doc = e.getDocument();
		try {
			String newValue = doc.getText(0, doc.getLength());
			// Commas and dots are stripped before parsing, so "1,200" becomes 1200 and "1.5"
			// becomes 15.
			newValue = newValue.replaceAll("", "").replace(",", "").replace(".", "");
			int newIntValue = 0;
			try {
				newIntValue = Integer.parseInt(newValue);
			} catch (NumberFormatException ex) {
				// Text that is not a plain integer but passes as a spice value is applied as zero
				// instead of being flagged red.
				if (SpiceUtil.isSpiceValue(newValue)) {
					newIntValue = 0;
				} else {
					field.getLabel().setBackground(Color.RED);
					return;
				}
			}
			
			if (axis == 'x') {
				item.setTextX(newIntValue);
			} else if (axis == 'y') {
				item.setTextY(newIntValue);
			} else {
				// Any exception, including this one for an axis other than x or y, ends the update
				// without touching the label color.
				throw new IllegalArgumentException("" + axis);
			}
			
			ResultLoader.refresh(ColorScheme.current());
			field.getLabel().setBackground(Color.WHITE);
			
		} catch (Exception ex) {
			return;			
		}
	}
	
}
