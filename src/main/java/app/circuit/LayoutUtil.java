package app.circuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.RootPaneContainer;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Small static helpers: placing components in a SpringLayout, numbers and colours, drawing
 * arrows and turned texts, the curves of pins, the external programs, the licence file's fields,
 * and the hidden texts (which are given back as nothing).
 */
public final class LayoutUtil {

	private LayoutUtil() {}

	/** the gap between neighbouring components */
	private static final int GAP = 2;

	/* ------------------------------------------------------------ SpringLayout placing */

	/** @return the panel that a window's layout works on (its content pane), else the container */
	private static Container target(Container container) {
		return container instanceof RootPaneContainer ? ((RootPaneContainer) container).getContentPane() : container;
	}

	/** adds the component to the container if it is not in it yet */
	private static Container add(Component c, Container container) {
		Container t = target(container);
		if (c.getParent() != t) t.add(c);
		return t;
	}

	/** puts c at the container's top-left corner, gap pixels from the top */
	private static void top(Component c, Container container, SpringLayout layout, int gap) {
		Container t = add(c, container);
		layout.putConstraint(SpringLayout.WEST, c, GAP, SpringLayout.WEST, t);
		layout.putConstraint(SpringLayout.NORTH, c, gap, SpringLayout.NORTH, t);
	}

	/** puts c gap pixels below above, left-aligned with it (above is added at the top if it is in no panel) */
	private static void under(Component c, Component above, Container container, SpringLayout layout, int gap) {
		if (above.getParent() == null) add(above, container);
		add(c, container);
		layout.putConstraint(SpringLayout.WEST, c, 0, SpringLayout.WEST, above);
		layout.putConstraint(SpringLayout.NORTH, c, gap, SpringLayout.SOUTH, above);
	}

