package app.circuit;

import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import ui.Dialogs;

/** File operations: choosing, writing, copying and listing files, opening pages. */
public final class FileDialogs {

	/** the separator of path names */
	static final String separator = File.separator;
	/** the user folder (settings, licence, installed copies, temporary files) */
	static final String userDir = AppPaths.userFolder();

	/** variables set by {@link #setVariable(String, String)}; they hide the environment's */
	private static final Map<String, String> variables = new HashMap<>();

	private FileDialogs() {
	}

	/** @return the user folder */
	static File baseDir() {
		return new File(AppPaths.userFolder());
	}

	/** Shows an open dialog for files with the extension. @return the chosen file or null */
	static File chooseFile(String extension, File start) {
		JFileChooser chooser = chooser(extension, start);
		return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/**
	 * Shows a save dialog for files with the extension.
	 * @param addExtension whether a chosen name without the extension gets it
	 * @return the chosen file or null
	 */
	static File chooseFile(String extension, boolean addExtension, File start) {
		JFileChooser chooser = chooser(extension, start);
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		File file = chooser.getSelectedFile();
		if (addExtension && !file.getName().toLowerCase().endsWith(extension.toLowerCase()))
			file = new File(file.getPath() + extension);
		return file;
	}

	private static JFileChooser chooser(String extension, File start) {
		JFileChooser chooser = new JFileChooser(start != null && start.isDirectory() ? start
				: start != null ? start.getParentFile() : null);
		if (start != null && start.isFile()) chooser.setSelectedFile(start);
		String bare = extension.startsWith(".") ? extension.substring(1) : extension;
		if (!bare.isEmpty()) chooser.setFileFilter(new FileNameExtensionFilter(extension, bare));
		return chooser;
	}

	/** @return a file of the given name in the folder of temporary files (made if missing) */
	static File tempFile(String name) {
		File dir = new File(AppPaths.resolve(AppPaths.workDir));
		if (!dir.isDirectory()) dir.mkdirs();
		return new File(dir, name);
	}

	/** Deletes the file, or the folder with all its content (a link, not what it points to). @return whether nothing is left */
	static boolean deleteTree(File file) {
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		if (children != null) for (File child : children) deleteTree(child);
		return file.delete() || !file.exists();
	}

	/** Copies the folder with all its content; existing files are replaced. */
	static void copyDirectory(File source, File destination) throws IOException {
		Path from = source.toPath();
		Path to = destination.toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
	}

	/**
	 * Writes the text into the file (UTF-8), replacing its content; missing folders are made.
	 * @param mode 's': a failure is only printed; else it is shown
	 * @return whether the text was written
	 */
	static boolean write(String text, File file, char mode) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory()) parent.mkdirs();
		try (Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			w.write(text);
			return true;
		} catch (IOException | RuntimeException e) {
			if (mode == 's') System.err.println("can not write " + file.getAbsolutePath() + ": " + e);
			else Dialogs.show("can not write " + file.getAbsolutePath() + ":\n" + e.getMessage(), "write error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	static boolean write(String text, File file) {
		return write(text, file, 'n');
	}

	static boolean writeText(String text, File file, char mode) {
		return write(text, file, mode);
	}

	/** Writes the text as the file's one line. */
	static boolean writeLine(String text, File file, char mode) {
		return write(text.endsWith("\n") ? text : text + "\n", file, mode);
	}

	/** Writes the path as the file's one line. */
	static boolean writePath(String path, File file) {
		return writeLine(path.trim(), file, 'n');
	}

	/** Writes the image in the format (e.g. "png"). @return whether it was written */
	static boolean writeImage(Image image, File file, String format) {
		BufferedImage buffered;
		if (image instanceof BufferedImage) buffered = (BufferedImage) image;
		else {
			int w = image.getWidth(null);
			int h = image.getHeight(null);
			if (w <= 0 || h <= 0) return false;
			buffered = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics g = buffered.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		try {
			return ImageIO.write(buffered, format, file);
		} catch (IOException e) {
			System.err.println("can not write " + file.getAbsolutePath() + ": " + e);
			return false;
		}
	}

	/** @return the files in the folder and its subfolders down to the depth (1: the folder only) */
	static LinkedList<File> listFiles(byte depth, File directory) {
		LinkedList<File> files = new LinkedList<>();
		File[] entries = directory.listFiles();
		if (entries == null || depth < 1) return files;
		for (File f : entries) {
			if (f.isFile()) files.add(f);
			else if (f.isDirectory()) files.addAll(listFiles((byte) (depth - 1), f));
		}
		return files;
	}

	/** Opens the file, folder or web address with the desktop; where that fails it is shown. */
	public static void open(String path) {
		if (path == null) return;
		boolean web = path.startsWith("http:") || path.startsWith("https:") || path.startsWith("www.")
				|| path.startsWith("file:");
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop desktop = Desktop.getDesktop();
				if (web && desktop.isSupported(Desktop.Action.BROWSE)) {
					desktop.browse(new URI(path.startsWith("www.") ? "https://" + path : path));
					return;
				}
				if (!web && new File(path).exists() && desktop.isSupported(Desktop.Action.OPEN)) {
					desktop.open(new File(path));
					return;
				}
			}
		} catch (Exception e) {
			System.err.println("can not open " + path + ": " + e);
		}
		Dialogs.show((web || new File(path).exists() ? "please open it yourself:\n" : "not found:\n") + path,
				"open", JOptionPane.INFORMATION_MESSAGE);
	}

	/** Opens the help page of the given name. */
	static void openHelpPage(String name) {
		open(AppPaths.helpDirectory(true) + name);
	}

	/** Opens the web address. */
	static void openUrl(String url) {
		open(url);
	}

	/** Closes the open schematic: its sheets, solution and curves are dropped. */
	static void closeFile() {
		Editor.file = null;
		Editor.shown = null;
		Editor.openFile = null;
		Editor.current = null;
		Editor.curves.clear();
		ResultLoader.base = null;
		if (Editor.mainView != null) Editor.mainView.showNoFile();
	}

	/** @return the file name without folder and extension */
	static String displayName(String name) {
		return removeExtension(new File(name).getName());
	}

	/** @return the extension with its dot, or "" */
	static String getExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/** @return the path without the extension of its last name */
	static String removeExtension(String path) {
		return path.substring(0, path.length() - getExtension(path).length());
	}

	/** @return the file of the name in the folder */
	static File fileInDir(String directory, String name) {
		return new File(directory, name);
	}

	/** @return the path with a leading "~" made the home folder, as an absolute path */
	static String resolvePath(String path) {
		String p = path.trim();
		if (p.equals("~") || p.startsWith("~/") || p.startsWith("~" + separator))
			p = System.getProperty("user.home") + p.substring(1);
		return p.isEmpty() ? p : new File(p).getAbsolutePath();
	}

	/** @return the value of the variable (set here, else of the environment), or null */
	static String getVariable(String name) {
		String value = variables.get(name);
		return value != null ? value : System.getenv(name);
	}

	/** Sets the variable for this run of the program. @return whether the value is usable */
	static boolean setVariable(String name, String value) {
		if (SpiceUtil.isBlank(value)) return false;
		variables.put(name, value);
		return true;
	}

	/** @return the path taken relative to the install root */
	static String alternativePath(String path) {
		return new File(AppPaths.root(), path).getPath();
	}
}
