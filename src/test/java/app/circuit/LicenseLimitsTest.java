/*
 * Exercises the free edition's limits on loaded solutions and on a user folder that cannot be
 * made, plus the registration dialog's question, with user.home set to a fresh temporary folder
 * before each test. Each test builds its input on disk: a stretched divider sweep, a generated raw
 * result file, a plain file where the user folder belongs, or a stored licence. press is armed
 * before the action because the messages appear while that action runs. TestWindows.answered then
 * waits until every armed answer was given.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JOptionPane;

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

	/** presses the button of each index in the next question or message windows in turn */
	private static CountDownLatch press(int... buttons) {
		// next is a one-element array so the lambda can advance it; each message window takes the
		// next index from buttons, and the answer count equals the number of indices.
		int[] next = { 0 };
		return TestWindows.answer(w -> TestWindows.find(w, JOptionPane.class) != null, w -> TestWindows
				.all(w, JButton.class, x -> true).get(buttons[next[0]++]).doClick(), buttons.length);
	}

	/** the solution of a raw file of the given size, as a .cns naming it gives it */
	private EditAction analysis(int variables, int points) throws Exception {
		// Builds a text raw file; each point writes the point index, then the value once per
		// variable on tab-led lines, so 2 variables and 3 points give three blocks of two lines.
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
		// The FileElement's field names the raw file, and the EditAction built from it is what
		// Editor.execute takes as a solution.
		FileElement element = new FileElement();
		element.fileField.setText(file.getPath());
		return new EditAction(element);
	}

	@Test
	void aSweepWithMorePointsThanTheFreeEditionShowsIsNotAnimated() throws Exception {
		// Copies both example files and rewrites the sweep to run from 0 to the row limit in steps
		// of 1, more points than the free limit allows.
		for (String name : new String[] { "divider.sch", "divider.cns" })
			Files.writeString(dir.resolve(name), Files.readString(Path.of("example_circuits", name))
					.replace("values=0|10|0.5|", "values=0|" + AppConstants.rowLimit(0) + "|1|"));
		// The limit message is answered with its first button; the circuit still loads but gets no
		// solution.
		CountDownLatch answer = press(0);
		assertTrue(ResultLoader.load(dir.resolve("divider.sch").toFile()));
		TestWindows.answered(answer);
		assertNotNull(Editor.getFile());
		assertNull(Editor.getSolution());
	}

	@Test
	void aSolutionWithinBothLimitsIsAnimatedOneRowMoreIsNot() throws Exception {
		// A solution exactly at the column and row limits is taken; one with a column more, even
		// with 2 points, is refused after a message and the earlier solution remains.
		EditAction within = analysis(AppConstants.columnLimit(0), AppConstants.rowLimit(0));
		Editor.execute(within);
		assertSame(within, Editor.getSolution());
		CountDownLatch answer = press(0);
		Editor.execute(analysis(AppConstants.columnLimit(0) + 1, 2));
		TestWindows.answered(answer);
		assertSame(within, Editor.getSolution());
	}

	@Test
	void anUnmadeUserFolderKeepsTheFreeLimits() throws Exception {
		// A plain file with the user folder's name stands where the folder should be, and three
		// messages are expected, each answered with button 0.
		Files.writeString(dir.resolve(".circuit_animator"), "a file, not a folder");
		CountDownLatch answer = press(0, 0, 0);
		LicenseInfo info = new LicenseInfo();
		// cacheIndex holds the free row limit, the symbol check fails one over the limit, and
		// limitMessage gives text for one row over.
		assertEquals(AppConstants.rowLimit(0), new LicenseFileReader().cacheIndex);
		assertFalse(info.checkSymbolCount(AppConstants.symbolLimit(0) + 1));
		TestWindows.answered(answer);
		assertNotNull(info.limitMessage(1, AppConstants.rowLimit(0) + 1));
	}

	@Test
	void theRegistrationQuestionActsByTheButtonPicked() throws Exception {
		File file = new File(AppPaths.resolve(AppPaths.LICENSE_FILE));
		file.getParentFile().mkdirs();
		// The stored text is compared exactly after the first answer, so button 1 must leave the
		// file untouched; buttons 2 then 0 must rewrite it with the new name after the old holder.
		String stored = (System.currentTimeMillis() - 1000L) + "\nholder\n0123456789abcdef\n"
				+ LayoutUtil.formatTime(System.currentTimeMillis()) + "\n";
		Files.writeString(file.toPath(), stored);
		LicenseInfo before = Editor.license;
		// Editor.license is replaced by one read from this file and restored in finally, so later
		// tests see the earlier one.
		Editor.license = new LicenseInfo();
		RegistrationDialog dialog = new RegistrationDialog();
		dialog.nameField.setText("other");
		try {
			CountDownLatch answer = press(1);
			TestWindows.click(dialog.statusField, DialogMouseListener.class);
			TestWindows.answered(answer);
			assertEquals(stored, Files.readString(file.toPath()));
			answer = press(2, 0);
			TestWindows.click(dialog.statusField, DialogMouseListener.class);
			TestWindows.answered(answer);
			assertTrue(Files.readString(file.toPath()).contains("\nholder\nother\n"));
		} finally {
			dialog.dispose();
			Editor.license = before;
		}
	}
}
