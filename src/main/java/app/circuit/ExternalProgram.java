package app.circuit;

/**
 * The external programs. The command of each stands in the path file
 * {@code path_files/<name in lower case>.txt} ({@link AppPaths#getPath(ExternalProgram)}).
 */
public enum ExternalProgram {
	/** the circuit simulator */
	NGSPICE,
	/** the video encoder */
	FFMPEG,
	/** the QR code and camera tool of the {@link CameraDialog} */
	QR_TOOL;

	/** name of the path file */
	final String fileName() {
		return name().toLowerCase() + ".txt";
	}
}
