/*
 * Opens the example once and checks video making. The frame count must equal the number of sweep
 * points, and the ffmpeg command line must put input options before -i and output options after
 * it. A missing folder or a missing ffmpeg must make no video. frame fills a VideoCreatorFrame as
 * a user would, with autoscale off.
 */
package app.circuit;

import static app.circuit.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Video: the frame's settings, the command line, ffmpeg on the example's sweep. */
class VideoTest {
	@TempDir
	static Path home;

	@BeforeAll
	static void openExample() {
		System.setProperty("user.home", home.toString());
		// Loading runs the example's sweep; every test uses that solution.
		assertTrue(ResultLoader.load(new File("example_circuits/divider.sch").getAbsoluteFile()));
		assertNotNull(Editor.getSolution());
	}

	/** a frame as the user fills it in (autoscale needs the main window, so it is off) */
	private static VideoCreatorFrame frame(File video, int fps, String in, String out) {
		VideoCreatorFrame frame = new VideoCreatorFrame();
		frame.updateFileDisplay(video);
		frame.fpsSpinner.setValue(fps);
		frame.autoscaleBox.setSelected(false);
		frame.inputSettingsField.setText(in);
		frame.outputSettingsField.setText(out);
		return frame;
	}

	@Test
	void videoHasOneFramePerSweepPoint() throws Exception {
		File video = home.resolve("divider.mp4").toFile();
		// Runs ffmpeg, then answers the "written" message box with button 0 and returns its text.
		String said = answering(0, () -> assertTrue(VideoCreator.create(frame(video, 10, "", ""))));
		assertTrue(said.contains("the video has been written"), said);
		// Needs ffprobe, which decodes the video stream and prints its frame count.
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
				"-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", video.getPath()).start();
		String frames = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals(0, p.waitFor());
		assertEquals(Editor.getSolution().data[0].length, Integer.parseInt(frames));
	}

	@Test
	void commandLineHoldsTheChosenOptions() {
		File video = home.resolve("my video.mkv").toFile();
		// The file name holds a space, so the command line must end with the path quoted by
		// SpiceUtil.quote.
		VideoCreator.applySettings(frame(video, 7, "-thread_queue_size 64", "-pix_fmt yuv444p"));
		String cmd = VideoCreator.getCommandLine();
		// Input options and -framerate must come before " -i ", and output options after it.
		int input = cmd.indexOf(" -i ");
		assertTrue(cmd.indexOf("-thread_queue_size 64") < input, cmd);
		assertTrue(cmd.indexOf(" -framerate 7 ") < input, cmd);
		assertTrue(cmd.indexOf("-pix_fmt yuv444p") > input, cmd);
		assertTrue(cmd.endsWith(SpiceUtil.quote(video.getAbsolutePath())), cmd);
	}

	@Test
	void noVideoIntoMissingFolder() throws Exception {
		File video = home.resolve("missing/divider.mp4").toFile();
		String said = answering(0, () -> assertFalse(VideoCreator.create(frame(video, 10, "", ""))));
		assertTrue(said.contains("the folder of the video file does not exist"), said);
		// The failed run leaves no file behind.
		assertFalse(video.exists());
	}

	@Test
	void noVideoWithoutFfmpeg() throws Exception {
		// an install root whose path file names no program
		Path root = home.resolve("root");
		Files.createDirectories(root.resolve("path_files"));
		// The install root's path file names a program that does not exist.
		Files.writeString(root.resolve("path_files/ffmpeg.txt"), "no-such-ffmpeg\n");
		File video = home.resolve("none.mp4").toFile();
		VideoCreatorFrame frame = frame(video, 10, "", "");
		System.setProperty("app.root", root.toString());
		try {
			// The "not found" message is answered with button 1 (no), and creating the video
			// fails.
			String said = answering(JOptionPane.NO_OPTION, () -> assertFalse(VideoCreator.create(frame)));
			assertTrue(said.startsWith("ffmpeg was not found"), said);
		} finally {
			System.clearProperty("app.root");
		}
		assertFalse(video.exists());
	}
}
