package app.circuit;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons of the curve page; the art is missing, so each is a blank placeholder. */
final class Images {
	/** the curve page's header icon */
	static final int HEADER = 0;

	private Images() {
	}

	/** @return a blank 16 x 16 icon */
	static Icon get(int image, byte lang) {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
