/*
 * Opens a top schematic whose out node feeds a sub-sheet SUB1, written in both the QUCS and the
 * EESchema format, and checks what happens to it through the real main window. The tests cover
 * saving and restoring per-sheet settings, the save filter, clearing the properties panel on
 * reload, and viewing the joined sub-sheet. start builds the files once and opens the QUCS top.
 * Each test reloads a top through ResultLoader first, because they share the static main window
 * and the editor's open file.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.LabelButton;

/** Navigation settings and sub-sheets of a top sheet with a sub-sheet, in both formats. */
class SheetsTest {
	@TempDir
	static Path dir;
	static MainWindow w;
	static File qucs, eeschema;

	/** the examples, each with a sub-sheet SUB1 on its out node: R9 = 2k to ground */
	@BeforeAll
	static void start() throws Exception {
		// Points user.home at the temporary folder, so anything the program writes under the
		// user's home stays out of the real one.
		System.setProperty("user.home", dir.toString());
		String q = Files.readString(Path.of("example_circuits/divider.sch"));
		// Places SUB1 at (380,200) and wires the divider's out node from (260,140) through
		// (350,140) down to (350,200), which joins it to SUB1's pin.
		qucs = write("q/top.sch", q.replace("</Components>", "<Sub SUB1 1 380 200 -26 30 0 0 \"sub.sch\" 1>\n</Components>")
				.replace("<Wires>", "<Wires>\n<260 140 350 140 \"\" 0 0 0 \"\">\n<350 140 350 200 \"\" 0 0 0 \"\">"));
		// The sub-sheet holds port P1 at (100,100), wired to the top of R9 (2k), and R9's bottom
		// is wired to ground.
		write("q/sub.sch", "<Qucs Schematic 0.0.19>\n<Symbol>\n<.PortSym -30 0 1 0>\n</Symbol>\n<Components>\n"
				+ "<Port P1 1 100 100 -23 12 0 0 \"1\" 1 \"analog\" 0>\n<R R9 1 200 150 15 -26 0 1 \"2k\" 1>\n"
				+ "<GND * 1 200 210 0 0 0 0>\n</Components>\n<Wires>\n<100 100 200 100 \"\" 0 0 0 \"\">\n"
				+ "<200 100 200 120 \"\" 0 0 0 \"\">\n<200 180 200 210 \"\" 0 0 0 \"\">\n</Wires>\n");
		String e = Files.readString(Path.of("example_circuits/divider_eeschema.sch"));
		// Adds a hierarchical sheet SUB1 whose pin IN sits at (1600,700), plus a wire from the
		// divider's node at (1300,700) to that pin.
		eeschema = write("e/top.sch", e.replace("$EndSCHEMATC", "Wire Wire Line\n1300 700 1600 700\n$Sheet\nS 1600 600 500 300\n"
				+ "F0 \"SUB1\" 50\nF1 \"sub.sch\" 50\nF2 \"IN\" I L 1600 700 50\n$EndSheet\n$EndSCHEMATC"));
		// The sub-sheet's hierarchical label IN at (1000,700) is wired to the top of R9 (2k), and
		// R9's bottom goes to a GND symbol.
		write("e/sub.sch", "EESchema Schematic File Version 4\n$Comp\nL Device:R R9\nU 1 1 5F000013\nP 1300 1000\n"
				+ "F 0 \"R9\" H 0 0 50 0000 L CNN\nF 1 \"2k\" H 1375 870 50 0000 L CNN\n0 -1 -1 0\n$EndComp\n$Comp\n"
				+ "L power:GND #PWR02\nP 1300 1350\n1 0 0 -1\n$EndComp\nWire Wire Line\n1000 700 1300 700\nWire Wire Line\n"
				+ "1300 700 1300 850\nWire Wire Line\n1300 1150 1300 1350\nText HLabel 1000 700 0 50 Input ~ 0\nIN\n$EndSCHEMATC\n");
		// Copies each example's .cns beside its top sheet, so that loading runs the analysis and
		// there is a settings file to overwrite.
		Files.copy(Path.of("example_circuits/divider.cns"), dir.resolve("q/top.cns"));
		Files.copy(Path.of("example_circuits/divider_eeschema.cns"), dir.resolve("e/top.cns"));
		MainWindow.main(new String[] { qucs.getPath() });
		w = Editor.mainView;
	}

	/**
	 * Creates the parent folders of name under the temporary folder first, because "q/" and "e/"
	 * do not exist before the first write.
	 */
	static File write(String name, String text) throws Exception {
		Files.createDirectories(dir.resolve(name).getParent());
		return Files.writeString(dir.resolve(name), text).toFile();
	}

	@AfterAll
	static void end() throws Exception {
		InfoControl.hide();
		SwingUtilities.invokeAndWait(w::dispose);
	}

	/**
	 * Returns the first SubcircuitItem of the open file; get() throws if the loaded top has no
	 * SUB1.
	 */
	static SubcircuitItem sub() {
		return (SubcircuitItem) Editor.getFile().items.stream().filter(i -> i instanceof SubcircuitItem).findFirst().get();
	}

