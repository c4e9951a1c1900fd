package app.circuit;

import java.awt.Color;

/** The colours of the diagram's background, border and texts. */
public final class ColorScheme {
	private static final ColorScheme CURRENT = new ColorScheme();

	private ColorScheme() {
	}

	/** @return the scheme in use */
	static ColorScheme current() {
		return CURRENT;
	}

	/** @return the background of the diagram */
	static Color background() {
		return Color.WHITE;
	}

	/** @return the frame around the diagram */
	static Color border() {
		return Color.GRAY;
	}

	/** @return the colour of texts and axes */
	static Color text() {
		return Color.BLACK;
	}
}
