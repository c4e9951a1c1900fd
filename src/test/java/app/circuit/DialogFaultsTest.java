/*
 * Drives dialogs and windows through their own listeners and checks what lasts: pixels of a
 * painted step image, settings read back after a reload, a null command line, library entries
 * written to the user's libraries folder, and a netlist. The user home is a class-wide temporary
 * folder set before Settings.reload, and the libraries folder under FileDialogs.userDir is created
 * from there. cleanUp deletes the three .alib files and the settings file the tests may write,
 * then reloads settings and libraries, so later test classes start without them.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Arrow thickness, a formula's line, saved curve texts, an emptied video name, the reported new model, directive lines. */
class DialogFaultsTest {
	@TempDir
	static Path home;
	static final File example = new File("example_circuits/divider.sch").getAbsoluteFile();
	/** the library folder of the user folder, which the loader reads */
	static File libraries;

	@BeforeAll
	static void userFolder() {
		System.setProperty("user.home", home.toString());
		// Reloaded after user.home has changed, so the settings are read anew instead of keeping
		// what was loaded before.
		Settings.reload();
		libraries = new File(FileDialogs.userDir, "libraries");
		libraries.mkdirs();
	}

	@AfterAll
	static void cleanUp() {
		// The deletes come before the reloads, so the reloaded settings and libraries no longer
		// contain what these tests wrote.
		new File(libraries, "new.alib").delete();
		new File(libraries, "twin.alib").delete();
		new File(libraries, "line.alib").delete();
		new File(Settings.filePath).delete();
		Settings.reload();
		ResultLoader.readLibraries();
	}

