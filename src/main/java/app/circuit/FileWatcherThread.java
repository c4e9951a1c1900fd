package app.circuit;

import java.io.File;

public abstract class FileWatcherThread extends Thread {

	private volatile int pollIntervalMs = 10;
	/**The priority to use.*/
	private final byte priority;
	private final File file;

	/**Instructs to slow down the polling frequency (from 10 ms to 200 ms).*/
	public final void slowDown() {
		pollIntervalMs = 200;
	}

	/**
	 * @param file The file to watch; may be a file that does not exist
	 *   or a directory.*/
	public FileWatcherThread(File file) {
		this.file = file;
		priority = Thread.MIN_PRIORITY;
		setPriority(priority);
	}

	@Override
	public void run() {
		onStart();
		long lastSaved = -1;
		lastSaved = file.isFile() ? file.lastModified() : -1;

		while (keepRunning()) {
			long actualSaved = file.isFile() ? file.lastModified() : -1;

			if (actualSaved != lastSaved) {
				if (lastSaved >= 0 && actualSaved >= 0) {
					onFileChanged(file);
				}
				else if (lastSaved < 0 && actualSaved >= 0) {
					onFileAppeared(file);
				}
				else if (lastSaved >= 0 && actualSaved < 0) {
					//the file has disappeared: nothing to report
				}
				else {
					System.err.println("weird values, should not happen: lastSaved=" + lastSaved + " ,  actualSaved=" + actualSaved);
				}
				lastSaved = actualSaved;
			}
			try {
				sleep(pollIntervalMs);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		onStop();
	}

	/**Called at the start of the execution, before any polling occurs.*/
	protected void onStart() {}

	/**Returns <code>true</code> to continue, <code>false</code> to stop.*/
	protected abstract boolean keepRunning();

	/**Called if the watched file has changed (its lastModified() value).*/
	protected abstract void onFileChanged(File file);

	/**Called if the watched file has appeared (e.g. has been created).*/
	protected abstract void onFileAppeared(File file);

	/**Called at the very end of the execution.*/
	protected void onStop() {}
}
