package app.circuit;

/**
 * Prepares what an {@link ExternalProgramPanel} writes to: the folder of the external programs'
 * path files is created when it is missing.
 */
final class PanelInitializer {

	PanelInitializer() {
		AppPaths.programPathDirectory(true);
	}
}
