/*
 * Finds an external program's executable path and checks whether it runs. The path is read from a
 * text file named after the program in the program path directory. When the directory, the file or
 * a usable line is missing, the user is told and offered the path settings dialog.
 */
package app.circuit;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JOptionPane;

import ui.Dialogs;

public final class ExternalProgramLocator {

	private final String name;
	private final String arguments;

	public ExternalProgramLocator(String programName, String arguments) {
		// The name is lowercased and trimmed, so the file lookup and the line search use one
		// normalized form.
		name = programName.toLowerCase().trim();
		this.arguments = arguments;
	}

	private String findExecutable() {

		String executableName = name;
		String directoryLocationName = AppPaths.programPathDirectory(false);
		File textFile = null;
		File directory = new File(directoryLocationName);

		//find the text file holding the program's location:
		if (directory.isDirectory()) {
			File file = new File(directory, executableName + ".txt");

			if (file.isFile()) textFile = file;
			else Dialogs.show(file.getAbsolutePath(), new byte[] {}, JOptionPane.ERROR_MESSAGE);
		}
		else Dialogs.show(directoryLocationName, new byte[] {}, JOptionPane.ERROR_MESSAGE);

		if (textFile == null) {
			showSetupDialog();
			return null;
		}

		//readout:
		String[] readout;

		try {
			readout = SpiceUtil.readLines(textFile);
		}
		catch(FileNotFoundException e) {
			readout = null;
		}

		String path = null;

		// An empty or unreadable file counts as missing. A single line is taken as the path. With
		// several lines, the first line that contains the name, ignoring case, is used.
		if(readout == null || readout.length == 0) {
			showSetupDialog();
			return null;
		}
		else if(readout.length == 1) path = readout[0];
		else {
			executableName = executableName.toLowerCase().trim();
			boolean found = false;

			for (int i = 0; i < readout.length; i++) {
				if (readout[i].toLowerCase().contains(executableName)) {
					path = readout[i];
					found = true;
					break;
				}
			}
			if (!found) {
				path = null;
				showSetupDialog();
			}
		}

		if(path == null) return null;
		else {
			// An existing path is returned normalized. Otherwise the alternative form is tried,
			// and if that is missing too, the raw path is returned unnormalized.
			if (new File(path).exists()) return SpiceUtil.normalize(path);
			else {
				String alternativePath = FileDialogs.alternativePath(path);
				if (new File(alternativePath).exists()) return SpiceUtil.normalize(alternativePath);
				else return path;
			}
		}
	}

	public final boolean isInstalled() {
		String executable = findExecutable();
		String command = SpiceUtil.isEmpty(arguments)
				? executable
				: executable + " " + arguments;
		String readout = CommandRunner.run(command);
		// The program counts as installed only if the command produces output that begins with the
		// runner's success prefix.
		return readout != null && readout.startsWith(CommandRunner.successPrefix());
	}

	private void showSetupDialog() {
		TextWriter writer = new TextWriter();
		writer.appendEncoded(new byte[][] {});
		writer.append(name);
		writer.appendEncoded(new byte[][] {});
		int option = Dialogs.ask(
			writer.buffer.toString(),
			null
		);
		// The path settings dialog opens only on a yes answer. Any other answer returns without
		// change.
		if (option == JOptionPane.YES_OPTION) {
			new PathSettingsDialog().setVisible(true);
		}
	}
}
