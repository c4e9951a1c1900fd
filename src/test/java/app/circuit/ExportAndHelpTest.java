/*
 * Drives export, help and tool windows directly, opening the main window only where a test needs
 * it: path settings, the video creator, the camera dialog, copy, print and step export, symbol
 * counting, library install, the solution row limit, about, deleting the work folder, the model
 * chooser, the help menu and the text viewer. user.home points at a class-wide temporary folder,
 * and two tests also set app.root, clearing it in finally. Each test acts through a window's
 * buttons or listeners and then checks files, colours, clipboard contents or a reported message.
 * Windows are disposed at the end, the main window on the event thread through invokeAndWait.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.awt.print.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.swing.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export, help and tool windows: what the other tests leave out, and their error paths. */
class ExportAndHelpTest {
	@TempDir
	static Path home;
	static final File example = new File("example_circuits/divider.sch").getAbsoluteFile();

	@BeforeAll
	static void userFolder() {
		System.setProperty("user.home", home.toString());
	}

	@Test
	void pathSettingsShowTheCurrentPathsAndSaveThem() throws Exception {
		// app.root is where the dialog reads path_files, one text file per external program with
		// the path on its first line.
		Path root = home.resolve("root");
		Files.createDirectories(root.resolve("path_files"));
		Files.writeString(root.resolve("path_files/ffmpeg.txt"), "/opt/ff/ffmpeg\n");
		System.setProperty("app.root", root.toString());
		try {
			PathSettingsDialog dialog = new PathSettingsDialog();
			List<JTextField> fields = new ArrayList<>();
			List<JButton> saves = new ArrayList<>();
			// Fields and save buttons are gathered in the order of the dialog's content, so
			// ExternalProgram.FFMPEG's ordinal picks the ffmpeg row in each list.
			for (Component c : dialog.content.getComponents())
				if (c instanceof JTextField)
					fields.add((JTextField) c);
				else if (c instanceof JButton)
					saves.add((JButton) c);
			int ffmpeg = ExternalProgram.FFMPEG.ordinal();
			assertEquals("/opt/ff/ffmpeg", fields.get(ffmpeg).getText());
			// The spaces around the typed path are trimmed before it is saved.
			fields.get(ffmpeg).setText(" /usr/bin/ffmpeg ");
			saves.get(ffmpeg).doClick();
			assertEquals("/usr/bin/ffmpeg", Files.readString(root.resolve("path_files/ffmpeg.txt")).trim());
		} finally {
			// Cleared in finally, so later tests use the default root even when an assertion
			// fails.
			System.clearProperty("app.root");
		}
	}

	@Test
	void videoFileInAMissingFolderTurnsYellow() {
		VideoCreatorFrame frame = new VideoCreatorFrame();
		// A video file in a folder that does not exist turns the field yellow, and one in an
		// existing folder turns it green.
		frame.videoPathField.setText(home.resolve("missing/clip").toString());
		assertEquals(Color.yellow, frame.videoPathField.getBackground());
		frame.videoPathField.setText(home.resolve("clip").toString());
		assertEquals(Color.GREEN, frame.videoPathField.getBackground());
		frame.dispose();
	}

	@Test
	void imageWithoutCodeTurnsStatusRedAndLoadsNothing() throws Exception {
		File png = home.resolve("blank.png").toFile();
		// A blank 60 by 60 image holds no code, so the dialog must report failure and keep the
		// open file.
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		assertNotNull(new ClipboardGrabber().grab(png.getPath(), 'f'));
		File before = Editor.getOpenFile();
		CameraDialog dialog = new CameraDialog();
		dialog.pasteFromClipboard();
		assertEquals(Color.RED, dialog.statusLabel.getBackground());
		assertEquals(before, Editor.getOpenFile());
		dialog.dispose();
	}

