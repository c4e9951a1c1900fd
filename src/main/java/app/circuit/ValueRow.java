package app.circuit;

import java.awt.event.MouseEvent;

import ui.Row;

/** One value of the selected component; the mark tells whether it is drawn. */
@SuppressWarnings("serial")
final class ValueRow extends Row {
	private final ComponentItem part;
	private final int index;

	ValueRow(String text, boolean shown, ComponentItem part, int index) {
		super(text, shown);
		this.part = part;
		this.index = index;
	}

	@Override
	public final void handleMouse(MouseEvent e) {
		super.handleMouse(e);
		part.setVisible(index, checked);
		ResultLoader.refresh(ColorScheme.current());
	}
}
