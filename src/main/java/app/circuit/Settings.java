package app.circuit;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * The program settings: defaults, overwritten by the settings file in the user folder, which
 * {@link SettingsDialog#buildSettingsString()} writes: a header line, then 9 lines: language;
 * {@link SettingKeys}; {@link IntSetting}; {@link DoubleSetting}; {@link FloatSetting};
 * {@link BoolSetting}; the 2 colours; {@link SizeSetting}; {@link StringSetting}, each value
 * followed by ";".
 */
public final class Settings {

	/** Key of the interface language (first data line). */
	public enum LanguageKey { GUI_LANG }

	/** Key of the colour of curves and current arrows (first colour). */
	public enum ColorKey { CURVE_COLOR }

	/** the interface language, an index of {@link Languages#all} */
	public static final LanguageKey guiLang = LanguageKey.GUI_LANG;
	/** the colour of curves, current arrows and current values */
	public static final ColorKey curveColor = ColorKey.CURVE_COLOR;

	/** the settings file */
	static String filePath;
	/** folder proposed when a library file is chosen */
	static String defaultDirectory;

	private static byte language;

	static int[] spinnerValues;
	static final int[] spinnerMins = {-2, 0, 4, 0, 0, -20, -2};
	static final int[] spinnerMaxs = {2, 5, 72, 3, 2, 20, 2};
	private static final int[] spinnerDefaults = {0, 1, 10, 3, 1, 3, 0};
	static final byte[][] spinnerTips = {{}, {}, {}, {}, {}, {}, {}};

	static int[] intValues;
	static final int[] intMins = {20, 0};
	static final int[] intMaxs = {1000, 2000};
	private static final int[] intDefaults = {200, 20};
	static final byte[][] intTips = {{}, {}};

	static int[] naturalValues;
	private static final int[] naturalDefaults = {5, 20, 30, 10, 2};
	static final byte[][] naturalTips = {{}, {}, {}, {}, {}};

	static float[] floatValues;
	private static final float[] floatDefaults = {1.5f};
	static final byte[][] floatTips = {{}};

	static boolean[] boolValues;
	private static final boolean[] boolDefaults = {true, true, true};
	static final byte[][] boolTips = {{}, {}, {}};

	/** curve colour, then the background of selected entries */
	static Color[] colors;
	static Color selectedColor;

	static Dimension[] sizes;

	static String[] textValues;
	private static final String[] textDefaults = {"range [vmin] [vmax]", "range [vmin] [vmax]",
			"range [imin] [imax]", "constant 1", "constant 5", "yyyy-MM-dd", "HH:mm:ss", "~", "", ""};
	static final byte[][] textTips = {{}, {}, {}, {}, {}, {}, {}, {}, {}, {}};

	static {
		reload();
	}

	private Settings() {
	}

	public static byte get(LanguageKey key) {
		return language;
	}

	public static Color get(ColorKey key) {
		return colors[0];
	}

	public static byte get(SettingKeys key) {
		return (byte) spinnerValues[key.ordinal()];
	}

	public static int get(IntSetting key) {
		return intValues[key.ordinal()];
	}

	public static int get(DoubleSetting key) {
		return naturalValues[key.ordinal()];
	}

	public static float get(FloatSetting key) {
		return floatValues[key.ordinal()];
	}

	public static boolean get(BoolSetting key) {
		return boolValues[key.ordinal()];
	}

	public static String get(StringSetting key) {
		return textValues[key.ordinal()];
	}

	/** Sets the interface language and stores it in the settings file. */
	public static void set(LanguageKey key, byte value) {
		language = value;
		save();
	}

	/** Sets the value and stores it in the settings file. */
	public static void set(SettingKeys key, byte value) {
		spinnerValues[key.ordinal()] = value;
		save();
	}

	private static void save() {
		FileDialogs.write(text(), new File(filePath), 's');
	}

	/** Sets the defaults, then reads the settings file of the user folder if there is one. */
	static void reload() {
		filePath = new File(AppPaths.userFolder(), "settings.txt").getPath();
		defaultDirectory = new File(AppPaths.root(), "libraries").getPath();
		language = 0;
		spinnerValues = spinnerDefaults.clone();
		intValues = intDefaults.clone();
		naturalValues = naturalDefaults.clone();
		floatValues = floatDefaults.clone();
		boolValues = boolDefaults.clone();
		colors = new Color[] {new Color(0, 90, 230), new Color(255, 255, 160)};
		sizes = new Dimension[SizeSetting.values().length];
		textValues = textDefaults.clone();
		File file = new File(filePath);
		if (file.isFile()) {
			try {
				read(SpiceUtil.readLines(file));
			} catch (FileNotFoundException e) {
				System.err.println("settings file not readable: " + file.getAbsolutePath());
			}
		}
		selectedColor = colors[1];
	}

	// a value that does not parse or lies out of its limits keeps its default
	private static void read(String[] lines) {
		for (int i = 1; i < lines.length && i <= 9; i++) {
			String[] v = lines[i].split(";", -1);
			int n = v.length - 1;
			if (i == 1 && n > 0) {
				int b = parseInt(v[0], language);
				if (b >= 0 && b < Languages.all.length) language = (byte) b;
			} else if (i == 2) {
				for (int k = 0; k < n && k < spinnerValues.length; k++) {
					int x = parseInt(v[k], spinnerValues[k]);
					if (x >= spinnerMins[k] && x <= spinnerMaxs[k]) spinnerValues[k] = x;
				}
			} else if (i == 3) {
				for (int k = 0; k < n && k < intValues.length; k++) {
					int x = parseInt(v[k], intValues[k]);
					if (x >= intMins[k] && x <= intMaxs[k]) intValues[k] = x;
				}
			} else if (i == 4) {
				for (int k = 0; k < n && k < naturalValues.length; k++) naturalValues[k] = parseInt(v[k], naturalValues[k]);
			} else if (i == 5) {
				for (int k = 0; k < n && k < floatValues.length; k++) {
					try { floatValues[k] = Float.parseFloat(v[k].trim()); }
					catch (NumberFormatException e) { }
				}
			} else if (i == 6) {
				for (int k = 0; k < n && k < boolValues.length; k++) boolValues[k] = v[k].trim().equals("1");
			} else if (i == 7) {
				for (int k = 0; k < n && k < colors.length; k++) colors[k] = new Color(parseInt(v[k], colors[k].getRGB()));
			} else if (i == 8) {
				for (int k = 0; k < n && k < sizes.length; k++) sizes[k] = parseSize(v[k].trim());
			} else if (i == 9) {
				for (int k = 0; k < n && k < textValues.length; k++) textValues[k] = v[k];
			}
		}
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	// "WxH" or "null"
	private static Dimension parseSize(String s) {
		String[] wh = s.split("x");
		if (wh.length != 2) return null;
		try {
			return new Dimension(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// the current settings in the file format
	private static String text() {
		StringBuilder s = new StringBuilder("settings for " + AppInfo.title() + ":\n" + language + ";\n");
		for (int x : spinnerValues) s.append(x).append(';');
		s.append('\n');
		for (int x : intValues) s.append(x).append(';');
		s.append('\n');
		for (int x : naturalValues) s.append(x).append(';');
		s.append('\n');
		for (float x : floatValues) s.append(x).append(';');
		s.append('\n');
		for (boolean x : boolValues) s.append(x ? 1 : 0).append(';');
		s.append('\n');
		for (Color x : colors) s.append(x.getRGB()).append(';');
		s.append('\n');
		for (Dimension x : sizes) s.append(x == null ? "null" : x.width + "x" + x.height).append(';');
		s.append('\n');
		for (String x : textValues) s.append(x).append(';');
		return s.toString();
	}
}
