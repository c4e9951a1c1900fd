package app.circuit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Runs external commands and tells the program's and the Java runtime's version. */
final class CommandRunner {
	/** the program's version: major, minor, patch */
	static final byte[] version = {1, 0, 0};

	private static final String SUCCESS = "OK\n";

	private CommandRunner() {
	}

	/** @return the text that starts the result of a command that succeeded */
	static String successPrefix() {
		return SUCCESS;
	}

	/**
	 * Runs the command line (words split at whitespace, double quotes group) and waits for it.
	 * @return {@link #successPrefix()} and the output (standard and error) if the exit status is
	 *         0, else a text telling the failure; never null
	 */
	static String run(String commandLine) {
		List<String> words = split(commandLine);
		if (words.isEmpty()) return "no command";
		try {
			Process process = new ProcessBuilder(words).redirectErrorStream(true).start();
			process.getOutputStream().close();
			String output = read(process.getInputStream());
			int status = process.waitFor();
			return status == 0 ? SUCCESS + output : "exit status " + status + ":\n" + output;
		} catch (IOException e) {
			return "can not run " + words.get(0) + ": " + e.getMessage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return "interrupted: " + commandLine;
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(Charset.defaultCharset());
	}

	// whitespace separates words; a double-quoted part may hold whitespace
	private static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		if (line == null) return words;
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (!quoted && Character.isWhitespace(c)) {
				if (any) words.add(word.toString());
				word.setLength(0);
				any = false;
			} else {
				word.append(c);
				any = true;
			}
		}
		if (any) words.add(word.toString());
		return words;
	}

	/** @return the Java runtime's version: feature, interim, update */
	static byte[] getRuntimeVersion() {
		Runtime.Version v = Runtime.version();
		return new byte[] {(byte) v.feature(), (byte) v.interim(), (byte) v.update()};
	}

	/** @return whether the bundled programs (Windows executables) can run on this system */
	static boolean isSupported() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
