package app.circuit;

import java.io.File;

/**
 * Prepares what an {@link ExternalProgramPanel} writes to: the folder of the external programs'
 * path files is created when it is missing.
 */
final class PanelInitializer {

	PanelInitializer() {
		for (ExternalProgram program : ExternalProgram.values()) {
			final File folder = new File(AppPaths.getPath(program)).getAbsoluteFile().getParentFile();
			if (folder != null && !folder.isDirectory()) {
				folder.mkdirs();
			}
		}
	}
}
