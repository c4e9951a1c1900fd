package app.circuit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows in the tests: clicks, finds components, answers modal windows. */
final class TestWindows {
	private TestWindows() {
	}

	/** clicks c through its listeners of the given class */
	static void click(Component c, Class<?> listener) {
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		for (MouseListener l : c.getMouseListeners())
			if (listener.isInstance(l))
				l.mouseClicked(e);
	}

	/** @return the first component of the type in c, c included, or null */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** answers the next count modal windows: a file chooser picks file, a question gets option */
	static void answer(File file, int option, int count) {
		Thread t = new Thread(() -> {
			List<Window> done = new LinkedList<>();
			for (int i = 0; i < 400 && done.size() < count; i++) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w.isShowing() && !done.contains(w) ? find(w, JFileChooser.class) : null;
					JOptionPane op = w.isShowing() && !done.contains(w) ? find(w, JOptionPane.class) : null;
					if (fc != null || op != null) {
						done.add(w);
						SwingUtilities.invokeLater(() -> {
							if (fc != null) {
								fc.setSelectedFile(file);
								fc.approveSelection();
							} else
								op.setValue(option);
						});
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
