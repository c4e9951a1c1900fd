/*
 * Loads a copied QUCS example and checks the ngspice results against the divider rule V(mid) =
 * V(top)·R2/(R1+R2). The tests also cover the currents that pins and wires carry, saving and
 * reloading source, node, text and curve settings, and an .ac netlist. They also check a failed
 * run that keeps the old solution, reading a complex .raw plot, a missing .raw file and the .save
 * statements built per model type. copyExample gives every test a fresh copy, loaded before the
 * test starts.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Simulation and navigation settings through the program's own loading. */
class SimulationTest {
	@TempDir
	static Path home;
	@TempDir
	Path dir;
	private File sch;

	@BeforeAll
	static void setHome() {
		// Set once for the whole class, so settings saved by the program land under the temporary
		// home.
		System.setProperty("user.home", home.toString());
	}

	/** copies the QUCS example (.sch and .cns) so that saving does not touch the repository */
	@BeforeEach
	void copyExample() throws Exception {
		// Picks each .sch that begins with "<Qucs", together with its .cns; if several match, the
		// last one listed becomes sch.
		for (File f : new File("example_circuits").listFiles()) {
			String text = Files.readString(f.toPath());
			if (f.getName().endsWith(".sch") && text.startsWith("<Qucs")) {
				sch = dir.resolve(f.getName()).toFile();
				Files.copy(f.toPath(), sch.toPath());
				File cns = new File(FileDialogs.removeExtension(f.getPath()) + ".cns");
				Files.copy(cns.toPath(), dir.resolve(cns.getName()));
			}
		}
		assertNotNull(sch, "no QUCS example");
		assertTrue(ResultLoader.load(sch));
	}

	/**
	 * Strips all but digits, '.', 'e', 'E', 'k', 'K' and 'M', then scales a trailing k, K or M;
	 * for example "2k Ω" becomes "2k", which gives 2 × 1e3 = 2000.
	 */
	private static double ohms(String value) {
		String v = value.replaceAll("[^0-9.eEkKM]", "");
		double f = v.endsWith("k") || v.endsWith("K") ? 1e3 : v.endsWith("M") ? 1e6 : 1;
		return Double.parseDouble(v.replaceAll("[kKM]$", "")) * f;
	}

	/** the node of V1 that is not ground */
	private static Node top() {
		Pin[] v1 = comp("V1").pins();
		// Node index 0 is ground, so V1's other pin gives the supply node.
		return v1[0].node.index != 0 ? v1[0].node : v1[1].node;
	}

	/** The voltages ngspice computes: node 2 of V1-R1-R2 is at R2/(R1+R2) of node 1 at every point. */
	private static void assertDivider(Solution s) {
		ComponentItem r1 = comp("R1"), r2 = comp("R2");
		double ratio = ohms(r2.getValue()) / (ohms(r1.getValue()) + ohms(r2.getValue()));
		// mid is the end of R1 that is not on V1's supply node.
		Node top = top(), mid = r1.pins()[0].node == top ? r1.pins()[1].node : r1.pins()[0].node;
		// Needs more than two sweep points, so that the divider rule is checked along a sweep and
		// not on one value.
		assertTrue(s.data[0].length > 2);
		for (int k = 0; k < s.data[0].length; k++)
			assertEquals(ratio * s.valueAt(top.index, k), s.valueAt(mid.index, k), 1e-9);
	}

