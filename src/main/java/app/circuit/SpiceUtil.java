package app.circuit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.regex.Pattern;

/** Text helpers: checks, cutting, reading text files and formatting numbers. */
public final class SpiceUtil {

	/** a SPICE number: digits, an optional exponent and scale suffix (f p n u m k meg g t), then letters */
	private static final Pattern SPICE_VALUE = Pattern.compile(
			"[+-]?(\\d+\\.?\\d*|\\.\\d+)(e[+-]?\\d+)?(meg|mil|[fpnumkgt])?[a-z]*");

	/** characters that {@link #formatName(String)} escapes */
	private static final String NAME_SPECIALS = "% \t:;=()|";

	private SpiceUtil() {
	}

	/** @return whether the text is null or only whitespace */
	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** @return whether the text is null or "" */
	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** @return the text in Unicode composed form, "" for null */
	static String normalize(String s) {
		return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFC);
	}

	/** @return the file's lines */
	static String[] readLines(File file) throws FileNotFoundException {
		return readLineList(file).toArray(new String[0]);
	}

	/** @return the file's lines (none for an empty file) */
	static LinkedList<String> readLineList(File file) throws FileNotFoundException {
		String text = readText(file);
		LinkedList<String> lines = new LinkedList<>();
		if (!text.isEmpty()) lines.addAll(Arrays.asList(text.split("\r?\n", -1)));
		return lines;
	}

	/** @return the file's text (UTF-8, else Latin-1); a last line break is dropped */
	static String readText(File file) throws FileNotFoundException {
		if (!file.isFile()) throw new FileNotFoundException(file.getAbsolutePath());
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new FileNotFoundException(file.getAbsolutePath() + ": " + e.getMessage());
		}
		String text = new String(bytes, StandardCharsets.UTF_8);
		if (text.indexOf('\uFFFD') >= 0) text = new String(bytes, StandardCharsets.ISO_8859_1);
		if (text.endsWith("\r\n")) return text.substring(0, text.length() - 2);
		return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
	}

	/** @return the whitespace-separated word that follows the marker, or "" */
	static String between(String marker, String text) {
		int i = text.indexOf(marker);
		if (i < 0) return "";
		return text.substring(i + marker.length()).trim().split("\\s+", 2)[0];
	}

	/**
	 * @param mode 'n': null if open or close is missing; else ""
	 * @return the text between the first open and the next close
	 */
	static String between(String open, String close, String text, char mode) {
		int i = text.indexOf(open);
		int j = i < 0 ? -1 : text.indexOf(close, i + open.length());
		if (j < 0) return mode == 'n' ? null : "";
		return text.substring(i + open.length(), j);
	}

	/** @return every piece between an open and the next close in the lines, in order */
	static LinkedList<String> splitBetween(String[] lines, String open, String close) {
		LinkedList<String> parts = new LinkedList<>();
		for (String line : lines) {
			int from = 0;
			int i;
			while ((i = line.indexOf(open, from)) >= 0) {
				int j = line.indexOf(close, i + open.length());
				if (j < 0) break;
				parts.add(line.substring(i + open.length(), j));
				from = j + close.length();
			}
		}
		return parts;
	}

	/**
	 * @param withMarker whether the result starts with the marker
	 * @return the text from the first marker on, "" if it is missing
	 */
	static String substringAfter(String marker, String text, boolean withMarker) {
		int i = text.indexOf(marker);
		if (i < 0) return "";
		return text.substring(withMarker ? i : i + marker.length());
	}

	/**
	 * @param withMarker whether the result ends with the marker
	 * @return the text before the first marker, the whole text if it is missing
	 */
	static String substringBefore(String marker, String text, boolean withMarker) {
		int i = text.indexOf(marker);
		if (i < 0) return text;
		return text.substring(0, withMarker ? i + marker.length() : i);
	}

	/** @return the text with ";" and "=" (the separators of settings records) made spaces */
	static String encode(String text) {
		return text.replace(';', ' ').replace('=', ' ');
	}

	/** @return the name as one word: whitespace, separators and "%" written as %XX */
	static String formatName(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (NAME_SPECIALS.indexOf(c) >= 0) sb.append(String.format("%%%02X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	/** @return the name that {@link #formatName(String)} wrote */
	static String getName(String word) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if (c == '%' && i + 3 <= word.length()) {
				try {
					sb.append((char) Integer.parseInt(word.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: kept as it is
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** @return the text without surrounding whitespace, brackets and parentheses */
	static String getValue(String s) {
		String v = s.trim();
		while (v.startsWith("(") || v.startsWith("[")) v = v.substring(1).trim();
		while (v.endsWith(")") || v.endsWith("]")) v = v.substring(0, v.length() - 1).trim();
		return v;
	}

	/** @return whether the text is "1", "true" or "yes" */
	static boolean toFlag(String s) {
		String t = s.trim().toLowerCase();
		return t.equals("1") || t.equals("true") || t.equals("yes");
	}

	/** @return the SPICE name of a component name: lower case without whitespace */
	static String spiceName(String name) {
		return name == null ? "" : name.replaceAll("\\s+", "").toLowerCase();
	}

	/** @return the number rounded to the given count of significant digits (0: all), e.g. 0.000833 for 0.00083333 and 3 */
	static String format(double value, int digits) {
		if (Double.isNaN(value) || Double.isInfinite(value)) return String.valueOf(value);
		return BigDecimal.valueOf(value).round(new MathContext(Math.max(0, digits))).stripTrailingZeros().toPlainString();
	}

	/** @return whether the text is a SPICE number such as 10, 4.7k, 1e-3, 2meg or 5uF */
	static boolean isSpiceValue(String s) {
		return s != null && SPICE_VALUE.matcher(s.trim().toLowerCase()).matches();
	}

	/** @return whether the text is a web or file address */
	static boolean isLink(String s) {
		if (s == null) return false;
		String t = s.trim().toLowerCase();
		return t.startsWith("http://") || t.startsWith("https://") || t.startsWith("www.") || t.startsWith("file:");
	}

	/** @return the text as HTML of a tooltip: markup characters escaped, line breaks kept */
	static String escape(String s) {
		return "<html>" + s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br>") + "</html>";
	}

	/** @return the path in double quotes, as one word of a command line */
	static String quote(String path) {
		return "\"" + path + "\"";
	}

	/** @return whether the text holds whitespace */
	static boolean containsWhitespace(String s) {
		for (int i = 0; i < s.length(); i++)
			if (Character.isWhitespace(s.charAt(i))) return true;
		return false;
	}

	/** @return the text of the file the text names (relative to the program's folder too), else the text */
	static String resolve(String pathOrText) {
		if (pathOrText == null) return "";
		File file = new File(pathOrText);
		if (!file.isAbsolute()) file = new File(AppPaths.programRoot(), pathOrText);
		try {
			return file.isFile() ? readText(file) : pathOrText;
		} catch (FileNotFoundException e) {
			return pathOrText;
		}
	}

	/** @return the path with "/" and "\" made this system's separator */
	static String normalizePath(String path) {
		return path.trim().replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}