	/** puts c right of left, top-aligned with it */
	private static void beside(Component c, Component left, Container container, SpringLayout layout) {
		add(c, container);
		layout.putConstraint(SpringLayout.WEST, c, GAP, SpringLayout.EAST, left);
		layout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, left);
	}

	/** lets c reach to gap pixels before the container's right edge */
	private static void toEast(Component c, Container container, SpringLayout layout, int gap) {
		Container t = add(c, container);
		layout.putConstraint(SpringLayout.EAST, c, -gap, SpringLayout.EAST, t);
	}

	/** top-left corner */
	public static void placeTop(Component c, Container container, SpringLayout layout) { top(c, container, layout, GAP); }
	/** left edge, gap pixels from the top */
	public static void placeAt(Component c, Container container, SpringLayout layout, int gap) { top(c, container, layout, gap); }
	/** below the given component */
	public static void placeBelow(Component c, Component above, Container container, SpringLayout layout) { under(c, above, container, layout, GAP); }
	/** gap pixels below the given component */
	public static void placeBelow(Component c, Component above, Container container, SpringLayout layout, int gap) { under(c, above, container, layout, gap); }
	/** right of the given component */
	public static void placeRightOf(Component c, Component left, Container container, SpringLayout layout) { beside(c, left, container, layout); }

	/** top-right corner */
	public static void anchor(Component c, Container container, SpringLayout layout) {
		Container t = add(c, container);
		layout.putConstraint(SpringLayout.NORTH, c, GAP, SpringLayout.NORTH, t);
		layout.putConstraint(SpringLayout.EAST, c, -GAP, SpringLayout.EAST, t);
	}

	/** reaches to gap pixels before the right edge */
	public static void stretchToEast(Component c, Container container, SpringLayout layout, int gap) { toEast(c, container, layout, gap); }

	/** fixes the component's width */
	public static void setWidth(Component c, Container container, SpringLayout layout, int width) {
		add(c, container);
		layout.getConstraints(c).setWidth(Spring.constant(width));
	}

	/** aligns the component's top with the other's */
	public static void alignTop(Component c, Component other, SpringLayout layout) {
		layout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, other);
	}

	/** at the left end of a button bar */
	public static void addLeft(Component c, Container bar, SpringLayout layout) {
		top(c, bar, layout, GAP);
	}

	/** at the right end of a button bar */
	public static void addRight(Component c, Container bar, SpringLayout layout) {
		Container t = add(c, bar);
		layout.putConstraint(SpringLayout.EAST, c, -GAP, SpringLayout.EAST, t);
		layout.putConstraint(SpringLayout.NORTH, c, GAP, SpringLayout.NORTH, t);
	}

	/* ------------------------------------------------------------ numbers, colours, drawing */

	public static int min(int a, int b) { return Math.min(a, b); }

	public static int max(int a, int b) { return Math.max(a, b); }

	/** @return value, but at least min */
	public static int atLeast(int min, int value) { return Math.max(min, value); }

	/** @return the perceived brightness, 0 to 255 */
	private static double brightness(Color c) {
		return 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
	}

	/** @return black on light colours, white on dark ones */
	public static Color contrastColor(Color background) {
		return contrastColor(background, new Color[] {Color.BLACK, Color.WHITE});
	}

	/** @return the candidate whose brightness differs most from the background */
	public static Color contrastColor(Color background, Color[] candidates) {
		if (background == null) return candidates[0];
		Color best = candidates[0];
		for (Color c : candidates) {
			if (Math.abs(brightness(c) - brightness(background)) > Math.abs(brightness(best) - brightness(background))) best = c;
		}
		return best;
	}

	/**
	 * draws a filled arrow head whose tip is at (x, y), outlined with the graphics' stroke (the arrow thickness)
	 * @param direction 'r', 'l', 'u' or 'd'
	 * @param size the half width of the head
	 */
	public static void drawArrow(Graphics2D g, int x, int y, char direction, int size) {
		int s = Math.max(2, size);
		Polygon head = new Polygon();
		head.addPoint(x, y);
		switch (direction) {
		case 'r': head.addPoint(x - s, y - s); head.addPoint(x - s, y + s); break;
		case 'l': head.addPoint(x + s, y - s); head.addPoint(x + s, y + s); break;
		case 'd': head.addPoint(x - s, y - s); head.addPoint(x + s, y - s); break;
		case 'u': head.addPoint(x - s, y + s); head.addPoint(x + s, y + s); break;
		default: throw new IllegalArgumentException("direction " + direction);
		}
		g.fillPolygon(head);
		g.drawPolygon(head);
	}

	/** draws the text turned to run downwards, starting at (x, y) */
	public static void drawText(Graphics2D g, String text, int x, int y) {
		AffineTransform saved = g.getTransform();
		g.translate(x, y);
		g.rotate(Math.PI / 2);
		g.drawString(text, 0, 0);
		g.setTransform(saved);
	}

	/* ------------------------------------------------------------ curves of pins */

	/** @return the pin's curve, made and added to the curves when it has none */
	public static CurveSpec curveOf(Pin pin) {
		CurveSpec spec = functionOf(pin);
		if (spec == null) Editor.curves.add(spec = new CurveSpec(pin));
		return spec;
	}

	/** @return whether the pin has a curve */
	public static boolean isCurve(Pin pin) {
		return functionOf(pin) != null;
	}

	/** @return the pin's curve, or null */
	public static CurveSpec functionOf(Pin pin) {
		for (CurveSpec spec : Editor.curves) if (spec.pin == pin) return spec;
		return null;
	}

	/** @return the first pin of the node's first wire, or null */
	public static Pin findPin(Node node) {
		if (node == null || node.wires.isEmpty()) return null;
		return node.wires.getFirst().pins()[0];
	}

	/* ------------------------------------------------------------ external programs */

	/**
	 * @return the program named in its path file (the first line that is not blank and not a
	 *         "//" comment): the file itself (a relative path is looked up in the install root
	 *         and in the folder the program was installed in first), else the command found on
	 *         the PATH; null if none
	 */
	public static File getFile(ExternalProgram program) {
		String[] lines;
		try {
			lines = SpiceUtil.readLines(new File(AppPaths.getPath(program)));
		} catch (FileNotFoundException e) {
			return null;
		}
		for (String line : lines) {
			String path = line.trim();
			if (path.isEmpty() || path.startsWith("//")) continue;
			File file = new File(path);
			if (!file.isAbsolute()) {
				for (File base : new File[] {AppPaths.root(), AppPaths.programRoot()}) {
					if (new File(base, path).isFile()) return new File(base, path);
				}
			}
			if (file.isFile()) return file.getAbsoluteFile();
			String searchPath = System.getenv("PATH");
			if (searchPath != null && !path.contains(File.separator)) {
				for (String dir : searchPath.split(File.pathSeparator)) {
					File found = new File(dir, path);
					if (found.isFile() && found.canExecute()) return found;
				}
			}
			return null;
		}
		return null;
	}

	/** @return whether ngspice answers its version query */
	public static boolean isNgspiceInstalled() {
		return new ExternalProgramLocator(ExternalProgram.NGSPICE.name(), "-v").isInstalled();
	}

	/** @return whether ffmpeg answers its version query */
	public static boolean isFfmpegInstalled() {
		return new ExternalProgramLocator(ExternalProgram.FFMPEG.name(), "-version").isInstalled();
	}

	/* ------------------------------------------------------------ program state */

	/** switches the description texts to the next mode and shows them again */
	public static void toggleLayout() {
		int i = SettingKeys.DESCRIPTION_MODE.ordinal();
		int mode = Settings.get(SettingKeys.DESCRIPTION_MODE) + 1;
		if (mode > Settings.spinnerMaxs[i]) mode = Settings.spinnerMins[i];
		Settings.set(SettingKeys.DESCRIPTION_MODE, (byte) mode);
		if (Editor.mainView != null && Editor.mainView.propertiesPanel != null
				&& Editor.mainView.propertiesPanel.item != null) {
			Editor.mainView.propertiesPanel.rebuild(true, Editor.mainView.propertiesPanel.getWidth());
		}
		ResultLoader.refresh(ColorScheme.current());
	}

	/** ends the program */
	public static void quit() {
		for (Window w : Window.getWindows()) w.dispose();
		System.exit(0);
	}

	/* ------------------------------------------------------------ licence file fields */

	/** @return the free edition's licence file beside the licence file (create: not used, nothing is made) */
	public static File defaultLicenseFile(boolean create) {
		File license = new File(AppPaths.resolve(AppPaths.LICENSE_FILE));
		return new File(license.getParentFile(), "default_" + license.getName());
	}

	/** @return the free edition's licence file */
	public static File defaultFile(boolean create) {
		return defaultLicenseFile(create);
	}

	/** @return whether the holder is named and the time stamp is a time after 1970 */
	public static boolean checkStamp(String holder, long stamp) {
		return holder != null && !holder.trim().isEmpty() && stamp > 0;
	}

	/** @return whether the key is given and the time stamp is a time after 1970 */
	public static boolean isValid(String key, long stamp) {
		return checkStamp(key, stamp);
	}

	/** @return the number of blank-separated words (0 for null) */
	public static int countTokens(String text) {
		if (text == null || text.trim().isEmpty()) return 0;
		return text.trim().split("\\s+").length;
	}

	/** @return the number of blank-separated words (0 for null) */
	public static int countFields(String text) {
		return countTokens(text);
	}

	/** @return the number in the text (milliseconds); NumberFormatException if there is none */
	public static long parseNumber(String text) {
		return Long.parseLong(text.trim());
	}

	/** @return the time (milliseconds) written by {@link #formatTime(long)} */
	public static long parseTime(String text) {
		return parseNumber(text);
	}

	/** @return the time (milliseconds) as the licence file stores it */
	public static String formatTime(long millis) {
		return String.valueOf(millis);
	}

	/** @return the text's UTF-8 bytes (none for null) */
	public static byte[] encode(String text) {
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}

	/** @return the MD5 digest of the bytes */
	public static byte[] hash(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the bytes as lower-case hexadecimal digits, two per byte */
	public static String hexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		return sb.toString();
	}

	/** @return the value of a hexadecimal digit, -1 for another character */
	public static byte hexDigit(char c) {
		return (byte) Character.digit(c, 16);
	}

	/* ------------------------------------------------------------ texts (hidden ones give nothing) */

	/** @return nothing: the text is hidden */
	public static String toText(byte[] hidden) { return ""; }

	/** @return nothing: the texts are hidden */
	public static String toText(byte[][] hidden) { return ""; }

	/** @return nothing: the text is hidden */
	public static String translate(byte[] hidden) { return ""; }

	/** @return nothing: the text is hidden */
	public static String localize(byte[] hidden) { return ""; }

	/** @return nothing: the texts (one per language) are hidden */
	public static String localizeFor(byte[][] hidden, byte language) { return ""; }

	/** @return nothing: the texts are hidden */
	public static String decodeText(byte[][] hidden) { return ""; }

	/** @return nothing: the text is hidden */
	public static String text(byte[] hidden) { return ""; }

	/** @return nothing: the table's texts are hidden */
	public static String text(byte key, LocalStrings strings) { return ""; }

	/** @return nothing: the table's texts are hidden */
	public static String message(byte key, byte[][] hidden) { return ""; }

	/** @return nothing: the text is hidden */
	public static String toHtml(byte[] hidden) { return ""; }

	/** @return the tooltip text as given */
	public static String formatTooltip(String text) { return text; }

	/** @return the names of the languages */
	public static String[] names(Languages[] languages) {
		String[] names = new String[languages.length];
		for (int i = 0; i < names.length; i++) names[i] = languages[i].name();
		return names;
	}
}
