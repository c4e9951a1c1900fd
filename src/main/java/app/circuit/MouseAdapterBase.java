package app.circuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Base of the program's mouse listeners: the component under the mouse is highlighted
 * (its background turns light blue) and gets its own look back when the mouse leaves.
 */
public abstract class MouseAdapterBase extends MouseAdapter {

	/** the hover background */
	static final Color HOVER = new Color(190, 220, 255);
	/** client property keeping the look before the highlight */
	private static final String SAVED = "MouseAdapterBase.saved";

	@Override
	public void mouseEntered(MouseEvent e) {
		highlight(e.getComponent());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		unhighlight(e.getComponent());
	}

	/** gives the component the hover look, keeping its own look */
	public static void highlight(Component c) {
		if (c instanceof JComponent) {
			JComponent j = (JComponent) c;
			if (j.getClientProperty(SAVED) == null) {
				j.putClientProperty(SAVED, new Object[] {c.isBackgroundSet() ? c.getBackground() : null, j.isOpaque()});
			}
			j.setOpaque(true);
		}
		c.setBackground(HOVER);
	}

	/** gives the component its own look back (the default look when none was kept) */
	public static void unhighlight(Component c) {
		if (c instanceof JComponent) {
			JComponent j = (JComponent) c;
			Object[] saved = (Object[]) j.getClientProperty(SAVED);
			j.putClientProperty(SAVED, null);
			if (saved != null) {
				j.setBackground((Color) saved[0]);
				j.setOpaque((Boolean) saved[1]);
				return;
			}
		}
		c.setBackground(null);
	}
}
