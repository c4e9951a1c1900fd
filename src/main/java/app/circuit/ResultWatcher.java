/*
 * Loads results each time the capture result file appears or changes. It keeps running only while
 * the dialog holds it as its current resultWatcher, so a new capture retires the old one.
 */
package app.circuit;

import java.io.File;

final class ResultWatcher extends FileWatcherThread {
	private CameraDialog owner;

	public ResultWatcher(CameraDialog owner,  File f) {
		super(f);
		this.owner = owner;
		slowDown();
	}

	@Override
	protected final boolean keepRunning() {
		if (owner.resultWatcher == this) {
			return true;
		}
		return false;
	}

	@Override
	protected final void onFileAppeared(File f) {
		owner.loadResults(f);
	}

	@Override
	protected final void onFileChanged(File f) {
		owner.loadResults(f);
	}

}
