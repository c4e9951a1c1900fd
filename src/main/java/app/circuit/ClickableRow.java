/*
 * A row that, on any mouse event it handles, runs the base row handling and then activates its
 * target.
 */
package app.circuit;

import java.awt.event.MouseEvent;

import ui.Row;

@SuppressWarnings("serial")
final class ClickableRow extends Row {
	public ClickableRow(Target target, String name) {
		super(name, true);
		this.target = target;
	}
	private Target target;
	@Override
	public final void handleMouse(MouseEvent e) {
		super.handleMouse(e);
		target.activate();
	}
}
