package app.circuit;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.SpringLayout;

import ui.Dialogs;
import ui.OptionButton;
import ui.ButtonStyles;
import ui.TextButton;
import ui.TextLabel;

public final class CameraDialog extends BaseFrame {

	ResultWatcher resultWatcher = null;
	private ToggleButtons toggleButtons;

	int cameraIndex;
	final JComboBox sizeBox = new JComboBox<>();
	final TextButton actionButton;
	private ClickHandler clickHandler;

	public CameraDialog() {
		super(500);
		// Without the external tool file none of the camera controls are built and actionButton
		// stays null.
		if (toolFile == null || !toolFile.isFile()) {
			actionButton = null;
		} else {
			clickHandler = new ClickHandler(this);
			actionButton = new TextButton("");
			actionButton.setPreferredSize(buttonSize);
			actionButton.addMouseListener(clickHandler);

			pathLabel = new TextLabel(" ");
			LayoutUtil.placeBelow(pathLabel, actionButton, content, springLayout);
			LayoutUtil.stretchToWidth(pathLabel, content, springLayout, 2);

			springLayout.putConstraint("North", statusLabel, 2, SpringLayout.SOUTH, pathLabel);

			// Delete any stale list first, so that runCommand waits for the file this call writes.
			File f = FileDialogs.tempFile("camList.txt");
			if (f.exists()) {
				f.delete();
			}
			String fn = SpiceUtil.quote(f.getAbsolutePath());
			final String cmd = toolCommand + " CAMlist " + fn;
			String[] output = runCommand(cmd, f);
			// A failed list leaves one slot: the clipboard button.
			if (output == null) {
				output = new String[1];
			}
			String[] names = new String[output.length];
			String[] buttonlabels = new String[output.length];
			int defaultButton = -1;
			// The first output line is skipped. Each later line is expected as "index   name",
			// split on three spaces. An index at or past output.length throws and that line is
			// dropped.
			for (int i = 1; i < output.length; i++) {
				String[] split = output[i].split("   ");
				try {
					final int index = Integer.parseInt(split[0].trim());
					final String name = split[1].trim();
					names[index] = name;
					buttonlabels[index] = LayoutUtil.message((byte) 8, messages) + " " + index;
				} catch (IndexOutOfBoundsException | NumberFormatException e) {
				}
			}
			// The first slot no camera filled becomes the clipboard button and the default. For
			// example, with 3 output lines listing cameras 0 and 1, slot 2 becomes the clipboard
			// button. If every slot is filled, defaultButton stays -1.
			for (int i = 0; i < names.length; i++) {
				if (names[i] == null) {
					defaultButton = i;
					buttonlabels[i] = LayoutUtil.message((byte) 7, messages);
					names[i] = LayoutUtil.message((byte) 9, messages);
					break;
				}
			}
			toggleButtons = new ToggleButtons(this, buttonlabels, defaultButton);
			for (int i = 0; i < toggleButtons.buttons.length; i++) {
				toggleButtons.buttons[i].setToolTipText(names[i]);
				if (i == defaultButton) {
					ButtonStyles.markSelected(toggleButtons.buttons[i]);
				} else {
					ButtonStyles.markNormal(toggleButtons.buttons[i]);
				}
			}
			LayoutUtil.placeBelow(toggleButtons, topComponent, content, springLayout);
			LayoutUtil.stretchToWidth(toggleButtons, content, springLayout, 2);
			LayoutUtil.placeBelow(actionButton, toggleButtons, content, springLayout);
			sizeBox.addItem("default size");
			LayoutUtil.placeRightOf(sizeBox, actionButton, content, springLayout);
			LayoutUtil.alignTop(sizeBox, actionButton, springLayout);
		}
	}