	@Test
	void openingTheExampleSimulatesItsSweep() {
		Solution s = Editor.getSolution();
		assertNotNull(s, "the example's .cns runs the analysis");
		assertTrue(CircuitElement.getSelected() instanceof SourceElement);
		assertDivider(s);
		for (int k = 0; k < s.data[0].length; k++)
			assertEquals(Math.abs(s.data[0][k]), Math.abs(s.valueAt(top().index, k)), 1e-9, "V1 follows the sweep");
		// the pins and wires carry the divider current
		int last = s.data[0].length - 1;
		ComponentItem r1 = comp("R1");
		// At the last point, Ohm's law gives R1's current as |V(pin0) − V(pin1)| / R1.
		double current = Math.abs(s.valueAt(r1.pins()[0].node.index, last) - s.valueAt(r1.pins()[1].node.index, last))
				/ ohms(r1.getValue());
		assertEquals(current, Math.abs(s.seriesFor(r1.pins()[0]).valueAt(last)), 1e-12);
		// The two pins of one resistor carry the same current with opposite signs.
		assertEquals(-s.seriesFor(r1.pins()[0]).valueAt(last), s.seriesFor(r1.pins()[1]).valueAt(last), 1e-15);
		assertTrue(s.count > 0);
		Pin plus = comp("V1").pins()[0].node == top() ? comp("V1").pins()[0] : comp("V1").pins()[1];
		int checked = 0;
		// The loop is one series path, so every wire in the value table carries the same current
		// magnitude.
		for (Evaluator e : s.valueTable.values) {
			assertEquals(current, Math.abs(e.evaluate(s, last)), 1e-12, "wire current");
			// it leaves V1 at its + pin: a positive value flows from the wire's second pin to its first
			for (int j = 0; j < 2; j++)
				if (e.wire.pins()[j].connections.contains(plus)) {
					assertEquals(j == 0 ? -current : current, e.evaluate(s, last), 1e-12);
					checked++;
				}
		}
		// Exactly one wire end touches V1's + pin, so the sign is checked once.
		assertEquals(1, checked);
	}

	@Test
	void savedSettingsAreRestored() throws Exception {
		SourceElement source = (SourceElement) CircuitElement.getSelected();
		source.stopField.setText("5");
		Node node = comp("R1").pins()[1].node;
		node.setColor(new Color(12, 34, 56));
		comp("R2").setTextX(7);
		comp("R2").setTextY(-9);
		comp("R2").setVisible(0, false);
		// Gives R2's pin 1 a curve function whose text has to survive the save and reload.
		LayoutUtil.curveOf(comp("R2").pins()[1]).parse("range 0 1", null, false);
		// Writes the current settings into the .cns beside the copied .sch, which the reload below
		// reads back.
		assertTrue(new CircuitFile(Editor.getFile()).saveSettings(null));

		assertTrue(ResultLoader.load(sch));
		source = (SourceElement) CircuitElement.getSelected();
		assertEquals(".dc", source.typeBox.getSelectedItem());
		assertEquals("5", source.stopField.getText());
		// The last sweep value is the saved stop of 5, so the run after reloading used the
		// restored field.
		assertEquals(5.0, Editor.getSolution().data[0][Editor.getSolution().data[0].length - 1], 1e-12);
		assertEquals(new Color(12, 34, 56), comp("R1").pins()[1].node.color);
		assertEquals(7, Math.round(comp("R2").textOffset.x));
		assertEquals(-9, Math.round(comp("R2").textOffset.y));
		assertFalse(comp("R2").isVisible(0));
		assertEquals("range 0 1", LayoutUtil.functionOf(comp("R2").pins()[1]).getText());
	}

	@Test
	void acSweepFillsTheSourceValueIntoTheNetlist() throws Exception {
		SourceElement source = new SourceElement();
		// Index 1 of typeBox chooses the .ac analysis, which the netlist line below confirms.
		source.typeBox.setSelectedIndex(1);
		source.startField.setText("10");
		source.stopField.setText("1k");
		source.stepField.setText("2");
		source.freqBox.setSelectedItem("dec");
		source.componentBox.setSelectedItem("V1");
		source.componentValue.setText("0 AC 1");
		source.netlistField.setText(dir.resolve("ac.cir").toString());
		// getValues returns start, stop, step and frequency scale in that order, while the .ac
		// line is written as scale, step, start, stop.
		assertArrayEquals(new String[] { "10", "1k", "2", "dec" }, source.getValues());
		EditAction action = new EditAction(source);
		assertFalse(action.failed);
		String netlist = Files.readString(dir.resolve("ac.cir"));
		// The source value "0 AC 1" is written after a DC part, as "DC 0 AC 1".
		assertTrue(netlist.contains(" DC 0 AC 1\n"), netlist);
		assertTrue(netlist.contains("\n.ac dec 2 10 1k\n"), netlist);
		assertEquals(10.0, action.data[0][0], 1e-9);
		assertEquals(1000.0, action.data[0][action.data[0].length - 1], 1e-6);
		// An EditAction is itself the Solution, so the divider rule is checked on its own data.
		assertDivider(action);
	}