	/** @return the pixels in the curve colour of the last sweep point's image */
	private static int arrowPixels() {
		// A new canvas over the loaded base paints the last sweep point, the last index of the
		// solution's first data row.
		NetworkCanvas img = new NetworkCanvas(ResultLoader.base, ColorScheme.background());
		img.paintStep(Editor.getSolution().data[0].length - 1);
		// Only pixels exactly equal to the curve colour count, so a thicker arrow shows up as a
		// higher count.
		int rgb = Settings.get(Settings.curveColor).getRGB(), n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == rgb)
					n++;
		return n;
	}

	/** @return a copy of the library's resistor entry whose QUCS line names the type */
	private static String[] resistorAs(String type) {
		// The libraries are read afresh before the resistor entry is picked, and the entry is
		// cloned, so replacing its Qucs line leaves the loaded library entry as it is.
		ResultLoader.readLibraries();
		String[] entry = ResultLoader.library.stream()
				.filter(e -> "resistor".equals(e[TemplateType.Model.ordinal()].trim())).findFirst().get().clone();
		int qucs = TemplateType.qucs_sch.ordinal();
		// With type Rl, '<R ' becomes '<Rl ', so the entry fits only components written with that
		// type.
		entry[qucs] = entry[qucs].replace("<R ", "<" + type + " ");
		return entry;
	}

	@Test
	void arrowThicknessFollowsItsParameter() {
		assertTrue(ResultLoader.load(example));
		DrawingParametersDialog dialog = new DrawingParametersDialog();
		// The set buttons are taken in the order the dialog holds them, one per curve parameter,
		// so the parameter's ordinal picks the arrow thickness row.
		int i = CurveParameter.I_ARROW_THICKNESS.ordinal();
		JButton set = all(dialog, JButton.class, b -> b.getText().equals("set")).get(i);
		dialog.fields[i].setText("const 1");
		click(set, ParameterFieldListener.class);
		int thin = arrowPixels();
		dialog.fields[i].setText("const 6");
		click(set, ParameterFieldListener.class);
		int thick = arrowPixels();
		// reset brings the thickness back to its default, so later tests draw with it.
		click(all(dialog, JButton.class, b -> b.getText().equals("reset")).get(i), ParameterFieldListener.class);
		dialog.dispose();
		assertTrue(thick > thin, thin + " px thin, " + thick + " px thick");
	}

	@Test
	void formulaLineKeepsItsLengthOnTheStepImage() throws Exception {
		String[] entry = resistorAs("Rl");
		// A 30-unit line in its own colour, so its pixels can be found by exact match with
		// 0xff123456, the same colour fully opaque.
		entry[TemplateType.Formula.ordinal()] = "<Line 0 0 30 0 #123456 1 1>\n";
		Files.writeString(new File(libraries, "line.alib").toPath(), FormBuilder.buildReport(entry));
		Path sch = home.resolve("line.sch");
		// R1 becomes type Rl so the line.alib entry fits it, and divider.cns copied as line.cns
		// gives a solution to paint.
		Files.writeString(sch, Files.readString(example.toPath()).replace("<R R1 ", "<Rl R1 "));
		Files.copy(Path.of("example_circuits/divider.cns"), home.resolve("line.cns"));
		// the main window draws the formulas; the step image has a margin, which the line is shifted by once
		MainWindow.main(new String[] { sch.toString() });
		NetworkCanvas img = new NetworkCanvas(ResultLoader.base, ColorScheme.background());
		img.paintStep(0);
		// The main window is disposed on the event thread once the step image is painted.
		SwingUtilities.invokeAndWait(Editor.mainView::dispose);
		int left = img.getWidth(), right = -1;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == 0xff123456) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		// Leftmost to rightmost pixel of that colour must span the line's 30 units, within 2.
		assertEquals(30, right - left, 2);
	}

	@Test
	void savedCurveTextIsReadAfterARestart() throws Exception {
		SettingsDialog dialog = new SettingsDialog();
		// I_ARROW_DISTANCE is the only text field holding its default "constant 5"
		all(dialog, JTextField.class, f -> f.getText().equals("constant 5")).get(0).setText("constant 9");
		answering(0, () -> click(all(dialog, JButton.class, b -> b.getText().equals("save")).get(0), SettingsSaveListener.class));
		dialog.dispose();
		// After the reload the arrow distance comes from the saved file, so evaluate gives 9
		// whatever x is.
		Settings.reload();
		assertEquals(9, new CurveSettings().getSettings(CurveParameter.I_ARROW_DISTANCE).evaluate(0, 50));
	}

	@Test
	void emptiedVideoNameCountsAsNoFile() throws Exception {
		// An ffmpeg path must be known, so that the emptied video name is what makes the command
		// line null.
		assertNotNull(LayoutUtil.getFile(ExternalProgram.FFMPEG));
		VideoCreatorFrame frame = new VideoCreatorFrame();
		frame.videoPathField.setText("");
		VideoCreator.applySettings(frame);
		answering(0, () -> assertNull(VideoCreator.getCommandLine()));
		frame.dispose();
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void reportedNewModelFitsTheComponentAtTheNextOpening() throws Exception {
		// The Qucs line of the reported component, Rx at (260|200) with rotation field 1 and value
		// 2k; the chooser shows it as position (260.0 | 200.0), rotation 90 and =2k.
		String line = "<Rx R2 1 260 200 15 -26 0 1 \"2k\" 1>";
		Path sch = home.resolve("unknown.sch");
		Files.writeString(sch, Files.readString(example.toPath()).replace("<R R2 ", "<Rx R2 "));
		ComponentItem rx = new ComponentItem("Rx", null);
		rx.individual = line;
		ModelChooserDialog chooser = new ModelChooserDialog(new LinkedList<>(List.of(rx)));
		String info = find(find(chooser, ComponentInfoPanel.class), JTextArea.class).getText();
		assertTrue(info.contains("Position = (260.0 | 200.0)") && info.contains("Rotation = 90") && info.contains("=2k"), info);
		// The dialog that follows is answered with new.alib and NO_OPTION, so the saved report
		// becomes a file in the user's libraries.
		answer(new File(libraries, "new.alib"), JOptionPane.NO_OPTION, 1);
		click(new TextDialog(find(chooser, NewComponentPage.class).report(), null, (byte) 1).saveButton, EditSaveListener.class);
		chooser.dispose();
		// no model chooser: the saved library entry fits
		assertTrue(ResultLoader.load(sch.toFile()));
		// No chooser came up and a model is set, so the entry saved in new.alib fits the Rx line.
		assertNotNull(comp("R2").model);
		// a curve of its pin portA comes back from the saved settings
		LayoutUtil.curveOf(comp("R2").pins()[0]).parse("range 0 1", null, false);
		// Saving the settings and loading again must bring the curve text of R2's first pin back
		// unchanged.
		assertTrue(new CircuitFile(Editor.getFile()).saveSettings(null));
		assertTrue(ResultLoader.load(sch.toFile()));
		assertEquals("range 0 1", LayoutUtil.functionOf(comp("R2").pins()[0]).getText());
	}

	@Test
	void sharedModelLineGoesOnceIntoTheNetlist() throws Exception {
		String[] twin = resistorAs("Rt");
		int spice = TemplateType.Spice.ordinal();
		// a dot line of each component's own beside the model line both share
		twin[spice] = ".MODEL TWIN R\n.nodeset v([node1])=0\n[name] [node1] [node2] [value] TWIN\n";
		// The .MODEL line is the same for both resistors, while .nodeset uses [node1] and so
		// differs between R1 and R2.
		Files.writeString(new File(libraries, "twin.alib").toPath(), FormBuilder.buildReport(twin));
		Path sch = home.resolve("twin.sch");
		Files.writeString(sch, Files.readString(example.toPath()).replace("<R ", "<Rt "));
		assertTrue(ResultLoader.load(sch.toFile()));
		String netlist = EditAction.netlist(new SourceElement(), "twin");
		int model = netlist.indexOf(".MODEL TWIN R");
		// Both resistors carry the .MODEL line, yet the netlist holds it once, before the R1 and
		// R2 lines.
		assertTrue(model >= 0 && model == netlist.lastIndexOf(".MODEL TWIN R"), netlist);
		assertTrue(model < netlist.indexOf("\nR1 ") && model < netlist.indexOf("\nR2 "), netlist);
	}
}
