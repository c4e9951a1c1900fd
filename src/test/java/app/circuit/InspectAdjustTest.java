/*
 * Drives the running main window through inspection and drawing features: hover tooltips, clicks
 * under zoom, the properties panel, node colour, drawing functions, curves, drawing parameters,
 * zoom and the settings dialog. One window, opened on the divider example with a temporary home
 * folder, is shared by every test through a static field. After each test, zoom goes back to 100%,
 * the panel selection is cleared and the curve list emptied, so the next test starts from that
 * state. Swing changes run on the event thread through invokeAndWait, and TestWindows helpers
 * answer the message boxes that dialogs raise on bad input and return their text.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Inspecting the diagram and adjusting how it is drawn, each from the main window. */
class InspectAdjustTest {
	static MainWindow w;

	@BeforeAll
	static void start() throws Exception {
		// Setting user.home to a new temporary folder before Settings.reload gives this run its
		// own home folder for whatever is stored under it.
		System.setProperty("user.home", Files.createTempDirectory("inspecthome").toString());
		Settings.reload();
		MainWindow.main(new String[] { "example_circuits/divider.sch" });
		// main leaves the window it built in Editor.mainView, and every test reaches the panels
		// through this one instance.
		w = Editor.mainView;
		SwingUtilities.invokeAndWait(() -> w.toFront());
	}