	@Test
	void aFailingRunKeepsThePreviousSolution() throws Exception {
		Solution before = Editor.getSolution();
		SourceElement source = new SourceElement();
		// V9 is not in the circuit, so ngspice fails and the message box is answered with button
		// 0.
		source.componentBox.addItem("V9");
		source.componentBox.setSelectedItem("V9");
		EditAction[] action = new EditAction[1];
		assertTrue(answering(0, () -> action[0] = new EditAction(source)).startsWith("ngspice failed"), message);
		assertTrue(action[0].failed);
		// Executing a failed action must leave the earlier solution in place, the very same
		// object.
		Editor.execute(action[0]);
		assertSame(before, Editor.getSolution());
	}

	@Test
	void aRawFileIsReadThroughAFileElement() throws Exception {
		// a complex (.ac) plot (the frequency with an undefined imaginary part) and a second plot not read
		File raw = dir.resolve("x.raw").toFile();
		// Each complex value is real,imag. Frequency takes only the real part (1 and 2), and v(1)
		// is the magnitude: |3+4i| = 5 and |−6+8i| = 10. The "other" plot must not be read.
		Files.writeString(raw.toPath(), "Title: x\nPlotname: AC Analysis\nFlags: complex\nNo. Variables: 2\n"
				+ "No. Points: 2\nVariables:\n\t0\tfrequency\tfrequency\n\t1\tv(1)\tvoltage\nValues:\n"
				+ "0\t1.0,7e74\n\t3.0,4.0\n1\t2.0,-1e-213\n\t-6.0,8.0\n"
				+ "Title: x\nPlotname: other\nFlags: real\nNo. Variables: 1\nNo. Points: 1\nVariables:\n\t0\tt\ttime\n"
				+ "Values:\n0\t9\n");
		FileElement element = new FileElement();
		element.fileField.setText(raw.getPath());
		EditAction action = new EditAction(element);
		assertFalse(action.failed);
		assertArrayEquals(new String[] { "frequency", "v(1)" }, action.names);
		assertArrayEquals(new double[] { 1, 2 }, action.data[0], 1e-12);
		assertArrayEquals(new double[] { 5, 10 }, action.data[1], 1e-12);
		// The largest magnitude is 10, and voltageRange is 10 − 5 = 5.
		assertEquals(10.0, action.maxAbsoluteVoltage(), 1e-12);
		assertEquals(5.0, action.voltageRange, 1e-12);
		Editor.execute(action);
		assertSame(action, Editor.getSolution());
	}

	@Test
	void aMissingRawFileFails() throws Exception {
		FileElement element = new FileElement();
		element.fileField.setText(dir.resolve("none.raw").toString());
		// The missing file shows a message box, answered with button 0, and the action is marked
		// failed.
		assertTrue(answering(0, () -> assertTrue(new EditAction(element).failed)).contains("missing raw file"), message);
	}

	@Test
	void saveStatementsNameTheCurrents() {
		Circuit c = Editor.getFile();
		ComponentItem q = new ComponentItem("Q", c);
		q.name = "Q1";
		// Pins c, b and e give one .save current for each, in pin order.
		q.pins = new Pin[] { new Pin(0, 0, q, "c", c), new Pin(0, 1, q, "b", c), new Pin(0, 2, q, "e", c) };
		assertEquals(".save @q1[ic] @q1[ib] @q1[ie] ", SpiceModelType.forTypeCode('Q').toSaveStatement(q));
		q.name = "V 1";
		// The name is lowercased and its blank dropped, so "V 1" becomes i(v1); a blank name for R
		// gives an empty statement.
		assertEquals(".save i(v1)", SpiceModelType.forTypeCode('v').toSaveStatement(q));
		q.name = " ";
		assertEquals("", SpiceModelType.forTypeCode('R').toSaveStatement(q));
		// '1' is no model type code, so the lookup throws IndexOutOfBoundsException.
		assertThrows(IndexOutOfBoundsException.class, () -> SpiceModelType.forTypeCode('1'));
	}
}
