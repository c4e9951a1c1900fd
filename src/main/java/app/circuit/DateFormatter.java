package app.circuit;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The day and time of a circuit's file, in the patterns of the settings. */
final class DateFormatter {
	private DateFormatter() {
	}

	/** @return the file's day (DATE_FORMAT_DAY), "" without file or with a bad pattern */
	static String formatDay(Circuit circuit) {
		return format(circuit, Settings.get(StringSetting.DATE_FORMAT_DAY));
	}

	/** @return the file's time (DATE_FORMAT_TIME), "" without file or with a bad pattern */
	static String formatTime(Circuit circuit) {
		return format(circuit, Settings.get(StringSetting.DATE_FORMAT_TIME));
	}

	private static String format(Circuit circuit, String pattern) {
		if (circuit == null || circuit.file == null || !circuit.file.exists()) return "";
		try {
			return new SimpleDateFormat(pattern).format(new Date(circuit.file.lastModified()));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
