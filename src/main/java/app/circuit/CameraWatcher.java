/*
 * Watches the camera image file during a capture and passes each new or changed version to the
 * dialog's loadImage, counting the frames it reports as loaded. It stops once the count exceeds a
 * positive maxCount or once the deadline of a positive timeout passes; with maxCount 5 it ends
 * after the sixth loaded frame. The status label turns black while watching and then reverts to
 * the message applyAction sets for a selected camera.
 */
package app.circuit;

import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;

public final class CameraWatcher extends FileWatcherThread {

	private int frameCount = 0;
	private CameraDialog owner;
	private JLabel statusLabel;
	private int maxCount;
	private int timeoutMs;
	private long deadline;

	public CameraWatcher(CameraDialog owner, File f, int maxCount, int timeoutMs,
			long deadline, JLabel statusLabel) {
		super(f);
		this.owner = owner;
		this.statusLabel = statusLabel;
		this.maxCount = maxCount;
		this.timeoutMs = timeoutMs;
		this.deadline = deadline;
	}

	@Override
	protected final boolean keepRunning() {
		if (maxCount > 0 && frameCount > maxCount) {
			return false;
		} else {
			if (timeoutMs > 0 && deadline < System.currentTimeMillis()) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	protected final void onStart() {
		statusLabel.setText(null);
		statusLabel.setBackground(Color.BLACK);
	}

	@Override
	protected final void onStop() {
		statusLabel.setText(LayoutUtil.message((byte) 12, owner.messages));
		statusLabel.setBackground(null);
		statusLabel.setIcon(null);
	}

	@Override
	protected final void onFileAppeared(File f) {
		processFile(f);
	}

	@Override
	protected final void onFileChanged(File f) {
		processFile(f);
	}

	private void processFile(File f) {
		try {
			// The short pause gives the writer time to finish the image before it is read.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (owner.loadImage(f)) {
			frameCount++;
		}
	}

}
