package app.circuit;

/** Name and version of the program. */
final class AppInfo {
	private AppInfo() {
	}

	/** @return the program's name */
	static String getName() {
		return "Circuit animator";
	}

	/** @return the program's name and version */
	static String title() {
		byte[] v = CommandRunner.version;
		return getName() + " " + v[0] + "." + v[1] + "." + v[2];
	}
}
