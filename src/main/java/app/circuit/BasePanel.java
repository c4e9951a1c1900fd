package app.circuit;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import ui.LabelButton;

/** Base of the side panels: knows the main window it belongs to (null when it has none). */
@SuppressWarnings("serial")
public class BasePanel extends JPanel {

	/** the main window, or null */
	protected final MainWindow mainWindow;

	public BasePanel() {
		this(null);
	}

	public BasePanel(MainWindow host) {
		super();
		this.mainWindow = host;
	}

	/** gives a head label of the panel its look: framed, highlighted under the mouse */
	protected final void initLabel(LabelButton label) {
		label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		label.addMouseListener(new MouseAdapterBase() {});
	}
}
