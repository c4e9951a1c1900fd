package app.circuit;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import ui.Dialogs;

public final class LibraryInstaller {

	/**
	 * subdirectories of the installation directory
	 * <br> must be consistent with {@link #enabledFolders}
	 */
	private static final String[] LIBRARY_FOLDERS = {
			"path_files",
			"libraries",
			"example_circuits",
			"documentation",
			"example_videos",
			"external_programs",
			"imgs"
	};
	/**
	 * whether the entries in {@link #LIBRARY_FOLDERS} must exist in the installation directory.
	 * <br> must be consistent with {@link #LIBRARY_FOLDERS}
	 */
	private static final boolean[] enabledFolders = {true, true, false, false, false, false, false};


	/**
	 * thread that has to finish before a new {@link LoaderThread} is started;
	 * may be null
	 */
	private final LoaderThread checkThread;

	/** the root of the installation */
	final File baseDir;


	JCheckBox pathFilesBox;
	JCheckBox librariesBox;
	JCheckBox examplesBox;
	JButton installButton;


	public LibraryInstaller(final File baseDir, final LoaderThread checkThread) {
		this.baseDir = baseDir;
		this.checkThread = checkThread;
	}

	/** @return number of non-blank lines, or "-1"
	 *           if the file was not found ({@link FileNotFoundException}) */
	static int countNonBlankLines(final File file) {
		final String[] lines;
		try {
			lines = SpiceUtil.readLines(file);
		} catch (final FileNotFoundException ioEx) {
			return -1;
		}
		int count = 0;
		for (String line: lines)
			if (!SpiceUtil.isBlank(line))
				++count;

		return count;
	}

	/** @return true if the path files may be overwritten */
	final boolean mayOverwritePathFiles() {

		final String pathFileName = AppPaths.getPath(AppPaths.MAIN);

		// a path file with at most two non-blank lines may be overwritten:
		if (countNonBlankLines(new File(pathFileName)) <= 2)
			return true;

		try {
			// check whether content is the same:
			final String pathText = SpiceUtil.readText(new File(pathFileName));
			final File baseDirPathFile = new File(baseDir, "path_files");
			final String baseDirPathFileName = AppPaths.getPathIn(AppPaths.MAIN, baseDirPathFile);
			final String baseDirPathText = SpiceUtil.readText(new File(baseDirPathFileName));
			if (pathText.contentEquals(baseDirPathText))
				return true;

		} catch (final Exception ioEx) {
			// ignore: the confirmation below decides
		}

		final TextWriter message = new TextWriter();
		message.appendLines(new byte[][] {});
		if (Dialogs.ask(message.text.toString(), null) == JOptionPane.YES_OPTION)
			return true;

		return false;
	}


	/**
	 * waits for the check-thread and starts a new {@link LoaderThread}
	 */
	final boolean waitAndRestart() {
		final LoaderThread lt = new LoaderThread();
		// wait for the check thread:
		int sleepLimit = 0;
		while (checkThread != null && checkThread.isAlive()) {
			if (sleepLimit > 120)
				// give up
				return false;
			try {
				Thread.sleep(1_000);
			} catch (final InterruptedException interrupted) {
				return false;
			}
			++sleepLimit;
		}

		lt.start();
		return true;
	}


	/**
	 * searches startDir and its parents for a directory that contains all enabled library folders
	 * @return the found directory or null
	 */
	public static File findInstallRoot(final String startDir) {
		File baseDir = new File(startDir);

		while (baseDir != null && baseDir.exists()) {
			if (baseDir.isDirectory()) {
				final File[] subdirs = baseDir.listFiles();

				boolean errorFound = false;

				for (int j = 0; j < LIBRARY_FOLDERS.length; ++j) {
					if (!enabledFolders[j])
						continue;
					final String currDirName = LIBRARY_FOLDERS[j];

					boolean subdirFound = false;

					for (File curr: subdirs) {
						if (curr.getName().contentEquals(currDirName)) {
							subdirFound = true;
							break;
						}
					}
					if (!subdirFound) {
						errorFound = true;
						break;
					}
				}
				if (!errorFound)
					return baseDir;
			}
			baseDir = baseDir.getParentFile();
		}
		return null;
	}
}
