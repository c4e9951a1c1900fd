/*
 * Tests that the settings dialog refuses a non-number and that Settings.reload keeps defaults for
 * bad entries in a damaged file. Each test first gets a fresh temporary home and a reload, so the
 * settings file starts absent.
 */
package app.circuit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings dialog refuses what is not a number, and Settings.reload keeps the defaults of bad values. */
class SettingsTest {

	private File file;

	@BeforeEach
	void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("settingshome").toString());
		Settings.reload();
		file = new File(Settings.filePath);
	}

	@Test
	void notANumberTurnsYellowAndSavesNothing() throws Exception {
		SettingsDialog dialog = new SettingsDialog();
		// intFields is private, so it is read by reflection and indexed by the INFOHEIGHT ordinal.
		Field fields = SettingsDialog.class.getDeclaredField("intFields");
		fields.setAccessible(true);
		JTextField field = ((JTextField[]) fields.get(dialog))[IntSetting.INFOHEIGHT.ordinal()];
		field.setText("tall");
		// The save listener is called directly with a null event; answering presses the message's
		// first button and returns its text.
		String said = TestWindows.answering(0, () -> new SettingsSaveListener(dialog).mouseClicked(null));
		assertTrue(said.contains("whole number"), said);
		dialog.dispose();
		assertEquals(Color.YELLOW, field.getBackground());
		assertFalse(file.exists());
	}

	@Test
	void unreadableOrOutOfRangeValuesKeepTheirDefaults() throws Exception {
		int height = Settings.get(IntSetting.INFOHEIGHT);
		int ticks = Settings.get(DoubleSetting.INDEPLINE_DATAPOINTS);
		file.getParentFile().mkdirs();
		// The defaults were captured above because reload replaces the values. The file mixes
		// readable entries such as 1, -3 and 7 with entries such as 99999 and x, and the
		// assertions expect the readable ones taken and the two captured settings left at their
		// defaults.
		Files.write(file.toPath(), ("settings:\n1;\n0;0;10;3;1;-3;0;\n99999;7;\nx;20;30;10;2;\n1.0;\n0;1;1;\n"
				+ "-16777216;-1;\n\n").getBytes(StandardCharsets.UTF_8));
		Settings.reload();
		assertEquals(1, Settings.get(Settings.guiLang));
		assertEquals(-3, Settings.get(SettingKeys.RADIUS_NOT_CONNECTED));
		assertEquals(height, Settings.get(IntSetting.INFOHEIGHT));
		assertEquals(7, Settings.get(IntSetting.VWRITE_MIN_LENGTH));
		assertEquals(ticks, Settings.get(DoubleSetting.INDEPLINE_DATAPOINTS));
		assertFalse(Settings.get(BoolSetting.DRAW_FILEDAY));
		assertEquals(Color.BLACK, Settings.get(Settings.curveColor));
		assertEquals("HH:mm:ss", Settings.get(StringSetting.DATE_FORMAT_TIME));
	}
}
