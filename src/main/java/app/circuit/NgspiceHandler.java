package app.circuit;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Listener of the NGspice "select" and "save" buttons of an {@link ExternalProgramPanel}: select
 * puts a chosen executable into the path field, save writes the field into the path file (an
 * empty field erases the link, after a confirmation).
 */
final class NgspiceHandler extends MouseAdapterBase {
	private ExternalProgramPanel panel;

	NgspiceHandler(ExternalProgramPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		final String action = ((AbstractButton) e.getComponent()).getText();
		if ("select".contentEquals(action)) {
			panel.selectProgram('n');
		} else if ("save".contentEquals(action)) {
			panel.linkNgspice(panel.ngspicePath.getText().trim(), 'd');
		}
	}
}
