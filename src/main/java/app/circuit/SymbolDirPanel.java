/*
 * Builds the panel where the KiCad symbol folder is chosen and reports how usable it is. The
 * constructor creates the fields from the saved config path, the KICAD_SYMBOL_DIR variable and the
 * harmonized KiCad library folder. layoutPanel must run afterwards to place them top to bottom.
 * Browse clicks and chooser picks both end in checkSymbolDir, which stores the path in the
 * variable and colours the status area by the symbol count.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import ui.ButtonStyles;
import ui.InfoLabel;
import ui.PathChooser;
import ui.PathField;
import ui.TextBox;

public final class SymbolDirPanel extends BasePanel {
	/**
	 * Null when no config file exists, it is blank or it cannot be read; the browse button is null
	 * then too and the top rows are left out.
	 */
	PathField configuredPathField;
	private PathField symbolDirField;
	final JButton browseButton;
	private final JButton pathButton;
	private final PathChooser libraryView;
	final TextBox statusArea;
	private SymbolDirMessages messages;

	public SymbolDirPanel(Container container, SpringLayout springLayout) {
		this.messages = new SymbolDirMessages();
		File configFile = new File(AppPaths.resolve(AppPaths.symbolDirConfig));
		if (configFile.isFile()) {
			try {
				String symbolDirPath = SpiceUtil.readText(configFile).trim();
				if (SpiceUtil.isBlank(symbolDirPath)) {
					this.configuredPathField = null;
				} else {
					File symbolDir = new File(symbolDirPath);
					this.configuredPathField = new PathField(symbolDirPath, false);
					// A saved path that no longer exists is still shown, on red.
					if (!symbolDir.exists()) {
						this.configuredPathField.setBackground(Color.RED);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			this.configuredPathField = null;
		}
		if (this.configuredPathField == null) {
			this.browseButton = null;
		} else {
			this.browseButton = new JButton(new ButtonLabels().label((byte)1));
			ButtonStyles.styleBrowse(this.browseButton);
		}
		// Shows the current variable value, or a placeholder when it is unset.
		String symbolDirEnv = FileDialogs.getVariable("KICAD_SYMBOL_DIR");
		this.symbolDirField = new PathField((symbolDirEnv == null) ? "none found" : symbolDirEnv, false);
		File kicadLibDir = findLibraryDir("kicad");
		// The chooser starts at libraries/harmonized/kicad under the user folder when that folder
		// exists.
		this.libraryView = new LibraryPathView(this, (kicadLibDir == null) ? "please enter the path" : kicadLibDir.getAbsolutePath(), container, springLayout);
		this.pathButton = new JButton(new ButtonLabels().label((byte)1));
		ButtonStyles.styleBrowse(this.pathButton);
		this.statusArea = new TextBox("");
		this.statusArea.setEditable(false);
		this.statusArea.setBackground(null);
	}

	public final void layoutPanel(Container container, SpringLayout springLayout) {
		BrowseClickListener browseClickListener = new BrowseClickListener(this);
		if (this.configuredPathField != null) {
			InfoLabel configuredPathLabel = new InfoLabel(this.messages.message((byte)1), this.messages.message((byte)2), (byte)1);
			LayoutUtil.placeTop(configuredPathLabel, container, springLayout);
			LayoutUtil.stretchToEast(configuredPathLabel, container, springLayout, 2);
			LayoutUtil.placeBelow(configuredPathField, configuredPathLabel, container, springLayout);
			JButton configuredPathButton = this.configuredPathField.placeButton(container, springLayout);
			LayoutUtil.placeRightOf(browseButton, configuredPathButton, container, springLayout);
			this.browseButton.addMouseListener(browseClickListener);
		}
		InfoLabel symbolDirLabel = new InfoLabel(this.messages.message((byte)5), this.messages.message((byte)6), (byte)1);
		// Without the configured row, the symbol label moves to the top.
		if (this.configuredPathField == null) {
			LayoutUtil.placeTop(symbolDirLabel, container, springLayout);
		} else {
			LayoutUtil.placeBelow(symbolDirLabel, this.configuredPathField, container, springLayout, 10);
		}
		LayoutUtil.placeBelow(this.symbolDirField, symbolDirLabel, container, springLayout);
		this.symbolDirField.placeButton(container, springLayout);
		InfoLabel kicadLibraryLabel = new InfoLabel(this.messages.message((byte)7), this.messages.message((byte)8), (byte)1);
		LayoutUtil.placeBelow(kicadLibraryLabel, this.symbolDirField, container, springLayout, 10);
		this.libraryView.placeUnder(kicadLibraryLabel);
		JLabel statusLabel = new JLabel("Status:");
		LayoutUtil.placeBelow(statusLabel, this.libraryView.bottomComponent(), container, springLayout, 10);
		LayoutUtil.placeBelow(this.statusArea, statusLabel, container, springLayout);
		LayoutUtil.stretchToEast(this.statusArea, container, springLayout, 2);
	}

	public final boolean checkSymbolDir(File file) {
		String path = file.getAbsolutePath();
		// The field and status only report the path when setVariable reports success; otherwise
		// the status shows a failure text on red and the symbol field keeps its value.
		boolean valid = FileDialogs.setVariable("KICAD_SYMBOL_DIR", path);
		if (valid) {
			this.symbolDirField.setText(path);
			this.statusArea.setText(this.messages.message((byte)3) + path + "\n");
			if (file.isDirectory()) {
				int symbolCount = countSymbols(file);
				this.statusArea.setText(this.statusArea.getText() + this.messages.message((byte)9) + " " + symbolCount + " " + this.messages.message((byte)10));
				// More than ten symbols is green and ten or fewer is yellow; a path that is not a
				// folder turns orange.
				if (symbolCount > 10) {
					this.statusArea.setBackground(Color.green);
				} else {
					this.statusArea.setBackground(Color.YELLOW);
				}
			} else {
				this.statusArea.setBackground(Color.ORANGE);
				this.statusArea.setText(this.statusArea.getText() + this.messages.message((byte)11));
			}
		} else {
			this.statusArea.setText(this.messages.message((byte)4));
			this.statusArea.setBackground(Color.red);
		}
		return valid;
	}

	/**
	 * counts the symbols in the folder: the "DEF " lines of the legacy KiCad libraries (*.lib) and
	 * the top-level "(symbol" lines (one indent) of the KiCad 6+ libraries (*.kicad_sym)
	 */
	private static int countSymbols(File dir) {
		int count = 0;
		// listFiles gives null for a non-folder or a read error, which counts as no symbols.
		File[] files = dir.listFiles();
		if (files == null) return 0;
		for (File f : files) {
			boolean legacy = f.getName().endsWith(".lib");
			if (!legacy && !f.getName().endsWith(".kicad_sym")) continue;
			try {
				for (String line : SpiceUtil.readLines(f)) {
					// The indent pattern counts only top-level symbols: with four spaces the
					// symbol text must follow the first two, so nested units are left out.
					if (legacy ? line.startsWith("DEF ") : line.matches("( {2}|\\t)\\(symbol \".*")) count++;
				}
			} catch (FileNotFoundException e) {
				// An unreadable file is reported and skipped, so the count covers the remaining
				// files.
				System.err.println(e.getMessage());
			}
		}
		return count;
	}

	/**
	 * Walks libraries, harmonized and then name under the user folder, returning null as soon as a
	 * level is not a folder.
	 */
	public static File findLibraryDir(String name) {
		File librariesDir = new File(FileDialogs.userDir, "libraries");
		if (!librariesDir.isDirectory()) {
			return null;
		}
		File harmonizedDir = new File(librariesDir, "harmonized");
		if (!harmonizedDir.isDirectory()) {
			return null;
		}
		File libraryDir = new File(harmonizedDir, name);
		if (!libraryDir.isDirectory()) {
			return null;
		}
		return libraryDir;
	}
}
