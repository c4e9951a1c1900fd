/*
 * Checks a file-watching thread by subclassing it so that each callback appends a word to a shared
 * log, then puts the watched file through creation, a modification-time bump and deletion while
 * the test thread polls the log. The watcher thread writes the log and the test thread reads it,
 * so the list is synchronized and the stop flag volatile. The expected log shows that deletion
 * adds no entry and that onStop follows once keepRunning returns false.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileWatcherThreadTest {

	@TempDir
	Path dir;

	/** records the events until stopped */
	private static final class Recorder extends FileWatcherThread {
		final List<String> events = Collections.synchronizedList(new ArrayList<>());
		volatile boolean running = true;

		Recorder(File file) {
			super(file);
		}

		@Override
		protected void onStart() {
			events.add("start");
		}

		@Override
		protected boolean keepRunning() {
			return running;
		}

		@Override
		protected void onFileChanged(File file) {
			events.add("changed");
		}

		@Override
		protected void onFileAppeared(File file) {
			events.add("appeared");
		}

		@Override
		protected void onStop() {
			events.add("stop");
		}
	}

	private static void waitFor(Recorder r, int count) throws InterruptedException {
		// Polls up to 300 times at 10 ms, about three seconds, and returns quietly on timeout; a
		// missed event then shows up only in the final list comparison.
		for (int i = 0; i < 300 && r.events.size() < count; i++) Thread.sleep(10);
	}

	@Test
	void reportsAppearingAndChangingButNotDisappearing() throws Exception {
		File file = dir.resolve("result.txt").toFile();
		Recorder r = new Recorder(file);
		r.start();
		waitFor(r, 1);
		Files.write(file.toPath(), "1".getBytes());
		waitFor(r, 2);
		file.setLastModified(file.lastModified() + 5000);
		waitFor(r, 3);
		file.delete();
		Thread.sleep(100);
		r.running = false;
		r.join(2000);
		assertEquals(List.of("start", "appeared", "changed", "stop"), r.events);
	}
}
