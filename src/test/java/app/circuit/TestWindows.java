package app.circuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows in the tests: clicks, finds components, answers modal windows. */
final class TestWindows {
	/** the text of the last message box or question answered */
	static volatile String message;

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
	static ComponentItem comp(String name) {
		for (ComponentItem c : Editor.getFile().getComponents(true))
			if (c.name.equals(name))
				return c;
		throw new AssertionError("no " + name);
	}

	/**
	 * waits (20 s at most), in a thread of its own, for count windows that fit which to show, and
	 * hands each to press on the event thread once it has been seen on two rounds 50 ms apart (so
	 * that the events of its showing come first); @return the latch that {@link #answered} waits on
	 */
	static CountDownLatch answer(Predicate<Window> which, Consumer<Window> press, int count) {
		CountDownLatch latch = new CountDownLatch(count);
		Thread t = new Thread(() -> {
			Set<Window> seen = new HashSet<>();
			List<Window> done = new LinkedList<>();
			for (int i = 0; i < 400 && done.size() < count; i++) {
				for (Window w : Window.getWindows())
					if (done.size() < count && w.isShowing() && !done.contains(w) && which.test(w) && !seen.add(w)) {
						done.add(w);
						SwingUtilities.invokeLater(() -> {
							press.accept(w);
							latch.countDown();
						});
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		return latch;
	}

	/**
	 * answers the next count message boxes, questions and file choosers: a message box or question
	 * gets its button number option (OK and yes 0, no 1), a file chooser picks file (null cancels)
	 */
	static CountDownLatch answer(File file, int option, int count) {
		return answer(w -> find(w, JFileChooser.class) != null || find(w, JOptionPane.class) != null, w -> {
			JFileChooser fc = find(w, JFileChooser.class);
			JOptionPane op = find(w, JOptionPane.class);
			if (fc == null) {
				message = String.valueOf(op.getMessage());
				all(op, JButton.class, b -> true).get(option).doClick();
			} else if (file == null)
				fc.cancelSelection();
			else {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		}, count);
	}

	/** the colour chooser takes the colour and its OK button is pressed */
	static CountDownLatch answerColor(Color color) {
		return answer(w -> find(w, JColorChooser.class) != null, w -> {
			find(w, JColorChooser.class).setColor(color);
			((JDialog) w).getRootPane().getDefaultButton().doClick();
		}, 1);
	}

	/** the model chooser is closed by its close box, and the question whether to close without models gets yes */
	static CountDownLatch closeModelChooser() {
		return answer(ModelChooserDialog.class::isInstance, w -> {
			answer(null, JOptionPane.YES_OPTION, 1);
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		}, 1);
	}

	/**
	 * types the key in the main window w, which is brought to the front and gets the focus first,
	 * as a user clicks it (the answered dialogs took the focus)
	 */
	static void key(MainWindow w, char c, int modifiers) throws Exception {
		for (int i = 0; i < 200 && !w.isActive(); i++) {
			if (i % 25 == 0)
				SwingUtilities.invokeAndWait(() -> {
					w.toFront();
					w.requestFocus();
				});
			Thread.sleep(20);
		}
		if (!w.isActive())
			throw new AssertionError("the main window does not become active");
		SwingUtilities.invokeAndWait(() -> new KeyShortcutDispatcher(w).dispatchKeyEvent(
				new KeyEvent(w, KeyEvent.KEY_TYPED, 0, modifiers, KeyEvent.VK_UNDEFINED, c)));
	}

	/** a step of a test */
	interface Action {
		void run() throws Exception;
	}

	/** runs action and answers the message box or question it shows with button option; @return its text */
	static String answering(int option, Action action) throws Exception {
		CountDownLatch latch = answer(null, option, 1);
		action.run();
		answered(latch);
		return message;
	}

	/** waits until the windows are answered; fails when they did not show */
	static void answered(CountDownLatch latch) throws InterruptedException {
		if (!latch.await(25, TimeUnit.SECONDS))
			throw new AssertionError("no window to answer");
	}
}
