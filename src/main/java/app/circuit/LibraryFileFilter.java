package app.circuit;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class LibraryFileFilter extends FileFilter {

	/**
	 * Only files are accepted; files below a directory whose name contains
	 * "only" but not "eagle" are rejected.
	 *
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	@Override
	public final boolean accept(File file) {
		// Directories are rejected as well as non-files.
		if (!file.isFile())
			return false;
		/*
		 * do not take items of folders meant only for other formats
		 */
		File parent = file.getParentFile();
		// All ancestors are checked, so ".../qucs_only/sub/x.lib" is rejected while
		// ".../eagle_only/x.lib" is kept.
		while (parent != null) {
			final String name = parent.getName().toLowerCase();
			if (name.contains("only") && !name.contains("eagle"))
				return false;
			parent = parent.getParentFile();
		}
		/* name contains extension? */
		final String name = SpiceUtil.normalize(file.getName().toLowerCase());
		// This is a substring test, not a suffix test, so "x.lib.bak" passes for ".lib". The name
		// is lowercased first, so the extension must be lowercase.
		if (name.contains(this.extension))
			return true;
		return false;
	}

	public LibraryFileFilter(final String extension) {
		this.extension = extension;
	}

	/**
	 * This filter has no description.
	 *
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public final String getDescription() {
		return null;
	}

	private final String extension;
}
