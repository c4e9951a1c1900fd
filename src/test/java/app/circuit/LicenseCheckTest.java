/*
 * Checks free-edition behaviour with one temporary home folder for the whole class. A schematic
 * with one symbol over the limit is refused with a message naming both counts. A licence file
 * holding a name and a signature string is read back field by field, yet the edition and state
 * stay at their first entries.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A licence file that is not signed by the maker never lifts the free edition. */
class LicenseCheckTest {

	private static File licenseFile;

	@BeforeAll
	static void home() throws Exception {
		// Set before any licence path is resolved, so the licence file is placed in a new
		// temporary folder.
		System.setProperty("user.home", Files.createTempDirectory("licensehome").toString());
		licenseFile = new File(AppPaths.resolve(AppPaths.LICENSE_FILE));
		licenseFile.getParentFile().mkdirs();
	}

	/** writes the licence file as the registration dialog does */
	private static void writeLicense(String holder, String signature) throws Exception {
		// The file holds four lines: an expiry one second in the past, the holder, the signature,
		// and the current time as formatted text.
		long expiry = System.currentTimeMillis() - 1000L;
		String content = expiry + "\n" + holder + "\n" + signature + "\n"
				+ LayoutUtil.formatTime(System.currentTimeMillis()) + "\n";
		Files.write(licenseFile.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void freeEditionRefusesACircuitOverItsSymbolLimit() throws Exception {
		int limit = AppConstants.symbolLimit(0);
		StringBuilder sch = new StringBuilder("<Qucs Schematic 0.0.19>\n<Components>\n");
		// Runs from 0 to limit inclusive, adding resistors 80 apart, so the circuit is one over
		// the limit; with a limit of 10 the message must contain 11 > 10.
		for (int i = 0; i <= limit; i++)
			sch.append("  <R R").append(i).append(" 1 ").append(100 + 80 * i).append(" 100 -26 15 0 0 \"1k\" 1>\n");
		File file = new File(licenseFile.getParentFile(), "big.sch");
		Files.writeString(file.toPath(), sch.append("</Components>\n").toString());
		// load must return false, and answering presses the refusal message's first button and
		// returns its text.
		String said = TestWindows.answering(0, () -> assertFalse(ResultLoader.load(file)));
		assertTrue(said.contains((limit + 1) + " > " + limit), said);
	}

	@Test
	void registeredFileIsReadBackButStaysFree() throws Exception {
		writeLicense("holder", "0123456789abcdef0123456789abcdef");
		LicenseInfo info = new LicenseInfo();
		assertEquals("holder", info.holderName(false));
		assertEquals("0123456789abcdef0123456789abcdef", info.licenseSignature);
		assertEquals(AppConstants.editionCodes[0], info.edition);
		assertEquals((byte) StateTable.states[0], new LicenseFileReader().state);
	}
}
