/*
 * Reads file paths from images through an external tool command, taking the image either from a
 * camera or from the clipboard. The constructor asks the tool for a camera list and builds one
 * toggle per camera plus one clipboard toggle. applyAction, given a chosen toggle, relabels the
 * shared action button, and ClickHandler reads that label to pick pasteFromClipboard or
 * captureCamera. Each tool call writes a temp file that runCommand waits for and reads, while
 * captureCamera hands its output to CameraWatcher and ResultWatcher threads. Every decoded line
 * goes through handlePath, which may load the file it resolves to and close the dialog.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SpringLayout;

import ui.Dialogs;
import ui.OptionButton;
import ui.ButtonStyles;
import ui.TextButton;
import ui.TextLabel;

public final class CameraDialog extends BaseFrame {

	/**
	 * Only the watcher stored here keeps running, so when captureCamera replaces it the previous
	 * ResultWatcher ends.
	 */
	ResultWatcher resultWatcher = null;
	private ToggleButtons toggleButtons;

	/**
	 * Set by applyAction to the chosen camera, or to -1 in clipboard mode; ClickHandler passes it
	 * to captureCamera.
	 */
	int cameraIndex;
	/**
	 * Item 0 is the default-size entry; applyAction appends each new WxH size a camera reports,
	 * and this class never removes entries.
	 */
	final JComboBox sizeBox = new JComboBox<>();
	/**
	 * Its label also acts as the mode: ClickHandler pastes or captures depending on which message
	 * it shows.
	 */
	final TextButton actionButton;
	private ClickHandler clickHandler;

	public CameraDialog() {
		super(500);
		// Without the tool file no controls are built and actionButton stays null.
		if (toolFile == null || !toolFile.isFile()) {
			actionButton = null;
		} else {
			clickHandler = new ClickHandler(this);
			actionButton = new TextButton("");
			actionButton.setPreferredSize(buttonSize);
			actionButton.addMouseListener(clickHandler);

			pathLabel = new TextLabel(" ");
			LayoutUtil.placeBelow(pathLabel, actionButton, content, springLayout);
			LayoutUtil.stretchToEast(pathLabel, content, springLayout, 2);

			// Puts the status label under the path label, so the rows stack as action button,
			// path, status.
			springLayout.putConstraint(SpringLayout.NORTH, statusLabel, 2, SpringLayout.SOUTH, pathLabel);

			// Deleting the old list first makes runCommand wait for a fresh file and delete it
			// after reading.
			File listFile = FileDialogs.tempFile("camList.txt");
			if (listFile.exists()) {
				listFile.delete();
			}
			final String cmd = toolCommand + " CAMlist " + SpiceUtil.quote(listFile.getAbsolutePath());
			String[] output = runCommand(cmd, listFile);
			// A failed list leaves one slot: the clipboard button.
			if (output == null) {
				output = new String[1];
			}
			// There is one slot per output line; the first line is skipped and each later line
			// fills at most one slot, so at least one slot stays null. Example: a header plus
			// cameras 0 and 1 gives length 3, with slot 2 left free.
			String[] names = new String[output.length];
			String[] buttonLabels = new String[output.length];
			int defaultButton = -1;
			for (int i = 1; i < output.length; i++) {
				// Each camera line is an index and a name separated by three spaces; lines that
				// fail to parse, or whose index falls outside the arrays, are skipped.
				String[] parts = output[i].split("   ");
				try {
					final int index = Integer.parseInt(parts[0].trim());
					names[index] = parts[1].trim();
					buttonLabels[index] = LayoutUtil.message((byte) 8, messages) + " " + index;
				} catch (IndexOutOfBoundsException | NumberFormatException e) {
				}
			}
			// The first empty slot becomes the clipboard toggle and the default selection, so
			// defaultButton never stays -1.
			for (int i = 0; i < names.length; i++) {
				if (names[i] == null) {
					defaultButton = i;
					buttonLabels[i] = LayoutUtil.message((byte) 7, messages);
					names[i] = LayoutUtil.message((byte) 9, messages);
					break;
				}
			}
			toggleButtons = new ToggleButtons(this, buttonLabels, defaultButton);
			for (int i = 0; i < toggleButtons.buttons.length; i++) {
				toggleButtons.buttons[i].setToolTipText(names[i]);
				if (i == defaultButton) {
					ButtonStyles.markSelected(toggleButtons.buttons[i]);
				} else {
					ButtonStyles.markNormal(toggleButtons.buttons[i]);
				}
			}
			LayoutUtil.placeBelow(toggleButtons, topComponent, content, springLayout);
			LayoutUtil.stretchToEast(toggleButtons, content, springLayout, 2);
			LayoutUtil.placeBelow(actionButton, toggleButtons, content, springLayout);
			sizeBox.addItem("default size");
			LayoutUtil.placeRightOf(sizeBox, actionButton, content, springLayout);
			LayoutUtil.alignTop(sizeBox, actionButton, springLayout);
		}
	}

	/**
	 * Runs cmd, then polls every millisecond for up to 10 s until outputFile appears. A further 10
	 * ms pause gives the writer time to finish. Returns null on a failed command, a missing file
	 * or a FileNotFoundException on read. The file is deleted only if it did not exist before the
	 * call.
	 */
	final String[] runCommand(final String cmd, File outputFile) {
		final boolean existed = outputFile.exists();
		final String result = CommandRunner.run(cmd);
		final long startTime = System.currentTimeMillis();
		long delaySoFar = 0;
		final long timeout = 10000;
		// Polling starts only after CommandRunner.run returns, and the result is checked after the
		// loop, so a failed command still waits out the full 10 s.
		while (delaySoFar <= timeout) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			delaySoFar = System.currentTimeMillis() - startTime;
			if (outputFile.exists()) {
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
		if (!outputFile.exists()) {
			showError("missing file " + outputFile.getAbsolutePath());
			return null;
		}
		String[] lines = null;
		try {
			lines = SpiceUtil.readLines(outputFile);
			if (!existed) {
				outputFile.delete();
			}
		} catch (FileNotFoundException e) {
		}
		return lines;
	}

	private void showError(String message) {
		statusLabel.setIcon(null);
		statusLabel.setText(message);
		statusLabel.setBackground(Color.RED);
	}

	/**
	 * Resolves one decoded line to a file in three tries: as written, then normalized, then by
	 * matching only its file name against the listing of the user directory. The path label turns
	 * green for a direct hit and yellow for a name match, and loadResults relies on that
	 * background to stop.
	 */
	final void handlePath(final String line) {
		String path = line.trim();
		pathLabel.setText(path);

		File file = new File(path);
		if (!file.exists()) {
			path = SpiceUtil.normalizePath(path);
			file = new File(path);
		}
		if (file.exists()) {
			pathLabel.setBackground(Color.green);
		} else {
			// Only the first listed file with the same name is taken.
			LinkedList list = FileDialogs.listFiles((byte) 2, new File(FileDialogs.userDir));
			if (list != null) {
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					File candidate = (File) iterator.next();
					if (candidate.getName().contentEquals(file.getName())) {
						file = candidate;
						pathLabel.setBackground(Color.yellow);
						break;
					}
				}
			}
		}

		if (file != null && file.exists()) {
			// The label shows the trimmed or normalized path, not the path of a name-matched
			// candidate.
			pathLabel.setText(path);
			// A mode of 2 or more loads without asking, a lower positive mode asks first, and zero
			// or less only shows the path; any load closes the dialog.
			if (Settings.get(SettingKeys.QR_AUTO_LOAD_MODE) > 0) {
				final String message = LayoutUtil.message((byte) 14, messages) + file.getAbsolutePath();
				final String title = LayoutUtil.message((byte) 15, messages);
				if (Settings.get(SettingKeys.QR_AUTO_LOAD_MODE) >= 2
						|| Dialogs.ask(message, title) == JOptionPane.YES_OPTION) {
					ResultLoader.load(file);
					dispose();
				}
			}
		}
	}

	/**
	 * Saves the clipboard image as a time-stamped PNG, runs the tool to turn it into a text file,
	 * and passes each line through handlePath. Does nothing when the clipboard holds no image.
	 */
	void pasteFromClipboard() {
		Image clipboardImage = new ClipboardGrabber().grab();
		if (clipboardImage != null) {
			showImage(clipboardImage);
			final String baseName = "clipboard" + System.currentTimeMillis();
			File imageFile = FileDialogs.tempFile(baseName + ".png");
			if (FileDialogs.writeImage(clipboardImage, imageFile, "png")) {
				File textFile = FileDialogs.tempFile(baseName + ".txt");
				final String imagePath = SpiceUtil.quote(imageFile.getAbsolutePath());
				final String textPath = SpiceUtil.quote(textFile.getAbsolutePath());
				final String cmd = toolCommand + " QRimgfile2txtfile " + imagePath + " " + textPath;
				String[] lines = runCommand(cmd, textFile);

				if (lines != null) {
					for (String line : lines) {
						handlePath(line);
					}
				} else {
					// This replaces whatever error runCommand already showed.
					showError("missingFile:" + textFile.getAbsolutePath());
				}
			} else {
				showError("missingFile:" + imageFile.getAbsolutePath());
			}
		}
	}

	/**
	 * Starts the tool on a background thread and returns at once; CameraWatcher shows frames from
	 * imageFile and ResultWatcher reacts to resultFile.
	 */
	void captureCamera(final int index) {
		File imageFile = FileDialogs.tempFile("camera" + index + ".png");
		final String imagePath = SpiceUtil.quote(imageFile.getAbsolutePath());
		// Stale files are removed so the watchers react only to output from this run.
		if (imageFile.exists()) {
			imageFile.delete();
		}
		String selectedSize = (String) sizeBox.getSelectedItem();
		// The tool gets the literal null unless a WxH item such as 640x480 is selected; the
		// default-size item never matches.
		String size = "null";
		if (selectedSize.matches("[0-9]+x[0-9]+")) {
			size = selectedSize;
		}
		File resultFile = FileDialogs.tempFile("camera" + index + "Result.txt");
		final String resultPath = SpiceUtil.quote(resultFile.getAbsolutePath());
		if (resultFile.exists()) {
			resultFile.delete();
		}
		final String cmd = toolCommand + " CAMthread2QRtxt " + index + " png " + imagePath + " " + size
				+ " " + resultPath + " 60000" + " 200" + " -1" + " ";
		new CommandThread(cmd).start();

		// A maxCount of -1 turns off the frame limit, so the watcher stops only at the 60 s
		// deadline.
		final int maxCount = -1;
		final int timeout = 60000;
		final long endtime = System.currentTimeMillis() + timeout;
		CameraWatcher imageFileWatcher = new CameraWatcher(this, imageFile , maxCount, timeout, endtime, statusLabel);
		imageFileWatcher.start();
		resultWatcher = new ResultWatcher(this, resultFile);
		resultWatcher.start();
	}

	/**
	 * Switches the action button between clipboard and camera mode, matching the chosen label
	 * against the message prefix the constructor built it with.
	 */
	void applyAction(OptionButton button) {
		final String actionName = button.getText();
		statusLabel.setIcon(null);
		if (actionName.startsWith(LayoutUtil.message((byte) 7, messages))) {// no camera: action button pastes from clipboard
			cameraIndex = -1;
			sizeBox.setVisible(false);
			actionButton.setText(LayoutUtil.message((byte) 11, messages));
			ButtonStyles.markAlternate(actionButton);
			statusLabel.setText(LayoutUtil.message((byte) 13, messages));
		} else {
			if (actionName.startsWith(LayoutUtil.message((byte) 8, messages))) {
				// The index is read from the text after the camera prefix, which the constructor
				// followed with a space and the index.
				final String rest = SpiceUtil.substringAfter(LayoutUtil.message((byte) 8, messages), actionName, false);
				cameraIndex = Integer.parseInt(SpiceUtil.substringBefore(":", rest, false).trim());
				statusLabel.setText(LayoutUtil.message((byte) 12, messages));

				File detailFile = FileDialogs.tempFile("camDetail.txt");
				if (detailFile.exists()) {
					detailFile.delete();
				}
				String detailPath = SpiceUtil.quote(detailFile.getAbsolutePath());

				// Asks the tool for camera details and waits for them, filling the size list
				// before any capture.
				final String cmd = toolCommand + " CAMdetail " + cameraIndex + " " + detailPath;
				String[] output = runCommand(cmd, detailFile);
				actionButton.setText(LayoutUtil.message((byte) 10, messages));
				ButtonStyles.markNormal(actionButton);
				if (output != null) {
					for (String line : output) {
						try {
							String low = line.trim().toLowerCase();
							// Example: ViewSize [width=640, height=480] lowercases and splits into
							// viewsize, width=640 and height=480, which adds 640x480.
							String[] tokens = low.split("[\\s\\[\\]\\,]+");
							if (low.contains("viewsize")
									&& low.contains("width") && low.contains("height")) {
								int width = -1;
								int height = -1;
								for (String token : tokens) {
									String[] keyValue = token.split("=");
									if (keyValue.length == 2) {
										if (keyValue[0].contains("height")) {
											height = Integer.parseInt(keyValue[1]);
										} else if (keyValue[0].contains("width")) {
											width = Integer.parseInt(keyValue[1]);
										}
									}
									// The first token that completes a positive width and height
									// adds that size once, skipping duplicates, and ends the scan
									// of this line; a bad number skips the rest of the line.
									if (width > 0 && height > 0) {
										String size = "" + width + "x" + height;
										boolean has = false;
										for (int i = 0; i < sizeBox.getItemCount(); i++) {
											if (((String) sizeBox.getItemAt(i)).contentEquals(size)) {
												has = true;
												break;
											}
										}
										if (!has) {
											sizeBox.addItem(size);
										}
										break;
									}
								}
							}
						} catch (IndexOutOfBoundsException exception) {
						} catch (NumberFormatException e) {
						}
					}
				}
				// Default size is selected again after each camera switch.
				sizeBox.setSelectedIndex(0);
				sizeBox.setVisible(true);
			}
		}
	}

	/**
	 * Reads the result file written during a capture and tries each line as a path until one
	 * resolves. Read failures are only printed.
	 */
	void loadResults(File file) {
		try {
			LinkedList<String> lines = SpiceUtil.readLineList(file);
			// handlePath sets green or yellow only on a match, so a set background means a file was
			// found.
			pathLabel.setBackground(null);
			for (String line : lines) {
				handlePath(line);
				if (pathLabel.isBackgroundSet()) {// stop at first successful
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
