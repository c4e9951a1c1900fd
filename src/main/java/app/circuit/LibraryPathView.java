/*
 * A path chooser restricted to directories that hands every chosen path to the owning symbol
 * panel's checkSymbolDir, so typed and browsed library folders get the same check.
 */
package app.circuit;

import java.awt.Container;
import java.io.File;

import javax.swing.SpringLayout;

import ui.PathChooser;

final class LibraryPathView extends PathChooser {
	private SymbolDirPanel owner;

	public LibraryPathView(SymbolDirPanel symbolDirPanel, String path, Container container, SpringLayout springLayout) {
		super(path, container, springLayout);
		this.owner = symbolDirPanel;
	}

	@Override
	public final boolean selectsDirectories() {
		return true;
	}

	@Override
	public final void onPathChosen(String path) {
		this.owner.checkSymbolDir(new File(path));
	}
}
