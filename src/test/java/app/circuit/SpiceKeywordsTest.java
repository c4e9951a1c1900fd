/*
 * Checks SpiceKeywords. A directive matches a whole keyword regardless of case, and only with its
 * dot. An element line must start, with no leading blank, with a source letter such as V or E.
 * Null gives false for both.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpiceKeywordsTest {

	@Test
	void directivesMatchWholeAndWithTheirDot() {
		assertTrue(SpiceKeywords.isDirective(".MODEL"));
		assertTrue(SpiceKeywords.isDirective(".subckt"));
		assertFalse(SpiceKeywords.isDirective("model"));
		assertFalse(SpiceKeywords.isDirective(".models"));
		assertFalse(SpiceKeywords.isDirective(null));
	}

	@Test
	void elementLinesStartWithASourceLetter() {
		assertTrue(SpiceKeywords.isElementLine("V1 1 0 5"));
		assertTrue(SpiceKeywords.isElementLine("e1 2 0 1 0 10"));
		// R is not treated as a source letter, even though the line is otherwise well formed.
		assertFalse(SpiceKeywords.isElementLine("R1 1 2 1k"));
		assertFalse(SpiceKeywords.isElementLine(" V1 1 0 5"));
		assertFalse(SpiceKeywords.isElementLine("  "));
		assertFalse(SpiceKeywords.isElementLine(null));
	}
}