	@AfterEach
	void back() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Tests that compute screen points or look up panel rows rely on starting at 100% zoom
			// with nothing selected.
			Scaling.set(100, 100);
			w.propertiesPanel.showSelection(null);
		});
		// Curves live in a static list, so without this a curve from one test would still be
		// counted by the size check in the next.
		Editor.curves.clear();
	}

	@AfterAll
	static void end() throws Exception {
		InfoControl.hide();
		SwingUtilities.invokeAndWait(w::dispose);
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static JButton button(Container c, String text, int n) {
		// Collects every JButton under c whose text is exactly text and takes the n-th in search
		// order; in dialogs with one set/reset pair per row, n is the row index.
		return all(c, JButton.class, b -> text.equals(b.getText())).get(n);
	}

	static Window shownWindow(Class<?> type) {
		// Takes the first showing window of the given type; get() throws and fails the test when
		// no such dialog opened.
		return List.of(Window.getWindows()).stream().filter(x -> type.isInstance(x) && x.isShowing()).findFirst().get();
	}

	/** the point of the scroll pane showing the model point (mx|my) at the current zoom */
	static Point shown(int mx, int my) {
		NetworkCanvas p = w.getMouseListener().canvas;
		Point vp = w.scrollPane.getViewport().getViewPosition();
		float sx = Scaling.getScaleX(), sy = Scaling.getScaleY();
		// The model point is shifted by the canvas offset and padding, scaled, centred by half the
		// room the scaled canvas leaves in the view, and made relative to the scrolled viewport.
		// For example, at scale 2 with offset 0 and padding 10, model x 100 gives (100+10)*2 =
		// 220, plus half the spare width, minus the scroll x.
		return new Point(Math.round((mx - p.offsetX + p.padX) * sx + (w.canvas.getWidth() - p.getWidth() * sx) / 2) - vp.x,
				Math.round((my - p.offsetY + p.padY) * sy + (w.canvas.getHeight() - p.getHeight() * sy) / 2) - vp.y);
	}

	static void clickAt(int mx, int my) throws Exception {
		edt(() -> {
			Point s = shown(mx, my);
			// Calls the listener directly with a synthetic click in scroll-pane coordinates, so
			// the real pointer position does not matter.
			w.getMouseListener().mouseClicked(new MouseEvent(w.scrollPane, MouseEvent.MOUSE_CLICKED, 0, 0, s.x, s.y, 1, false));
		});
	}

	@Test
	void hoverTooltipKeysAndZoomedClicks() throws Exception {
		Settings.set(SettingKeys.DESCRIPTION_MODE, (byte) 3);
		ComponentItem v1 = comp("V1");
		// Windows left over from earlier tests are disposed so that the key presses and the hover
		// reach the main window.
		for (Window x : Window.getWindows())
			if (x != w)
				edt(x::dispose);
		key(w, 'i', 0); // off and on: the hover starts in this window
		key(w, 'I', KeyEvent.SHIFT_DOWN_MASK);
		// The hover thread starts and fills the tooltip on its own, so the real pointer is moved
		// over model point (100|200), where V1 lies, and rechecked up to 50 times at 100 ms.
		for (int i = 0; i < 50 && (Editor.hoverThread == null || w.scrollPane.getToolTipText() == null); i++) {
			Point s = shown(100, 200);
			Point on = w.scrollPane.getLocationOnScreen();
			new Robot().mouseMove(on.x + s.x, on.y + s.y);
			Thread.sleep(100);
		}
		HoverTooltipThread hover = Editor.hoverThread;
		assertSame(v1, hover.getItemTarget());
		assertTrue(w.scrollPane.getToolTipText().contains("DC voltage source"));
		key(w, 'i', 0);
		// Once 'i' switches hover off, the thread is expected to end; join waits at most three
		// seconds before hover and the tooltip are checked as off.
		hover.join(3000);
		assertFalse(Editor.hoverEnabled);
		assertNull(w.scrollPane.getToolTipText());

		// At 200% zoom the click at model point (260|200) must still land on R2, so the click path
		// has to undo the scale.
		edt(() -> Scaling.set(200, 200));
		clickAt(260, 200);
		assertSame(comp("R2"), w.propertiesPanel.item);
		assertTrue(PropertiesPanel.describe(w.propertiesPanel.item).contains("indiv=\"R2 "));
		// The first press leaves a panel 20 pixels wide, and after the third it is at least 200
		// wide again.
		key(w, 'x', 0);
		assertEquals(20, w.propertiesPanel.getPreferredSize().width);
		key(w, 'x', 0);
		key(w, 'x', 0);
		assertTrue(w.propertiesPanel.getPreferredSize().width >= 200);
	}

	@Test
	void valueRowAndComponentGroup() throws Exception {
		// A copy of the DC voltage source library row, renamed battery, is appended so the group
		// dialog has two entries to list; the finally block removes it so the shared library is
		// left as found.
		int model = TemplateType.Model.ordinal();
		String[] entry = ResultLoader.library.stream().filter(e -> e[model].trim().equals("DC voltage source")).findFirst().get().clone();
		entry[model] = "battery";
		ResultLoader.library.add(entry);
		try {
			ComponentItem v1 = comp("V1");
			edt(() -> w.propertiesPanel.showSelection(v1));
			JLabel value = all(w.propertiesPanel, JLabel.class, l -> "U=10 V".equals(l.getText())).get(0);
			// Clicking the U=10 V label hides that value on V1, which isVisible(0) then reports.
			edt(() -> click(value, MouseListener.class));
			assertFalse(v1.isVisible(0));
			// The label that opens the component group is found by its listener type rather than
			// by its text.
			JLabel open = all(w.propertiesPanel, JLabel.class,
					l -> List.of(l.getMouseListeners()).stream().anyMatch(m -> m instanceof ComponentsClickListener)).get(0);
			edt(() -> click(open, ComponentsClickListener.class));
			Window d = shownWindow(ComponentsDialog.class);
			assertEquals(2, all(d, JLabel.class, l -> l.getText().equals("battery") || l.getText().equals("DC voltage source")).size());
			edt(d::dispose);
		} finally {
			ResultLoader.library.removeLast();
		}
	}

	@Test
	void nodeColourAndDrawingFunction() throws Exception {
		Node node = comp("V1").pins()[0].node;
		edt(() -> w.propertiesPanel.showSelection(node.getWire()));
		// The colour answer is armed before the click opens the chooser, and the returned latch is
		// handed to answered afterwards.
		CountDownLatch chosen = answerColor(Color.MAGENTA);
		edt(() -> click(w.propertiesPanel.colorButton, ColorClickListener.class));
		answered(chosen);
		assertEquals(Color.MAGENTA, node.color);
		assertEquals(Color.MAGENTA, w.propertiesPanel.colorButton.getBackground());

		DrawingFunctionDialog d = new DrawingFunctionDialog(node);
		Runnable set = () -> click(button(d.getContentPane(), "set", 0), FunctionButtonListener.class);
		d.fields[0].setText("const 5");
		edt(set);
		CurveFunction function = node.drawingFunction;
		// A constant function gives 5 whatever its two arguments are.
		assertEquals(5, function.evaluate(3.0, 7));
		d.fields[0].setText("konst 5");
		// A misspelt function type raises a message whose text answering returns after pressing
		// its first button; the function set before must remain the same object.
		assertTrue(answering(0, () -> edt(set)).contains("specifying the function type"), message);
		assertSame(function, node.drawingFunction);
		edt(() -> click(button(d.getContentPane(), "reset", 0), FunctionButtonListener.class));
		assertNull(node.drawingFunction);
		// After reset, a bad entry must not bring any function back, so drawingFunction stays
		// null.
		d.fields[0].setText("konst 5");
		answering(0, () -> edt(set));
		assertNull(node.drawingFunction);
		edt(d::dispose);
	}

	@Test
	void valueTextFollowsSpinnerAndTypedValue() throws Exception {
		ComponentItem r1 = comp("R1");
		edt(() -> w.propertiesPanel.showSelection(r1));
		JSpinner x = all(w.propertiesPanel, JSpinner.class, sp -> "xtext".equals(sp.getToolTipText())).get(0);
		// The spinner value and text typed into its editor both move R1's text offset; a word
		// leaves the last number and turns the xtext caption red.
		edt(() -> x.setValue(40));
		assertEquals(40, r1.textOffset.x);
		JTextField typed = ((JSpinner.DefaultEditor) x.getEditor()).getTextField();
		edt(() -> typed.setText("-12"));
		assertEquals(-12, r1.textOffset.x);
		edt(() -> typed.setText("left"));
		assertEquals(-12, r1.textOffset.x);
		JLabel caption = all(w.propertiesPanel, JLabel.class, l -> "xtext".equals(l.getText())).get(0);
		assertEquals(Color.RED, caption.getBackground());
	}

	@Test
	void curvesAreAddedEditedFilledAndRemoved() throws Exception {
		ComponentItem v1 = comp("V1");
		edt(() -> w.propertiesPanel.showSelection(v1));
		// handleMouse with no event on the first field row adds one curve for V1's first pin.
		edt(() -> w.propertiesPanel.fieldRows[0].handleMouse(null));
		assertEquals(1, Editor.curves.size());
		CurveSpec curve = Editor.curves.getFirst();
		assertSame(v1.pins()[0], curve.pin);
		NetworkCanvas p = w.getMouseListener().canvas;
		// The label origin plus the canvas offset, moved 10 left and 20 down, is the point this
		// test clicks to open the curve's edit dialog.
		int[] label = NetworkCanvas.getLabelOrigin();
		clickAt(label[0] + p.offsetX - 10, label[1] + p.offsetY + 20);
		Window d = shownWindow(CurveEditDialog.class);
		CurvePanel page = all(d, CurvePanel.class, c -> true).get(0);

		JTextField text = (JTextField) page.names.get(0);
		Runnable apply = () -> click((Component) page.rightButtons.get(0), CurveButtonListener.class);
		text.setText("range 0 1");
		edt(apply);
		assertEquals("range 0 1", curve.getText());
		text.setText("rank 0 1");
		assertTrue(answering(0, () -> edt(apply)).contains("specifying the function type"), message);
		assertEquals("range 0 1", curve.getText());

		// The first slider on the curve page writes the curve's fill directly.
		edt(() -> all(page, javax.swing.JSlider.class, sl -> true).get(0).setValue(40));
		assertEquals(40, curve.fill);

		// The first left button removes the curve both from Editor.curves and from the page's own
		// button list.
		edt(() -> click((Component) page.leftButtons.get(0), CurveButtonListener.class));
		assertTrue(Editor.curves.isEmpty());
		assertTrue(page.leftButtons.isEmpty());
		edt(d::dispose);
	}

	@Test
	void drawingParametersSetAndReset() throws Exception {
		DrawingParametersDialog d = new DrawingParametersDialog();
		// The dialog has one set and one reset button per parameter, so this ordinal picks both
		// the field and its buttons.
		int i = CurveParameter.I_ARROW_DISTANCE.ordinal();
		Runnable set = () -> click(button(d.getContentPane(), "set", i), ParameterFieldListener.class);
		d.fields[i].setText("constant 9");
		edt(set);
		CurveFunction distance = Editor.getArrowSettings().getSettings(CurveParameter.I_ARROW_DISTANCE);
		assertEquals(9, distance.evaluate(0, 100));
		// A type with no argument is refused with a message, and the stored function stays the
		// same instance.
		d.fields[i].setText("constant");
		assertTrue(answering(0, () -> edt(set)).contains("exactly one parameter"), message);
		assertSame(distance, Editor.getArrowSettings().getSettings(CurveParameter.I_ARROW_DISTANCE));
		// Reset writes the default text constant 5 back into the field and applies it as well.
		edt(() -> click(button(d.getContentPane(), "reset", i), ParameterFieldListener.class));
		assertEquals("constant 5", d.fields[i].getText());
		assertEquals(5, Editor.getArrowSettings().getSettings(CurveParameter.I_ARROW_DISTANCE).evaluate(0, 100));
		edt(() -> click(button(d.getContentPane(), "close", 0), DialogButtonListener.class));
		assertFalse(d.isDisplayable());
	}

	@Test
	void zoomScalesDiagramAndSpinnerSteps() throws Exception {
		edt(() -> w.propertiesPanel.showSelection(comp("R1")));
		ZoomScaleDialog d = new ZoomScaleDialog();
		// Different percentages per axis show that each axis scales on its own: the icon is twice
		// the painted image height, and the xtext spinner step becomes 4.
		d.xScaleField.setText("50");
		d.yScaleField.setText("200");
		edt(() -> click(d.setButton, ZoomScaleListener.class));
		assertEquals(0.5f, Scaling.getScaleX());
		assertEquals(Math.round(w.painter.image.getHeight() * 2f), w.canvas.getIcon().getIconHeight());
		JSpinner x = all(w.propertiesPanel, JSpinner.class, sp -> "xtext".equals(sp.getToolTipText())).get(0);
		assertEquals(4, ((SpinnerNumberModel) x.getModel()).getStepSize());

		// Zero and a word are both refused: both fields turn yellow and the x zoom stays at 50.
		d.xScaleField.setText("0");
		d.yScaleField.setText("wide");
		answering(0, () -> edt(() -> click(d.setButton, ZoomScaleListener.class)));
		assertEquals(Color.YELLOW, d.xScaleField.getBackground());
		assertEquals(Color.YELLOW, d.yScaleField.getBackground());
		assertEquals(50, Scaling.xPercent());

		// Ctrl with plus zooms in one step, here from 50 to 63 percent.
		key(w, '+', KeyEvent.CTRL_DOWN_MASK);
		assertEquals(63, Scaling.xPercent());
		edt(() -> click(d.closeButton, ZoomScaleListener.class));
		assertFalse(d.isDisplayable());
	}

	@Test
	void settingsSaveRepaintsAndOutOfRangeSavesNothing() throws Exception {
		File file = new File(Settings.filePath);
		SettingsDialog d = new SettingsDialog();
		// The height field is found by showing the current INFOHEIGHT value together with a
		// tooltip that mentions whole numbers.
		JTextField height = all(d, JTextField.class, f -> f.getText().equals("" + Settings.get(IntSetting.INFOHEIGHT))
				&& f.getToolTipText() != null && f.getToolTipText().contains("whole number")).get(0);
		// 1001 is one above the allowed 1000, so save must refuse it, turn the field yellow and
		// leave the settings file's modification time unchanged.
		height.setText("1001");
		long before = file.lastModified();
		String said = answering(0, () -> edt(() -> click(button(d.getContentPane(), "save", 0), SettingsSaveListener.class)));
		assertTrue(said.contains("whole number between 20 and 1000"), said);
		assertEquals(Color.YELLOW, height.getBackground());
		assertEquals(before, file.lastModified());

		// A valid height 100 above the current one is saved; the base image then grows by exactly
		// 100, and the file holds the new value after a line break and before a semicolon.
		int shown = ResultLoader.base.getHeight();
		height.setText("" + (Settings.get(IntSetting.INFOHEIGHT) + 100));
		answering(0, () -> edt(() -> click(button(d.getContentPane(), "save", 0), SettingsSaveListener.class)));
		assertEquals(shown + 100, ResultLoader.base.getHeight());
		assertTrue(Files.readString(file.toPath()).contains("\n" + Settings.get(IntSetting.INFOHEIGHT) + ";"));
		edt(() -> click(button(d.getContentPane(), "close", 0), CloseListener.class));
		assertFalse(d.isDisplayable());
	}
}