	@Test
	void saveFilterLeavesASectionOutAndImportAllLoadsTheRestBack() throws Exception {
		assertTrue(ResultLoader.load(qucs));
		// R2's pin 0 lies on the out node; its colour is in the node section, while R1's text
		// offset is in the component section.
		Node out = comp("R2").pins()[0].node;
		out.setColor(Color.RED);
		comp("R1").setTextX(5);
		// Typing 's' opens the SaveFilter window; the stream below picks the showing one.
		key(w, 's', 0);
		SaveFilter filter = (SaveFilter) java.util.List.of(Window.getWindows()).stream()
				.filter(x -> x instanceof SaveFilter && x.isShowing()).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			all(filter, JCheckBox.class, b -> b.getText().equals("component")).get(0).setSelected(false);
			all(filter, JButton.class, b -> b.getText().equals("save")).get(0).doClick();
		});
		String cns = Files.readString(dir.resolve("q/top.cns"));
		// The value -65536 is Color.RED's packed RGB, so the node colour was written, while no
		// "comp " entry means the component section was left out.
		assertTrue(cns.contains("analysis:") && cns.contains(":rgb=-65536;"), cns);
		assertFalse(cns.contains("comp "), cns);
		out.setColor(Color.BLUE);
		comp("R1").setTextX(9);
		// Typing 'm' loads the saved settings back: the node returns to red, but R1 keeps its new
		// offset of 9 because it was never saved.
		key(w, 'm', 0);
		assertEquals(Color.RED, out.color);
		assertEquals(9, comp("R1").textOffset.getX());
	}

	/** Ctrl+'s' arrives as key char 19: each sheet's .cns gets that sheet's nodes, and 'm' restores them */
	@Test
	void ctrlSSavesEachSheetWithItsOwnNodes() throws Exception {
		assertTrue(ResultLoader.load(qucs));
		Circuit top = Editor.getFile(), sub = sub().subsheet;
		comp("R2").pins()[0].node.setColor(Color.RED);
		comp("R9").pins()[0].node.setColor(Color.GREEN);
		key(w, (char) 19, KeyEvent.CTRL_DOWN_MASK);
		String topCns = Files.readString(dir.resolve("q/top.cns")), subCns = Files.readString(dir.resolve("q/sub.cns"));
		// Counts "node at" entries in each .cns; the limit -1 keeps a trailing empty piece, so an
		// entry at the very end still counts.
		assertEquals(top.getOwnNodes().size(), topCns.split("node at", -1).length - 1, topCns);
		assertEquals(sub.getOwnNodes().size(), subCns.split("node at", -1).length - 1, subCns);
		// The wire added to the top is saved with the top, and the sub-sheet's point (200|100) is
		// not.
		assertTrue(topCns.contains("(260|140)-(350|140)") && !topCns.contains("(200|100)"), topCns);
		comp("R2").pins()[0].node.setColor(Color.BLUE);
		key(w, 'm', 0);
		assertEquals(Color.RED, comp("R2").pins()[0].node.color);
		assertEquals(Color.GREEN, comp("R9").pins()[0].node.color);
	}

	@Test
	void reloadingClearsThePropertiesPanel() throws Exception {
		assertTrue(ResultLoader.load(qucs));
		SwingUtilities.invokeAndWait(() -> w.propertiesPanel.showSelection(sub()));
		// Typing 'r' reloads the file, and the panel must lose the SUB1 it was showing.
		key(w, 'r', 0);
		assertNull(w.propertiesPanel.item);
	}

	/** "view subsheet" shows SUB1, whose IN node is the top's out node: R9 halves the divider (1k : 2k||2k) */
	@Test
	void viewSubsheetShowsTheJoinedSheetInEachFormat() throws Exception {
		for (File f : new File[] { qucs, eeschema }) {
			assertTrue(ResultLoader.load(f));
			SubcircuitItem item = sub();
			SwingUtilities.invokeAndWait(() -> w.propertiesPanel.showSelection(item));
			LabelButton view = all(w.propertiesPanel, LabelButton.class, b -> "view subsheet".equals(b.getText())).get(0);
			SwingUtilities.invokeAndWait(() -> click(view, SubsheetClickListener.class));
			assertSame(item.subsheet, Editor.getCircuit());
			assertNull(w.propertiesPanel.item);
			Solution s = Editor.getSolution();
			// Node index 0 is ground, so the other pin's node is taken whenever pin 0 is on
			// ground.
			Node in = comp("R9").pins()[0].node.index == 0 ? comp("R9").pins()[1].node : comp("R9").pins()[0].node;
			Node vcc = comp("V1").pins()[0].node.index == 0 ? comp("V1").pins()[1].node : comp("V1").pins()[0].node;
			// SUB1's pin 0 and R9's upper end share one node index, which shows the sub-sheet is
			// joined to the top's out node.
			assertEquals(item.pins()[0].node.index, in.index, f.getPath());
			for (int k = 0; k < s.data[0].length; k++) {
				// R2 (2k) in parallel with R9 (2k) is 1k against R1's 1k, so the joined node is at
				// half of V1; for example 4 V gives 2 V, and R9 carries 2 V / 2000 = 1 mA.
				assertEquals(s.valueAt(vcc.index, k) / 2, s.valueAt(in.index, k), 1e-9);
				assertEquals(s.valueAt(in.index, k) / 2000, Math.abs(s.seriesFor(comp("R9").pins()[0]).valueAt(k)), 1e-12);
			}
			// Each label in the sub-sheet (port P1 or the hierarchical label IN) must be bound to
			// SUB1's pin 0.
			for (PlacedItem label : item.subsheet.items)
				if (label instanceof LabelItem)
					assertSame(item.pins()[0], ((LabelItem) label).host);
		}
	}
}
