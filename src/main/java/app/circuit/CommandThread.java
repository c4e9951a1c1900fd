/*
 * Runs one tool command on its own thread and discards the output, so captureCamera does not
 * block.
 */
package app.circuit;

final class CommandThread extends Thread {
	private final String command;

	CommandThread(String command) {
		this.command = command;
	}

	@Override
	public final void run() {
		CommandRunner.run(command);
	}
}