	/**
	 * Runs cmd, then polls every millisecond for up to 10 s until outputfile appears. A further 10
	 * ms pause gives the writer time to finish. Returns null on a failed command, a missing file
	 * or a FileNotFoundException on read. The file is deleted only if it did not exist before the
	 * call.
	 */
	final String[] runCommand(final String cmd, File outputfile) {
		final boolean existed = outputfile.exists();
		final String result = CommandRunner.run(cmd);
		File f = outputfile;
		final long startTime = System.currentTimeMillis();
		long delaySoFar = 0;
		final long timeout = 10000;
		while (delaySoFar <= timeout) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			delaySoFar = System.currentTimeMillis() - startTime;
			if (f.exists()) {
				break;
			}
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!result.startsWith(CommandRunner.successPrefix())) {
			showError("Error on cmd=" + cmd + "\n\n" + result);
			return null;
		}
		if (!f.exists()) {
			showError("missing file " + f.getAbsolutePath());
			return null;
		}
		String[] source = null;
		try {
			source = SpiceUtil.readLines(f);
			if (!existed) {
				f.delete();
			}
		} catch (FileNotFoundException e) {
		}
		return source;
	}

	private void showError(String string) {
		statusLabel.setIcon(null);
		statusLabel.setText(string);
		statusLabel.setBackground(Color.RED);
	}

	/**
	 * Marks the path label green when the file exists as given or after normalizing. It is marked
	 * yellow when a file of the same name is found under baseDir. Auto-load mode 0 only shows the
	 * path, 1 asks first and 2 or more loads without asking.
	 */
	final void handlePath(final String f) {
		String fn = f.trim();
		pathLabel.setText(fn);

		File f1 = new File(fn);
		if (!f1.exists()) {
			fn = SpiceUtil.normalizePath(fn);
			f1 = new File(fn);
		}
		if (f1.exists()) {
			pathLabel.setBackground(Color.green);
		} else {
			LinkedList list = FileDialogs.listFiles((byte) 2, new File(FileDialogs.baseDir));
			if (list != null) {
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					File f2 = (File) iterator.next();
					if (f2.getName().contentEquals(f1.getName())) {
						f1 = f2;
						pathLabel.setBackground(Color.yellow);
						break;
					}
				}
			}
		}

		if (f1 != null && f1.exists()) {
			pathLabel.setText(fn);
			if (Settings.getInt(SettingKeys.QR_AUTO_LOAD_MODE) > 0) {
				final String t = LayoutUtil.message((byte) 14, messages) + f1.getAbsolutePath();
				final String mess = LayoutUtil.message((byte) 15, messages);
				if (Settings.getInt(SettingKeys.QR_AUTO_LOAD_MODE) >= 2
						|| Dialogs.confirm(t, mess) == 0) {
					ResultLoader.load(f1);
					dispose();
				}
			}
		}
	}

	void pasteFromClipboard() {
		ClipboardGrabber grabber = new ClipboardGrabber();
		Image clipboardImage = grabber.grab();
		if (clipboardImage == null) {
		} else {
			showImage(clipboardImage);
			// The timestamp keeps each paste's image and text files apart.
			final String f = "clipboard" + System.currentTimeMillis();
			File f1 = FileDialogs.tempFile(f + ".png");
			if (FileDialogs.writeImage(clipboardImage, f1, "png")) {
				File f2 = FileDialogs.tempFile(f + ".txt");
				final String fn = SpiceUtil.quote(f1.getAbsolutePath());
				final String fn2 = SpiceUtil.quote(f2.getAbsolutePath());
				final String cmd = toolCommand + " QRimgfile2txtfile " + fn + " " + fn2;
				String[] source = runCommand(cmd, f2);

				if (source != null) {
					for (String string : source) {
						handlePath(string);
					}
				} else {
					showError("missingFile:" + f2.getAbsolutePath());
				}
			} else {
				showError("missingFile:" + f1.getAbsolutePath());
			}
		}
	}

	void captureCamera(final int index) {
		File f = FileDialogs.tempFile("camera" + index + ".png");
		final String fn = SpiceUtil.quote(f.getAbsolutePath());
		if (f.exists()) {
			f.delete();
		}
		// Only "WxH" entries are passed on. "default size" is sent as the literal "null".
		String dimension = (String) sizeBox.getSelectedItem();
		String dim = "null";
		if (dimension.matches("[0-9]+x[0-9]+")) {
			dim = dimension;
		}
		File f2 = FileDialogs.tempFile("camera" + index + "Result.txt");
		final String fn2 = SpiceUtil.quote(f2.getAbsolutePath());
		if (f2.exists()) {
			f2.delete();
		}
		final String cmd = toolCommand + " CAMthread2QRtxt " + index + " png " + fn + " " + dim
				+ " " + fn2 + " 60000" + " 200" + " -1" + " ";
		// Capture runs on its own thread. The two watchers below pick up frames and results as the
		// tool writes them.
		Thread t = new CommandThread(cmd);
		t.start();

		final int maxCount = -1;
		final int timeout = 60000;
		final long endtime = System.currentTimeMillis() + timeout;
		CameraWatcher imagefileWatcher = new CameraWatcher(this, f , maxCount, timeout, endtime, statusLabel);
		imagefileWatcher.start();
		// Replacing resultWatcher makes the previous watcher's keepRunning return false, so only
		// the latest one keeps running.
		resultWatcher = new ResultWatcher(this, f2);
		resultWatcher.start();
	}

	void applyAction(OptionButton button) {
		final String actionName = button.getText();
		statusLabel.setIcon(null);
		// Actions are chosen by label prefix: message 7 is the clipboard button and message 8 a
		// camera button.
		if (actionName.startsWith(LayoutUtil.message((byte) 7, messages))) {// no camera: action button pastes from clipboard
			cameraIndex = -1;
			sizeBox.setVisible(false);
			actionButton.setText(LayoutUtil.message((byte) 11, messages));
			ButtonStyles.markAlternate(actionButton);
			statusLabel.setText(LayoutUtil.message((byte) 13, messages));
		} else {
			if (actionName.startsWith(LayoutUtil.message((byte) 8, messages))) {
				final String cmd = SpiceUtil.substringAfter(LayoutUtil.message((byte) 8, messages), actionName, false);
				// The camera index is the text after the message-8 prefix, up to ":".
				cameraIndex = Integer.parseInt(SpiceUtil.substringBefore(":", cmd, false).trim());
				statusLabel.setText(LayoutUtil.message((byte) 12, messages));

				File f1 = FileDialogs.tempFile("camDetail.txt");
				if (f1.exists()) {
					f1.delete();
				}
				String fn = SpiceUtil.quote(f1.getAbsolutePath());

				final String cmd2 = toolCommand + " CAMdetail " + cameraIndex + " " + fn;
				String[] output = runCommand(cmd2, f1);
				actionButton.setText(LayoutUtil.message((byte) 10, messages));
				ButtonStyles.markNormal(actionButton);
				if (output != null) {
					for (String line : output) {
						try {
							String low = line.trim().toLowerCase();
							// Splits on whitespace, brackets and commas into key=value tokens. For
							// example, "viewSize [width=640, height=480]" adds "640x480" once.
							String[] split = low.split("[\\s\\[\\]\\,]+");
							if (low.contains("viewsize")
									&& low.contains("width") && low.contains("height")) {
								int width = -1;
								int height = -1;
								for (String string : split) {
									String[] split2 = string.split("=");
									if (split2.length == 2) {
										if (split2[0].contains("height")) {
											height = Integer.parseInt(split2[1]);
										} else if (split2[0].contains("width")) {
											width = Integer.parseInt(split2[1]);
										}
									}
									if (width > 0 && height > 0) {
										String s = "" + width + "x" + height;
										boolean has = false;
										for (int i = 0; i < sizeBox.getItemCount(); i++) {
											Object item = sizeBox.getItemAt(i);
											if (((String) item).contentEquals(s)) {
												has = true;
												break;
											}
										}
										if (!has) {
											sizeBox.addItem(s);
										}
										// Only the first complete width/height pair on a line is
										// used.
										break;
									}
								}
							}
						} catch (IndexOutOfBoundsException exception) {
						} catch (NumberFormatException e) {
						}
					}
				}
				// Every camera switch starts back at "default size".
				sizeBox.setSelectedIndex(0);
				sizeBox.setVisible(true);
			}
		}
	}

	void loadResults(File file) {
		try {
			LinkedList<String> source = SpiceUtil.readLineList(file);
			// handlePath sets green or yellow only on a match, so a set background means a file was
			// found.
			pathLabel.setBackground(null);
			for (String string : source) {
				handlePath(string);
				if (pathLabel.isBackgroundSet()) {// stop at first successful
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
