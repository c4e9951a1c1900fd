/*
 * Drives tool dialogs without showing them to a user. It covers loading a circuit from a QR code
 * through the clipboard, failed QR camera tools, result files, the options dialog, library
 * installation, external program paths, the licence file, and saving and reading back a new model.
 * Modal windows are answered by the TestWindows helpers. Some tests point the app.root property at
 * a temporary install tree and always clear it in finally, because later tests read the same
 * property.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QR loader, options, library installation, registration and the new-model page. */
class ToolDialogsTest {
	@TempDir
	static Path home;
	static final File example = new File("example_circuits/divider.sch").getAbsoluteFile();

	@BeforeAll
	static void userFolder() {
		System.setProperty("user.home", home.toString());
	}

	@Test
	void qrCodeImageConvertedToClipboardLoadsTheNamedCircuit() throws Exception {
		File png = home.resolve("qr.png").toFile();
		// Needs the qrencode command; it encodes the example's absolute path into a PNG.
		assertEquals(0, new ProcessBuilder("qrencode", "-o", png.getPath(), example.getPath()).start().waitFor());
		assertNotNull(new ClipboardGrabber().grab(png.getPath(), 'a'));
		CameraDialog dialog = new CameraDialog();
		// Pasting asks a question that gets yes, and its text ends with the decoded path, which is
		// then opened.
		assertTrue(answering(JOptionPane.YES_OPTION, dialog::pasteFromClipboard).endsWith(example.getPath()), message);
		assertEquals(example.getPath(), dialog.pathLabel.getText());
		assertEquals(example, Editor.getOpenFile());
	}

	@Test
	void failedCameraListLeavesTheClipboardButton() throws Exception {
		Path root = Files.createDirectories(home.resolve("failing/path_files"));
		Path tool = root.resolveSibling("qrcam");
		// writes the list file, then fails
		Files.writeString(tool, "#!/bin/sh\n: > \"$2\"\nexit 1\n");
		assertTrue(tool.toFile().setExecutable(true));
		// qr_tool.txt under path_files names the script as the QR tool.
		Files.writeString(root.resolve("qr_tool.txt"), tool + "\n");
		System.setProperty("app.root", root.getParent().toString());
		try {
			CameraDialog dialog = new CameraDialog();
			// With no camera list, only one OptionButton is left (the clipboard one), and
			// cameraIndex stays at -1.
			assertEquals(1, all(dialog, ui.OptionButton.class, b -> true).size());
			assertEquals(-1, dialog.cameraIndex);
			dialog.dispose();
		} finally {
			System.clearProperty("app.root");
		}
	}

	@Test
	void resultLinesAreTriedUntilOneNamesAFile() throws Exception {
		File result = home.resolve("result.txt").toFile();
		// The first line names no existing file, so the second line, the example, is the one
		// loaded.
		Files.writeString(result.toPath(), "/nowhere/gone.sch\n" + example.getPath() + "\n");
		CameraDialog dialog = new CameraDialog();
		assertTrue(answering(JOptionPane.NO_OPTION, () -> dialog.loadResults(result)).endsWith(example.getPath()), message);
		assertEquals(Color.green, dialog.pathLabel.getBackground());
		dialog.dispose();
	}

	@Test
	void languageToggleAndOkWithCloseBox() {
		assertTrue(ResultLoader.load(example));
		OptionsDialog dialog = new OptionsDialog();
		JPanel languages = (JPanel) dialog.content.getComponent(0);
		// Clicks the second language option, so language becomes 1.
		click((JComponent) languages.getComponent(1), OptionSelectListener.class);
		assertEquals(1, dialog.language);
		dialog.closeFileBox.setSelected(true);
		click(find(dialog.buttonPanel, javax.swing.JButton.class), OkListener.class);
		// OK stores language 1 in the settings, after which guiLang is set back to 0.
		assertEquals(1, Settings.get(Settings.guiLang));
		Settings.set(Settings.guiLang, (byte) 0);
		// With the close-file box ticked, OK leaves no solution loaded.
		assertNull(Editor.getSolution());
	}

	@Test
	void installCopiesTickedFoldersAndMarksMissingOnes() throws Exception {
		Path src = home.resolve("install");
		Files.createDirectories(src.resolve("libraries"));
		Files.writeString(src.resolve("libraries/installed.alib"), "");
		LibraryInstaller installer = new LibraryInstaller(src.toFile(), null);
		// Path files are unticked; libraries and examples are ticked, but only libraries/ exists
		// in the source.
		installer.pathFilesBox = new JCheckBox("", false);
		installer.librariesBox = new JCheckBox("", true);
		installer.examplesBox = new JCheckBox("", true);
		new InstallClickHandler(installer).mouseClicked(null);
		File copy = new File(FileDialogs.userDir, "libraries/installed.alib");
		try {
			assertTrue(copy.isFile());
			// A copied folder is marked green, and examples, missing from the source, are marked
			// red.
			assertEquals(Color.green, installer.librariesBox.getBackground());
			assertEquals(Color.red, installer.examplesBox.getBackground());
		} finally {
			// The copy is written to the real userDir rather than the temporary home, so it is
			// deleted even if an assertion fails.
			copy.delete();
		}
	}

