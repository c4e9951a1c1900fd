package app.circuit;

import java.awt.Color;

/** The colours of the diagram's background, border and texts. */
public final class ColorScheme {
	private static final ColorScheme CURRENT = new ColorScheme(Color.WHITE, Color.GRAY, Color.BLACK);

	/** background of the diagram */
	final Color background;
	/** frame around the diagram */
	final Color border;
	/** texts and axes */
	final Color text;

	private ColorScheme(Color background, Color border, Color text) {
		this.background = background;
		this.border = border;
		this.text = text;
	}

	/** @return the scheme in use */
	static ColorScheme current() {
		return CURRENT;
	}

	static Color background() {
		return CURRENT.background;
	}

	static Color border() {
		return CURRENT.border;
	}

	static Color text() {
		return CURRENT.text;
	}
}
