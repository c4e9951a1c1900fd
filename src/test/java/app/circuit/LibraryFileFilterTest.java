/*
 * Checks which files a filter for the .alib ending accepts: the ending matches in any letter case,
 * and a file under a qucs_only folder, even a nested one, is refused while one under eagle_only is
 * accepted. Other endings, directories and files that do not exist are refused.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryFileFilterTest {

	@TempDir
	Path dir;

	/**
	 * Creates an empty file at path under the temporary folder, making its parent folders first.
	 */
	private File file(String path) throws Exception {
		File f = dir.resolve(path).toFile();
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[0]);
		return f;
	}

	@Test
	void acceptsLibraryFilesOutsideOtherFormatsFolders() throws Exception {
		LibraryFileFilter filter = new LibraryFileFilter(".alib");
		assertTrue(filter.accept(file("lib/Basic.ALIB")));
		assertTrue(filter.accept(file("eagle_only/parts.alib")));
		assertFalse(filter.accept(file("qucs_only/sub/parts.alib")));
		assertFalse(filter.accept(file("lib/readme.txt")));
		assertFalse(filter.accept(dir.resolve("lib").toFile()));
		assertFalse(filter.accept(dir.resolve("missing.alib").toFile()));
	}
}
