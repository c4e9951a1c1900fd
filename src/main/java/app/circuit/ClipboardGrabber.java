package app.circuit;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import ui.Dialogs;

/**
 * Moves images between the system clipboard and files: {@link #grab()} takes the image off the
 * clipboard (the QR code loader of {@link CameraDialog}), {@link #grab(String, char)} puts the
 * image found at a file path or URL onto it.
 */
final class ClipboardGrabber {

	/**
	 * @return the image on the system clipboard, or null if it holds none
	 */
	final Image grab() {
		try {
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor)) {
				return (Image) clipboard.getData(DataFlavor.imageFlavor);
			}
		} catch (UnsupportedFlavorException | IOException | IllegalStateException e) {
			// the clipboard changed or is busy: no image
		}
		return null;
	}

	/**
	 * reads the image at location and puts it on the system clipboard
	 *
	 * @param location a file path or a URL
	 * @param kind unused
	 * @return the image, or null (reported) if none could be read
	 */
	final Image grab(final String location, final char kind) {
		BufferedImage image = null;
		final String where = location == null ? "" : location.trim();
		try {
			final File file = new File(where);
			if (file.isFile()) {
				image = ImageIO.read(file);
			} else if (!where.isEmpty()) {
				image = ImageIO.read(new URL(where));
			}
		} catch (IOException | IllegalArgumentException e) {
			image = null;
		}
		if (image == null) {
			Dialogs.show("no image found at: " + where, "convert", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		try {
			new ImageExporter().export(image, 'n');
		} catch (IllegalStateException e) {
			Dialogs.show("the clipboard is busy, please try again", "convert", JOptionPane.ERROR_MESSAGE);
		}
		return image;
	}
}
