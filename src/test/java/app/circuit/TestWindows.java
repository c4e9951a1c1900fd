package app.circuit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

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

	/** @return the components of the type in c, c included, that fit p */
	static <T extends Component> List<T> all(Component c, Class<T> type, Predicate<T> p) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c) && p.test(type.cast(c)))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type, p));
		return found;
	}

	/** @return the first component of the type in c, c included, or null */
	static <T extends Component> T find(Component c, Class<T> type) {
		List<T> found = all(c, type, x -> true);
		return found.isEmpty() ? null : found.get(0);
	}

	/** @return the component of the name in the open schematic */
	static Component2 comp(String name) {
		for (Component2 c : Editor.getFile().getComponents(true))
			if (c.name.equals(name))
				return c;
		throw new AssertionError("no " + name);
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
