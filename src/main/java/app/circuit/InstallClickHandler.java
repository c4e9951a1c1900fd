/*
 * Copies each ticked folder from the installer's baseDir into the user directory on a click and
 * colours its checkbox by outcome. mayOverwritePathFiles runs first on every click, so its dialog
 * may appear even when the path-files box is unticked. A false answer while that box is ticked
 * drops the whole click, other folders included.
 */
package app.circuit;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JCheckBox;

final class InstallClickHandler extends MouseAdapterBase {

	private LibraryInstaller installer;

	InstallClickHandler(final LibraryInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void mouseClicked(final MouseEvent ev) {

		// the path files must not be overwritten without permission:
		if (!installer.mayOverwritePathFiles() && installer.pathFilesBox.isSelected())
			return;

		// copy libraries

		final File destBaseDir = new File(FileDialogs.userDir);

		final String[] libraryFolders = {
				"path_files",
				"libraries",
				"example_circuits"
		};

		final JCheckBox[] cbs = {
				installer.pathFilesBox,
				installer.librariesBox,
				installer.examplesBox
		};


		// Indexed in step with libraryFolders and cbs; only the path files restart the loader
		// thread after copying.
		final boolean[] attemptRestart = {true, false, false};

		for (int i = 0; i < cbs.length; ++i) {

			final JCheckBox cb = cbs[i];

			if (!cb.isSelected())
				continue;

			final String currLib = libraryFolders[i];

			final File srcDir = new File(installer.baseDir, currLib);
			final File destDir = new File(destBaseDir, currLib);


			try {
				FileDialogs.copyDirectory(srcDir, destDir);

				boolean restartOK = true;
				if (attemptRestart[i]) {
					// wait for the running loader thread and start a new one
					restartOK = installer.waitAndRestart();
				}

				// Green means copied and, if needed, restarted; yellow means waitAndRestart
				// returned false; red below means the copy threw.
				if (restartOK) {
					cb.setBackground(Color.green);
				} else {
					// copied, but the loader thread could not be restarted
					cb.setBackground(Color.yellow);
				}
			} catch (final IOException ioEx) {
				cb.setBackground(Color.red);
				ioEx.printStackTrace();
			}
		}

	}
}
