package app.circuit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A document listener with one method for every kind of change. */
abstract class DocumentChangeListener implements DocumentListener {

	/** called after each change of the text */
	public abstract void changed();

	@Override
	public final void insertUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		changed();
	}
}
