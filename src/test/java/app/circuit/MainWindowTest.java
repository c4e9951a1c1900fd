/*
 * Starts the application through main with a temporary user.home and the divider example, then
 * checks for a visible window with menus, a circuit named divider and a drawn icon. A click at
 * model point (125|140), converted to screen coordinates on the event thread, must select the wire
 * of node 1.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start builds the window, shows the circuit, and a click selects what it hits. */
class MainWindowTest {
	@TempDir
	Path home;

	@Test
	void startOpensWindowWithCircuitAndClickSelects() throws Exception {
		System.setProperty("user.home", home.toString());
		MainWindow.main(new String[] { "example_circuits/divider.sch" });
		MainWindow w = Editor.mainView;
		assertTrue(w.isVisible());
		assertTrue(w.getJMenuBar().getMenuCount() > 0);
		assertEquals("divider", Editor.getCircuit().getName());
		assertNotNull(w.canvas.getIcon());
		SwingUtilities.invokeAndWait(() -> {
			CanvasMouseListener l = w.getMouseListener();
			int marginX = (w.canvas.getWidth() - l.canvas.getWidth()) / 2;
			int marginY = (w.canvas.getHeight() - l.canvas.getHeight()) / 2;
			// model point (125|140) lies on the wire from V1 to R1
			int x = 125 - l.canvas.offsetX + l.canvas.padX + marginX - w.scrollPane.getViewport().getViewPosition().x;
			int y = 140 - l.canvas.offsetY + l.canvas.padY + marginY - w.scrollPane.getViewport().getViewPosition().y;
			l.mouseClicked(new MouseEvent(w.scrollPane, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
		});
		assertTrue(w.propertiesPanel.item instanceof Wire);
		assertEquals(1, ((Wire) w.propertiesPanel.item).node.index);
		SwingUtilities.invokeAndWait(w::dispose);
	}
}