	@Test
	void copyPrintExportAndToggle() throws Exception {
		MainWindow.main(new String[] { example.getPath() });
		MainWindow w = Editor.mainView;
		try {
			// Ctrl+C
			BufferedImage shown = InfoControl.getCanvas();
			// export with 'n' is what Ctrl+C does: the shown image goes to the system clipboard,
			// and only its width is compared.
			new ImageExporter().export(shown, 'n');
			Image copied = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
			assertEquals(shown.getWidth(), copied.getWidth(null));
			// 'p': without a print service its dialog only says so; the page is the diagram shown, shrunk to fit
			answering(0, w.exporter::print);
			int width = shown.getWidth(), height = shown.getHeight();
			Paper paper = new Paper();
			// An imageable area offset by (10|20) and exactly the image's size: the diagram is
			// drawn 1:1 at that offset, checked at every third pixel.
			paper.setImageableArea(10, 20, width, height);
			PageFormat format = new PageFormat();
			format.setPaper(paper);
			BufferedImage page = new BufferedImage(width + 10, height + 20, BufferedImage.TYPE_INT_RGB);
			assertEquals(Printable.PAGE_EXISTS, w.exporter.print(page.createGraphics(), format, 0));
			// The whole diagram fits on one page, so page index 1 does not exist.
			assertEquals(Printable.NO_SUCH_PAGE, w.exporter.print(page.createGraphics(), format, 1));
			for (int x = 0; x < width; x += 3)
				for (int y = 0; y < height; y += 3)
					assertEquals(shown.getRGB(x, y), page.getRGB(x + 10, y + 20));
			// With half the width the diagram is shrunk to half, so right of x = width/2 the page
			// stays black (0).
			paper.setImageableArea(0, 0, width / 2, height);
			format.setPaper(paper);
			page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			w.exporter.print(page.createGraphics(), format, 0);
			assertEquals(0, page.getRGB(width / 2 + 1, height / 2 + 1) & 0xffffff, "shrunk to half");
			// 'd'
			File dir = Files.createDirectories(home.resolve("steps")).toFile();
			// The folder chooser is answered with the steps folder; one file per sweep point is
			// written there, so the count equals the length of the solution's first data row.
			CountDownLatch chosen = answer(dir, 0, 1);
			ResultLoader.exportAll();
			answered(chosen);
			assertEquals(Editor.getSolution().data[0].length, dir.list().length);
			// 't' from the last mode wraps to the first
			int i = SettingKeys.DESCRIPTION_MODE.ordinal();
			// Set to the highest description mode, so the toggle must wrap around to the spinner's
			// minimum.
			Settings.set(SettingKeys.DESCRIPTION_MODE, (byte) Settings.spinnerMaxs[i]);
			LayoutUtil.toggleLayout();
			assertEquals(Settings.spinnerMins[i], Settings.get(SettingKeys.DESCRIPTION_MODE));
		} finally {
			SwingUtilities.invokeAndWait(w::dispose);
		}
	}

	@Test
	void gettingStartedCountsSymbolsAndFlagsAPathThatDoesNotExist() throws Exception {
		Path symbols = Files.createDirectories(home.resolve("symbols"));
		String lib = "(kicad_symbol_lib (version 20211014)\n";
		for (int i = 0; i < 8; i++)
			lib += "  (symbol \"S" + i + "\"\n    (symbol \"S" + i + "_0_1\")\n  )\n";
		Files.writeString(symbols.resolve("a.kicad_sym"), lib + ")\n");
		// Eight symbols in the .kicad_sym file, whose _0_1 units are not counted, and four DEF
		// blocks in the .lib file give the 12 in the status.
		Files.writeString(symbols.resolve("b.lib"), "DEF A\nENDDEF\nDEF B\nENDDEF\nDEF C\nENDDEF\nDEF D\nENDDEF\n");
		JPanel p = new JPanel();
		SpringLayout layout = new SpringLayout();
		SymbolDirPanel panel = new SymbolDirPanel(p, layout);
		panel.layoutPanel(p, layout);
		assertTrue(panel.checkSymbolDir(symbols.toFile()));
		assertTrue(panel.statusArea.getText().contains(" 12 "), panel.statusArea.getText());
		assertEquals(Color.green, panel.statusArea.getBackground());
		// A folder that does not exist turns the status orange.
		panel.checkSymbolDir(home.resolve("nowhere").toFile());
		assertEquals(Color.ORANGE, panel.statusArea.getBackground());
	}

	@Test
	void declinedOverwriteOfPathFilesInstallsNothing() throws Exception {
		Path root = home.resolve("installed"), src = home.resolve("source");
		for (Path p : new Path[] { root, src })
			Files.createDirectories(p.resolve("path_files"));
		Files.createDirectories(src.resolve("libraries"));
		// The installed ngspice path file differs from the source one, so the install asks before
		// overwriting it.
		Files.writeString(root.resolve("path_files/ngspice.txt"), "/opt/ngspice\n// a\n// b\n");
		Files.writeString(src.resolve("path_files/ngspice.txt"), "ngspice\n");
		Files.writeString(src.resolve("libraries/not_installed.alib"), "");
		LibraryInstaller installer = new LibraryInstaller(src.toFile(), null);
		installer.pathFilesBox = new JCheckBox("", true);
		installer.librariesBox = new JCheckBox("", true);
		installer.examplesBox = new JCheckBox("", false);
		System.setProperty("app.root", root.toString());
		try {
			// Answering NO_OPTION to the overwrite question stops the whole install: the library
			// is not copied and its box does not turn green.
			answering(JOptionPane.NO_OPTION, () -> new InstallClickHandler(installer).mouseClicked(null));
		} finally {
			System.clearProperty("app.root");
		}
		assertFalse(new File(FileDialogs.userDir, "libraries/not_installed.alib").exists());
		assertNotEquals(Color.green, installer.librariesBox.getBackground());
	}