	@Test
	void ffmpegPathIsSavedAndErased() throws Exception {
		Path root = Files.createDirectories(home.resolve("root/path_files"));
		Files.writeString(root.resolve("ngspice.txt"), "ngspice\n");
		Files.writeString(root.resolve("ffmpeg.txt"), "ffmpeg\n");
		System.setProperty("app.root", root.getParent().toString());
		try {
			ExternalProgramPanel programs = new ExternalProgramPanel((byte) 0, false);
			JPanel panel = new JPanel();
			programs.layoutPanel(panel, new javax.swing.SpringLayout());
			JComponent save = null;
			// Several buttons read "save"; the one for ffmpeg is the one that carries an
			// FfmpegHandler.
			for (Component c : panel.getComponents())
				if (c instanceof ui.ActionButton && ((ui.ActionButton) c).getText().equals("save")
						&& List.of(c.getMouseListeners()).stream().anyMatch(l -> l instanceof FfmpegHandler))
					save = (JComponent) c;
			File ffmpeg = new File("/usr/bin/ffmpeg");
			programs.ffmpegPath.setText(ffmpeg.getPath());
			click(save, FfmpegHandler.class);
			assertEquals(ffmpeg.getPath(), Files.readString(root.resolve("ffmpeg.txt")).trim());
			assertEquals(ffmpeg, LayoutUtil.getFile(ExternalProgram.FFMPEG));
			// A blank path makes the same button ask whether to erase; yes removes the ffmpeg
			// path.
			programs.ffmpegPath.setText(" ");
			JComponent erase = save;
			assertTrue(answering(JOptionPane.YES_OPTION, () -> click(erase, FfmpegHandler.class)).contains("erase"), message);
			assertNull(LayoutUtil.getFile(ExternalProgram.FFMPEG));
		} finally {
			System.clearProperty("app.root");
		}
	}

	@Test
	void statusClickWritesLicenceFileThatStaysFree() throws Exception {
		Editor.license = new LicenseInfo();
		RegistrationDialog dialog = new RegistrationDialog();
		dialog.nameField.setText("ABCD-1234");
		// The message box is answered with button 0; then line index 2 of the licence file must
		// hold the entered name.
		answering(0, () -> click(dialog.statusField, DialogMouseListener.class));
		List<String> lines = Files.readAllLines(new File(AppPaths.resolve(AppPaths.LICENSE_FILE)).toPath());
		assertEquals("ABCD-1234", lines.get(2));
		// A fresh LicenseInfo still reads the first edition code, so the written file does not
		// change the edition.
		assertEquals(AppConstants.editionCodes[0], new LicenseInfo().edition);
	}

	@Test
	void newModelIsSavedAsLibraryEntryAndDeclinedAppendKeepsFile() throws Exception {
		assertTrue(ResultLoader.load(example));
		ComponentItem comp = Editor.getFile().getComponents().getFirst();
		ModelChooserDialog chooser = new ModelChooserDialog(new LinkedList<>(List.of(comp)));
		NewComponentPage page = new NewComponentPage(chooser);
		page.useModel();
		assertTrue(chooser.allModelsSet());

		File lib = home.resolve("new.alib").toFile();
		TextDialog text = new TextDialog(page.report(), null, (byte) 1);
		// The file chooser picks new.alib, and the option is not used for choosers.
		CountDownLatch chosen = answer(lib, 0, 1);
		click(text.saveButton, EditSaveListener.class);
		answered(chosen);
		// read back as a library entry through the "other model" page
		LibrarySelectPage other = new LibrarySelectPage(chooser);
		chosen = answer(lib, 0, 1);
		click(other.selectButton, SelectButtonListener.class);
		answered(chosen);
		// Reading the saved file back gives one model whose Spice section matches the new-model
		// page.
		assertEquals(1, other.modelList.getItemCount());
		int spice = TemplateType.Spice.ordinal();
		assertEquals(page.sectionAreas[spice].getText().trim(), other.sectionAreas[spice].getText().trim());

		String saved = Files.readString(lib.toPath());
		// Two windows: the chooser picks the same file, then the question (its button 1, no)
		// declines, so the file stays as it was.
		chosen = answer(lib, JOptionPane.NO_OPTION, 2);
		click(new TextDialog("more", null, (byte) 1).saveButton, EditSaveListener.class);
		answered(chosen);
		assertEquals(saved, Files.readString(lib.toPath()));
	}
}
