package app.circuit;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;

/**
 * Folders and files of the program. The install root holds {@code path_files/},
 * {@code libraries/} and {@code example_circuits/}; the user folder (under the home folder)
 * holds the settings, the licence file, installed copies and temporary files. Both are looked up
 * at each call.
 */
public final class AppPaths {

	/** the licence file, in the user folder */
	static final String LICENSE_FILE = "license.txt";
	/** the file naming the configured KiCad symbol folder, in the user folder */
	static final String symbolDirConfig = "symbol_dir.txt";
	/** the folder of temporary files, in the user folder */
	static final String workDir = "work";
	/** the install root itself, for {@link #pathFor(String, byte)} */
	static final String ROOT = "";
	/** the program whose path file tells whether the installed path files are in use */
	static final ExternalProgram MAIN = ExternalProgram.NGSPICE;

	private AppPaths() {
	}

	/** the user folder: a folder under the property user.home */
	static String userFolder() {
		return new File(System.getProperty("user.home"), ".circuit_animator").getPath();
	}

	/**
	 * The install root: the property app.root if set, else the user folder if it holds an
	 * installed copy, else the folder the program was installed in ({@link #programRoot()}).
	 */
	static File root() {
		String given = System.getProperty("app.root");
		if (given != null && !given.trim().isEmpty()) return new File(given.trim()).getAbsoluteFile();
		File user = new File(userFolder()).getAbsoluteFile();
		if (user.equals(LibraryInstaller.findInstallRoot(user.getPath()))) return user;
		return programRoot();
	}

	/**
	 * @return the folder the program was installed in: the first folder holding the library
	 *         folders among the current folder, the jar's folder and their parents, else the
	 *         current folder
	 */
	static File programRoot() {
		File found = LibraryInstaller.findInstallRoot(new File(System.getProperty("user.dir")).getAbsolutePath());
		if (found != null) return found;
		try {
			File jar = new File(AppPaths.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			found = LibraryInstaller.findInstallRoot(jar.getAbsolutePath());
		} catch (URISyntaxException | SecurityException | NullPointerException e) {
			found = null;
		}
		return found != null ? found : new File(System.getProperty("user.dir")).getAbsoluteFile();
	}

	/** @return the named file or folder in the user folder */
	static String resolve(String name) {
		return new File(userFolder(), name).getPath();
	}

	/** @return the named file or folder in the install root, as an absolute path */
	static String pathFor(String name, byte lang) {
		return new File(root(), name).getAbsolutePath();
	}

	/** @return the help folder of the program (no installed copy holds one), with a trailing separator if asked */
	static String helpDirectory(boolean trailingSeparator) {
		String dir = new File(programRoot(), "documentation").getPath();
		return trailingSeparator ? dir + File.separator : dir;
	}

	/** @return the help folder as a file URL, with a trailing "/" if asked */
	static String siteUrl(boolean trailingSlash) {
		String url = new File(helpDirectory(false)).toURI().toString();
		if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
		return trailingSlash ? url + "/" : url;
	}

	/** @return the folder of the path files, made first if asked */
	static String programPathDirectory(boolean create) {
		File dir = new File(root(), "path_files");
		if (create && !dir.isDirectory()) dir.mkdirs();
		return dir.getPath();
	}

	/** @return the path file of the program */
	static String getPath(ExternalProgram program) {
		return new File(programPathDirectory(false), program.fileName()).getPath();
	}

	/** @return the text of the path file of that name (lower-case program name), null if none */
	static String readPathFile(String name) {
		try {
			return SpiceUtil.readText(new File(programPathDirectory(false), name + ".txt"));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** @return the path file of the program in the given folder of path files */
	static String getPathIn(ExternalProgram program, File directory) {
		return new File(directory, program.fileName()).getPath();
	}

	/**
	 * @param slot the kind of file chosen (4: videos)
	 * @return the folder in which to start choosing such a file; none is remembered, so it is the
	 *         home folder
	 */
	static String get(byte slot) {
		return System.getProperty("user.home");
	}
}