	@Test
	void solutionOverTheFreeLimitIsReported() throws Exception {
		// Two solutions: one with exactly limit entries in its row and one with limit + 1.
		int limit = AppConstants.rowLimit(0);
		ValidationThread[] runs = new ValidationThread[2];
		for (int i = 0; i < 2; i++) {
			Solution s = new Solution() {};
			s.parts = new String[1][limit + i];
			Arrays.fill(s.parts[0], "0");
			runs[i] = new ValidationThread(s);
		}
		runs[0].start();
		// At the limit the thread ends within 10 s without any message; the one over the limit
		// runs on this thread, so its message, such as "1001 > 1000" for a limit of 1000, can be
		// answered and read.
		runs[0].join(10000);
		assertFalse(runs[0].isAlive(), "no message at the limit");
		String said = answering(0, runs[1]::run);
		assertTrue(said.contains((limit + 1) + " > " + limit), said);
	}

	@Test
	void aboutShowsTheVersionAndItsButtonCloses() {
		AboutDialog about = new AboutDialog();
		assertTrue(about.isVisible());
		byte[] v = CommandRunner.version;
		// The label shows the first three version bytes, each followed by a dot.
		assertTrue(find(about.content, JLabel.class).getText().contains(v[0] + "." + v[1] + "." + v[2] + "."));
		click(find(about.buttonPanel, JButton.class), CloseListener.class);
		assertFalse(about.isDisplayable());
	}

	@Test
	void deleteAsksBeforeTheWorkFolderGoes() throws Exception {
		Editor.license = new LicenseInfo();
		File work = new File(AppPaths.resolve(AppPaths.workDir));
		Files.createDirectories(work.toPath().resolve("sub"));
		Files.writeString(work.toPath().resolve("sub/x.txt"), "x");
		OptionsDialog dialog = new OptionsDialog();
		try {
			// NO_OPTION keeps the work folder with its subfolder, and YES_OPTION removes it, files
			// included.
			answering(JOptionPane.NO_OPTION, () -> click(dialog.deleteButton, ResetConfirmListener.class));
			assertTrue(work.isDirectory());
			answering(JOptionPane.YES_OPTION, () -> click(dialog.deleteButton, ResetConfirmListener.class));
			assertFalse(work.exists());
		} finally {
			dialog.dispose();
		}
	}

	@Test
	void libraryModelMakesTheUnknownComponentKnown() throws Exception {
		Path sch = home.resolve("unknown.sch");
		Files.writeString(sch, Files.readString(example.toPath()).replace("<R R2 ", "<Rx R2 "));
		// The chooser is answered from inside, once: pick resistor, use it, then OK.
		CountDownLatch chosen = answer(ModelChooserDialog.class::isInstance, w -> {
			DefaultModelPage page = find(w, DefaultModelPage.class);
			page.modelList.setSelectedItem("resistor");
			click(page.useButton, MouseAdapterBase.class);
			click(find(w, ChooserButtonPanel.class).okayButton, ChooserButtonListener.class);
		}, 1);
		assertTrue(ResultLoader.load(sch.toFile()));
		answered(chosen);
		ComponentItem rx = comp("R2");
		assertEquals("Rx", rx.getTypeName());
		assertNotNull(rx.model);
		// Type name, position and pins come from the Rx line in the file, and the model from the
		// chosen library entry.
		assertEquals(260, rx.position.getX());
		assertEquals(200, rx.position.getY());
		assertEquals(2, rx.pins().length);
	}

	@Test
	void gettingStartedOpensFromTheHelpMenuWithItsPage() throws Exception {
		// Without a file argument the main window opens with no schematic.
		MainWindow.main(new String[0]);
		MainWindow w = Editor.mainView;
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++)
			for (Component item : w.getJMenuBar().getMenu(i).getMenuComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("Getting started..."))
					SwingUtilities.invokeAndWait(((JMenuItem) item)::doClick);
		GettingStartedFrame frame = (GettingStartedFrame) List.of(Window.getWindows()).stream()
				.filter(x -> x instanceof GettingStartedFrame && x.isShowing()).findFirst().get();
		String said = answering(0, () -> click(frame.gettingStartedButton, GettingStartedClickListener.class));
		// The message asks the user to open the page themselves and ends with its file name,
		// library_set.html.
		assertTrue(said.startsWith("please open it yourself") && said.endsWith("library_set.html"), said);
		click(frame.closeButton, GettingStartedClickListener.class);
		assertFalse(frame.isDisplayable());
		SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	void textViewerWritesKeptChangesBack() throws Exception {
		JTextArea source = new JTextArea("old");
		TextViewer viewer = new TextViewer(source);
		viewer.textArea.setText("new");
		// Closing with changed text asks first, and YES_OPTION writes the edited text back into
		// the source area.
		answering(JOptionPane.YES_OPTION, () -> viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)));
		assertEquals("new", source.getText());
		viewer.dispose();
	}
}
