/*
 * Parses curve texts with CurveFunction.parse and checks evaluate for each function type, the
 * normalised text, and that a refused text is reported while the function keeps its old value and
 * text. evaluate takes an x value and a height, and the height bounds the result: range 0 10 at x
 * 20 with height 100 stays at 100.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The curve and drawing functions: each function type, and the texts that are refused. */
class CurveFunctionTest {

	@BeforeAll
	static void home() throws Exception {
		// A fresh temporary home, so whatever is read from user.home comes from an empty folder.
		System.setProperty("user.home", Files.createTempDirectory("curvehome").toString());
	}

	private static CurveFunction parsed(String text) {
		CurveFunction f = new CurveFunction();
		// The text is the assertion message, so a failed parse names the refused text.
		assertTrue(f.parse(text, null, false), text);
		return f;
	}

	@Test
	void rangeMapsLinearlyAndClamps() {
		CurveFunction f = parsed("range 0 10");
		// range 0 10 maps 0..10 onto -height..height: x 5 is the middle, 0, x 10 is 100, and x 20
		// is clamped to 100.
		assertEquals(0, f.evaluate(5, 100));
		assertEquals(100, f.evaluate(10, 100));
		assertEquals(100, f.evaluate(20, 100));
		// one parameter p is the range -p..p
		assertEquals(-10, parsed("range 5").evaluate(-5, 10));
	}

	@Test
	void placeholdersWithoutSolutionAreTheDefaultLimits() {
		// [vmin] [vmax] become -240 .. 240 when no solution is loaded
		assertEquals(50, parsed("range [vmin] [vmax]").evaluate(120, 100));
	}

	@Test
	void polyStepLinConst() {
		// poly 1 2 3 is 1 + 2x + 3x², so x 2 gives 1 + 4 + 12 = 17.
		assertEquals(17, parsed("poly 1 2 3").evaluate(2, 100));
		// step takes x,y pairs: from x 5 on the value is 20, and below the first x it is -height.
		CurveFunction step = parsed("step 0 10 5 20");
		assertEquals(20, step.evaluate(7, 100));
		assertEquals(-100, step.evaluate(-1, 100));
		// lin joins (0|0) and (10|100): x 2.5 gives 25, and outside it keeps the y of the nearest
		// end.
		CurveFunction lin = parsed("lin 0 0 10 100");
		assertEquals(25, lin.evaluate(2.5, 1000));
		assertEquals(0, lin.evaluate(-3, 1000));
		assertEquals(100, lin.evaluate(30, 1000));
		assertEquals(5, parsed("constant 5").evaluate(0, 100));
	}

	@Test
	void logarithms() {
		// log 10 3 1 at x 100 gives 3 · 2 + 1 = 7.
		CurveFunction log = parsed("log 10 3 1");
		assertEquals(7, log.evaluate(100, 100));
		// log of a negative value is undefined
		assertEquals(log.undefinedValue(), log.evaluate(-1, 100));
		assertEquals(2, parsed("ln 2 0").evaluate(Math.E, 100));
		assertEquals(1, parsed("log euler").evaluate(Math.E, 100));
	}

	@Test
	void scaledEvaluationUsesHalfTheHeight() {
		// Height 101 halves to 50 in integer division, so the top of range 0 1 is 50.
		assertEquals(50, parsed("range 0 1").evaluateScaled(1, 101));
	}

	@Test
	void textIsNormalized() {
		assertEquals("lin 0 0 10 100", parsed("LIN_0_0_10_100").getText());
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
		"wave 1 2|specifying the function type",
		"range 1 x|not a correct number: x",
		"range 1 2 3|range needs 1 or 2 parameters",
		"step 0 1 2|even number of parameters",
		"lin|at least 2 parameters",
		"step 0 1 0 2|occurs more than one time",
		"lin 5 1 0 2|smaller than the previous x-value",
		"step 0 1000000|maximal y-value",
		"step 0 -1000000|minimal y-value",
		"log -2|larger than zero",
		"log 10 1 0 5|up to three parameters",
		"ln 1 2 3|up to two parameters",
		"const 1 2|exactly one parameter"})
	void refusedTextsAreReportedAndKeepTheFunction(String text, String message) throws Exception {
		// A valid function comes first, so the test can show that the refused text leaves both the
		// value 3 and the text const 3 as they were.
		CurveFunction f = parsed("const 3");
		String said = TestWindows.answering(0, () -> assertFalse(f.parse(text, null, false)));
		// Only part of the reported message is compared, so its wording around the quoted phrase
		// may change.
		assertTrue(said.contains(message), said);
		assertEquals(3, f.evaluate(0, 100));
		assertEquals("const 3", f.getText());
	}
}
