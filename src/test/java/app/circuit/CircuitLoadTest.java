/*
 * Loads schematics, either copied from the example folder or written inline as Qucs text, through
 * ResultLoader.load and checks what Editor.getFile then holds: items, wires, pins and the nodes
 * they join, SPICE lines, rotation, draw elements, subsheets and pixels of the drawn base image.
 * The user home points at a class-wide temporary folder before any test, so every file a test
 * writes lands there. Several checks go through static accessors such as Circuit.getFormat,
 * Circuit.getNodes and ResultLoader.base, so each is read right after the load it is meant to
 * test.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opening the examples, and the loader's rules. */
class CircuitLoadTest {
	@TempDir
	static Path home;

	@BeforeAll
	static void userFolder() {
		// Set before the first test, so whatever the code reads from user.home comes from the
		// temporary folder.
		System.setProperty("user.home", home.toString());
	}

	/** copies an example without its .cns (no simulation) and opens it */
	private static Circuit open(String name) throws Exception {
		// The copy has no .cns beside it, so no simulation result is loaded; REPLACE_EXISTING lets
		// two tests copy the same example.
		Path sch = Files.copy(Path.of("example_circuits", name), home.resolve(name), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertTrue(ResultLoader.load(sch.toFile()));
		return Editor.getFile();
	}

	/**
	 * Always writes t.sch, overwriting the previous test's file; subsheetIsReadAndShown expects
	 * this name as the open file.
	 */
	private static Circuit openText(String text) throws Exception {
		Path sch = home.resolve("t.sch");
		Files.writeString(sch, text);
		assertTrue(ResultLoader.load(sch.toFile()));
		return Editor.getFile();
	}

	private static List<String> pinsOf(Circuit c) {
		List<String> list = new ArrayList<>();
		for (ComponentItem comp : c.getComponents())
			for (Pin p : comp.pins())
				list.add(comp.name + "." + p.name + p.getLabel() + "=" + (p.node == null ? "-" : p.node.index));
		list.sort(null);
		return list;
	}

	@Test
	void qucsExampleBuildsItemsPinsWiresAndNodes() throws Exception {
		Circuit c = open("divider.sch");
		assertEquals(SchematicFormat.QUCS, Circuit.getFormat());
		assertEquals(5, c.items.size()); // V1 R1 R2 GND and the label "out"
		assertEquals(8, c.wires.size());
		assertEquals(3, Circuit.getNodes().size());
		// Node 0 joins V1.node2, R2.node1 and the ground pin; node 1 joins V1's top with R1's left
		// end; node 2 is R1's right end and R2's top, which carries the label out.
		assertEquals(List.of("*.ground(180|270)=0", "R1.node1(150|140)=1", "R1.node2(210|140)=2",
				"R2.node1(260|230)=0", "R2.node2(260|170)=2", "V1.node1(100|170)=1", "V1.node2(100|230)=0"), pinsOf(c));
		assertEquals("out", comp("R1").pins()[1].node.name);
		assertEquals("V1 1 0 DC 10V\n", comp("V1").spiceIndividual);
		assertEquals("R2 0 2 2k\n", comp("R2").spiceIndividual);
		assertEquals("", comp("*").spiceIndividual);
		// the ground junction: the ends of two wires and the ground pin
		Pin end = c.wires.get(5).pins()[1];
		// Three things meet at the junction, and this wire end lists the two others.
		assertEquals(2, end.connections.size());

		// getRGB takes image coordinates, so a schematic point is shifted by the image offset:
		// R1's top edge at (180|134) is read at (180 - offsetX, 134 - offsetY).
		NetworkCanvas img = ResultLoader.base;
		// R1's box outline (x 162..198, top y 134) and the left plate of V1 (y 196) in symbol colour
		assertEquals(0x000080, img.getRGB(180 - img.offsetX, 134 - img.offsetY) & 0xffffff);
		assertEquals(0x000080, img.getRGB(95 - img.offsetX, 196 - img.offsetY) & 0xffffff);
		// a wire of node 1 in its node colour; the inside of R1's box is not drawn over
		assertEquals(Circuit.getNodes().get(0).color.getRGB(), img.getRGB(125 - img.offsetX, 140 - img.offsetY));
		assertNotEquals(0x000080, img.getRGB(180 - img.offsetX, 140 - img.offsetY) & 0xffffff);
	}

	@Test
	void eeschemaExampleIsTheSameCircuit() throws Exception {
		// The Qucs pin list is the reference; EESCHEMA names its ground symbol #PWR01, which is
		// renamed to * first, so the remaining names, positions and node numbers must match
		// exactly.
		List<String> qucs = pinsOf(open("divider.sch"));
		Circuit c = open("divider_eeschema.sch");
		assertEquals(SchematicFormat.EESCHEMA, Circuit.getFormat());
		assertEquals(qucs, pinsOf(c).stream().map(s -> s.replace("#PWR01", "*")).toList());
		assertEquals(8, c.wires.size());
		// R2 stands upright in the drawing, which the loader reads as rotation 1.
		assertEquals(1, comp("R2").getRotation());
		// Nodes 1 and 2 here are the same numbers the Qucs load gives R1, so both formats number
		// the nodes alike.
		assertEquals("R1 1 2 1k\n", comp("R1").spiceIndividual);
		// getValue gives the bare 10, while the Qucs SPICE line of V1 reads DC 10V.
		assertEquals("10", comp("V1").getValue());
	}

	@Test
	void templateMatching() {
		// The quoted "[R]" stays one token, so the quoted "1 k" matches it whole; match returns
		// one pair per placeholder, and get(2)[1] is the text under [R], the third one.
		String[] tpl = ResultLoader.tokens("R [name] [xpos] \"[R]\" [...]");
		assertEquals("1 k", ResultLoader.match(tpl, ResultLoader.tokens("R R1 10 \"1 k\" 1 0")).get(2)[1]);
		assertNull(ResultLoader.match(tpl, ResultLoader.tokens("C C1 10 \"1 k\"")), "other type");
		assertNull(ResultLoader.match(tpl, ResultLoader.tokens("R R1 x \"1 k\"")), "position not a number");
		// Without [...] a template must use up every token, so the trailing 2 makes the match
		// fail.
		assertNull(ResultLoader.match(ResultLoader.tokens("R [name]"), ResultLoader.tokens("R R1 2")), "extra token");
	}

	@Test
	void rotationAndMirror() throws Exception {
		// Three components differing only in the two fields before the value: R1 has rotation 1,
		// R2 rotation 2, and V1 is mirrored with rotation 0.
		openText("<Qucs Schematic 0.0.19>\n<Components>\n<R R1 1 100 100 0 0 0 1 \"1\" 1>\n"
				+ "<R R2 1 200 100 0 0 0 2 \"1\" 1>\n<Vdc V1 1 300 100 0 0 1 0 \"1\" 1>\n</Components>\n");
		// An unturned R has its pins 30 left and right of its centre (R1 in divider.sch at x 180
		// has pins at 150 and 210); rotation 1 moves the first pin 30 below, to (100|130),
		// rotation 2 moves it 30 to the right, to (230|100).
		assertEquals("(100|130)", comp("R1").pins()[0].getLabel());
		assertEquals("(230|100)", comp("R2").pins()[0].getLabel());
		assertEquals("(300|130)", comp("V1").pins()[0].getLabel()); // mirrored at the x axis
		PlacedItem ee = comp("R1");
		ee.matrix = new int[] { 0, -1, -1, 0 };
		float[] xy = ee.transform(-150, 0);
		assertEquals(0, xy[0], 0);
		assertEquals(30, xy[1], 0);
	}

	@Test
	void nodeJoiningUnknownComponentAndBrokenLines() throws Exception {
		// The load meets the unknown type Xyz, so the latch for closing the model chooser is set
		// up before it and awaited after it.
		CountDownLatch closed = closeModelChooser();
		// R2's x is abc and the third wire has an x, so both lines are broken; the second wire
		// starts at (130|150), on the middle of the first wire.
		Circuit c = openText("<Qucs Schematic 0.0.19>\n<Components>\n<R R1 1 100 100 0 0 0 0 \"1\" 1>\n"
				+ "<Xyz X1 1 10 10 0 0 0 0>\n<R R2 1 abc 100 0 0 0 0 \"1\" 1>\n</Components>\n<Wires>\n"
				+ "<130 100 130 200 \"\" 0 0 0 \"\">\n<130 150 180 150 \"\" 0 0 0 \"\">\n<1 2 x 4 \"\" 0 0 0 \"\">\n</Wires>\n");
		answered(closed);
		assertEquals(2, c.wires.size(), "the broken wire line is skipped");
		assertNull(comp("X1").model, "no library entry");
		assertEquals(0, comp("X1").pins().length);
		assertNull(comp("R2").model, "a position that is no number fits no template");
		ComponentItem r1 = comp("R1");
		// R1 at (100|100) has its pins at (70|100) and (130|100); only the right one meets a wire,
		// the start of the first wire.
		assertNull(r1.pins()[0].node, "a lone pin stays unconnected");
		assertSame(c.wires.get(0).node, c.wires.get(1).node, "a wire end on another wire joins it");
		assertSame(r1.pins()[1].node, c.wires.get(1).node);
		// A single node holds both wires and R1's right pin; the lone pin and the skipped lines
		// add none.
		assertEquals(1, Circuit.getNodes().size());
	}

	@Test
	void drawElementParsingAndBounds() throws Exception {
		openText("<Qucs Schematic 0.0.19>\n<Components>\n<R R1 1 100 50 0 0 0 1 \"1\" 1>\n</Components>\n");
		ComponentItem r = comp("R1");
		// The rectangle spans -18..18 by -6..6 around R1; R1 is turned a quarter, so the bounds,
		// given as min x, min y, max x, max y, are 100±6 by 50±18, that is {94, 32, 106, 68}.
		DrawElement box = new DrawElement(r, "Rectangle -18 -6 36 12 #000080 2 1 #c0c0c0 1 0");
		assertArrayEquals(new int[] { 94, 32, 106, 68 }, box.getBounds(r)); // turned a quarter
		// The text is not turned with R1: size 10 at the origin gives x 100..110 and y 40..50,
		// above and to the right of (100|50).
		DrawElement text = new DrawElement(r, "Text 0 0 10 #000080 0 \"a b\"");
		assertArrayEquals(new int[] { 100, 40, 110, 50 }, text.getBounds(r));
		// An unknown element kind is reported with its name in quotes, and its bounds are null.
		String said = answering(0, () -> assertNull(new DrawElement(r, "blob 1 2").getBounds(r)));
		assertTrue(said.contains("\"blob\""), said);
		said = answering(0, () -> assertThrows(NumberFormatException.class, () -> new DrawElement(r, "Line 0 0 x 0 #000080 2 1")));
		assertTrue(said.contains("needs a proper integer value"), said);
		// The three elements built without an exception stay on R1; the Line that threw is not
		// among them.
		assertEquals(3, r.drawElements().size());
	}

	@Test
	void subsheetIsReadAndShown() throws Exception {
		// inner.sch is a copy of divider.sch placed beside t.sch, and the Sub line names it by its
		// bare file name.
		Files.copy(Path.of("example_circuits", "divider.sch"), home.resolve("inner.sch"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Circuit c = openText("<Qucs Schematic 0.0.19>\n<Components>\n<Sub SUB1 1 100 100 0 0 0 0 \"inner.sch\" 0>\n</Components>\n");
		SubcircuitItem sub = (SubcircuitItem) c.items.get(0);
		// The subsheet has divider's four components (V1, R1, R2 and ground); with true,
		// getCircuits and getComponents also count what lies inside subsheets, giving two circuits
		// and the same four components, since the Sub item is not among them.
		assertEquals(4, sub.subsheet.getComponents().size());
		assertEquals(2, c.getCircuits(true).size());
		assertEquals(4, c.getComponents(true).size());
		// show switches the editor to the subsheet, while the file and the open path stay those of
		// t.sch.
		ResultLoader.show(sub.subsheet);
		assertSame(sub.subsheet, Editor.getCircuit());
		assertSame(c, Editor.getFile());
		assertEquals(new File(home.toFile(), "t.sch"), Editor.getOpenFile());
	}
}
