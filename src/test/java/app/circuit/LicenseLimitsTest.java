package app.circuit;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The free edition's limits on a solution and on an unmade user folder; the registration question. */
class LicenseLimitsTest {
	@TempDir
	Path dir;

	@BeforeEach
	void home() {
		System.setProperty("user.home", dir.toString());
	}

	/** presses the button of each index in the next question or message windows in turn; stopped by interrupt */
	private static Thread press(int... buttons) {
		Thread t = new Thread(() -> {
			List<Window> done = new ArrayList<>();
			try {
				for (int b : buttons) {
					JOptionPane op = null;
					while (op == null) {
						Thread.sleep(50);
						for (Window w : Window.getWindows())
							if (op == null && w.isShowing() && !done.contains(w)
									&& (op = TestWindows.find(w, JOptionPane.class)) != null)
								done.add(w);
					}
					JButton button = TestWindows.all(op, JButton.class, x -> true).get(b);
					SwingUtilities.invokeLater(button::doClick);
				}
			} catch (InterruptedException e) {
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** the solution of a raw file of the given size, as a .cns naming it gives it */
	private EditAction analysis(int variables, int points) throws Exception {
		StringBuilder raw = new StringBuilder("Title: x\nPlotname: DC\nFlags: real\nNo. Variables: " + variables
				+ "\nNo. Points: " + points + "\nVariables:\n");
		for (int v = 0; v < variables; v++)
			raw.append('\t').append(v).append("\tv(").append(v).append(")\tvoltage\n");
		raw.append("Values:\n");
		for (int p = 0; p < points; p++)
			for (int v = 0; v < variables; v++)
				raw.append(v == 0 ? p + "\t" : "\t").append(p).append('\n');
		File file = dir.resolve("x.raw").toFile();
		Files.writeString(file.toPath(), raw);
		FileElement element = new FileElement();
		element.fileField.setText(file.getPath());
		return new EditAction(element);
	}

	@Test
	void aSweepWithMorePointsThanTheFreeEditionShowsIsNotAnimated() throws Exception {
		for (String name : new String[] { "divider.sch", "divider.cns" })
			Files.writeString(dir.resolve(name), Files.readString(Path.of("example_circuits", name))
					.replace("values=0|10|0.5|", "values=0|" + AppConstants.rowLimit(0) + "|1|"));
		Thread answer = press(0);
		assertTrue(ResultLoader.load(dir.resolve("divider.sch").toFile()));
		answer.interrupt();
		assertNotNull(Editor.getFile());
		assertNull(Editor.getSolution());
	}

	@Test
	void aSolutionWithinBothLimitsIsAnimatedOneRowMoreIsNot() throws Exception {
		EditAction within = analysis(AppConstants.columnLimit(0), AppConstants.rowLimit(0));
		Editor.execute(within);
		assertSame(within, Editor.getSolution());
		Thread answer = press(0);
		Editor.execute(analysis(AppConstants.columnLimit(0) + 1, 2));
		answer.interrupt();
		assertSame(within, Editor.getSolution());
	}

	@Test
	void anUnmadeUserFolderKeepsTheFreeLimits() throws Exception {
		Files.writeString(dir.resolve(".circuit_animator"), "a file, not a folder");
		Thread answer = press(0, 0, 0);
		LicenseInfo info = new LicenseInfo();
		assertEquals(AppConstants.rowLimit(0), new LicenseFileReader().cacheIndex);
		assertFalse(info.checkSymbolCount(AppConstants.symbolLimit(0) + 1));
		answer.interrupt();
		assertNotNull(info.limitMessage(1, AppConstants.rowLimit(0) + 1));
	}

	@Test
	void theRegistrationQuestionActsByTheButtonPicked() throws Exception {
		File file = new File(AppPaths.resolve(AppPaths.LICENSE_FILE));
		file.getParentFile().mkdirs();
		String stored = (System.currentTimeMillis() - 1000L) + "\nholder\n0123456789abcdef\n"
				+ LayoutUtil.formatTime(System.currentTimeMillis()) + "\n";
		Files.writeString(file.toPath(), stored);
		LicenseInfo before = Editor.license;
		Editor.license = new LicenseInfo();
		RegistrationDialog dialog = new RegistrationDialog();
		dialog.nameField.setText("other");
		try {
			Thread answer = press(1);
			TestWindows.click(dialog.statusField, DialogMouseListener.class);
			answer.interrupt();
			assertEquals(stored, Files.readString(file.toPath()));
			answer = press(2, 0);
			TestWindows.click(dialog.statusField, DialogMouseListener.class);
			answer.interrupt();
			assertTrue(Files.readString(file.toPath()).contains("\nholder\nother\n"));
		} finally {
			dialog.dispose();
			Editor.license = before;
		}
	}
}
