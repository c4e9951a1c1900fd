package app.circuit;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import ui.Dialogs;

/**
 * Makes a video of the animation: every sweep point of the current solution is painted as one
 * image (like the image export), and ffmpeg joins the images into the video file chosen in a
 * {@link VideoCreatorFrame}.
 */
public abstract class VideoCreator {

	/** name pattern of the images, numbered from 0 */
	static final String FRAME_PATTERN = "frame%05d.png";

	/** the chosen format (file extension); may be empty */
	private static String format = "";
	/** the video file */
	private static File videoFile = null;
	/** images per second */
	private static int fps = 30;
	/** whether the images are scaled to a usual image size */
	private static boolean autoscale = false;
	/** ffmpeg options placed before its input */
	private static String inputOptions = "";
	/** ffmpeg options placed before its output */
	private static String outputOptions = "";

	/**
	 * takes over the settings of the frame: format, file, fps, autoscale, ffmpeg input and output
	 * options
	 */
	static void applySettings(final VideoCreatorFrame frame) {
		format = frame.selectedExtension == null ? "" : frame.selectedExtension.trim();
		videoFile = frame.selectedFile;
		fps = ((Number) frame.fpsSpinner.getValue()).intValue();
		autoscale = frame.autoscaleBox.isSelected();
		inputOptions = frame.inputSettingsField.getText().trim();
		outputOptions = frame.outputSettingsField.getText().trim();
	}

	/**
	 * @return the folder the images are written to
	 */
	private static File frameDirectory() {
		return FileDialogs.tempFile("video_frames");
	}

	/**
	 * @return the video file with the chosen format's extension, null if none (or an empty name)
	 */
	private static File outputFile() {
		if (videoFile == null || videoFile.getPath().isEmpty())
			return null;
		final String path = videoFile.getAbsolutePath();
		if (format.isEmpty() || path.toLowerCase().endsWith(format.toLowerCase()))
			return videoFile;
		return new File(path + format);
	}

	/**
	 * @return the command line that makes the video from the images, or null if ffmpeg (its
	 *         path settings are offered) or the video file is missing
	 */
	static String getCommandLine() {
		final File ffmpeg = LayoutUtil.getFile(ExternalProgram.FFMPEG);
		if (ffmpeg == null || !LayoutUtil.isFfmpegInstalled()) {
			if (Dialogs.ask("ffmpeg was not found or does not run.\nSet its path now?",
					"ffmpeg missing") == JOptionPane.YES_OPTION)
				new PathSettingsDialog().setVisible(true);
			return null;
		}
		final File out = outputFile();
		if (out == null) {
			Dialogs.show("please select a video file", "no video file", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		final StringBuilder cmd = new StringBuilder(SpiceUtil.quote(ffmpeg.getAbsolutePath()));
		cmd.append(" -y");
		if (!inputOptions.isEmpty())
			cmd.append(' ').append(inputOptions);
		cmd.append(" -framerate ").append(fps);
		cmd.append(" -i ").append(SpiceUtil.quote(new File(frameDirectory(), FRAME_PATTERN).getAbsolutePath()));
		if (!outputOptions.isEmpty())
			cmd.append(' ').append(outputOptions);
		cmd.append(' ').append(SpiceUtil.quote(out.getAbsolutePath()));
		return cmd.toString();
	}

	/**
	 * paints every sweep point of the current solution into an image and runs ffmpeg on them
	 *
	 * @return true if the video was made
	 */
	static boolean create(final VideoCreatorFrame frame) {
		applySettings(frame);
		final String cmd = getCommandLine();
		if (cmd == null)
			return false;

		final File out = outputFile();
		if (!out.getAbsoluteFile().getParentFile().isDirectory()) {
			Dialogs.show("the folder of the video file does not exist:\n" + out.getParent(),
					"no such folder", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (out.exists() && Dialogs.ask("the file exists already:\n" + out + "\noverwrite it?",
				"overwrite?") != JOptionPane.YES_OPTION)
			return false;
		final Solution solution = Editor.getSolution();
		final int points = (solution == null || solution.data.length == 0) ? 0 : solution.data[0].length;
		if (ResultLoader.base == null || points == 0) {
			Dialogs.show("there is no simulated circuit to animate", "nothing to show",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		final File dir = frameDirectory();
		if (!writeFrames(dir, points))
			return false;

		final String result = CommandRunner.run(cmd);
		for (File image : dir.listFiles())
			image.delete();
		if (!result.startsWith(CommandRunner.successPrefix()) || !out.isFile()) {
			// the last lines of its output hold the error; the first ones may be too wide to show
			final String[] lines = result.split("\n");
			final String tail = String.join("\n", Arrays.copyOfRange(lines, Math.max(0, lines.length - 5), lines.length));
			Dialogs.show("ffmpeg failed:\n" + cmd + "\n\n" + tail, "video not made",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Dialogs.show("the video has been written:\n" + out.getAbsolutePath());
		return true;
	}

	/**
	 * paints the images 0 to count-1 into dir (emptied first)
	 */
	private static boolean writeFrames(final File dir, final int count) {
		if (dir.isDirectory()) {
			for (File old : dir.listFiles())
				old.delete();
		} else if (!dir.mkdirs()) {
			Dialogs.show("can not make the folder " + dir, "video not made", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		final Dimension size = autoscale ? VideoResolutions.fittingResolution() : null;
		final NetworkCanvas base = ResultLoader.base;
		try {
			for (int i = 0; i < count; i++) {
				final NetworkCanvas step = (size == null)
						? new NetworkCanvas(base, ColorScheme.background())
						: new NetworkCanvas(base, size, ColorScheme.background());
				step.paintStep(i);
				ImageIO.write(step, "png", new File(dir, String.format(FRAME_PATTERN, i)));
			}
		} catch (final IOException e) {
			Dialogs.show("can not write the images:\n" + e.getMessage(), "video not made",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
