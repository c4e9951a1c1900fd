/*
 * Hands a diagram image to the system clipboard or to a printer. Both export and print store their
 * image in the image field, which getTransferData and the page-drawing print method read back
 * later. Printing draws one page, moved to the imageable origin.
 */
package app.circuit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/** Puts the diagram image on the clipboard and prints it. */
public final class ImageExporter implements Transferable, Printable {
	private Image image;

	/**
	 * Puts the image on the system clipboard.
	 * @param mode 'n': as it is
	 */
	public final void export(BufferedImage img, char mode) {
		if (img == null)
			return;
		image = img;
		// The clipboard fetches the image later through getTransferData, so the field must keep
		// it.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(this, null);
	}

	/** prints the image shown, after the print dialog */
	public final void print() throws PrinterException {
		image = InfoControl.getCanvas();
		if (image == null)
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// printDialog returns false when the dialog is cancelled, and then nothing is printed.
		if (job.printDialog())
			job.print();
	}

	@Override
	public final int print(Graphics g, PageFormat format, int page) {
		// The image fits on one page, so any index past 0 ends the job.
		if (page > 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(format.getImageableX(), format.getImageableY());
		// shrink to the page, never enlarge
		double scale = Math.min(1, Math.min(format.getImageableWidth() / image.getWidth(null),
				format.getImageableHeight() / image.getHeight(null)));
		// Example: a 1000×400 image on a 500×600 area gives min(1, min(0.5, 1.5)) = 0.5.
		g2.scale(scale, scale);
		g2.drawImage(image, 0, 0, null);
		return PAGE_EXISTS;
	}

	@Override
	public final DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	@Override
	public final boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	@Override
	public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return image;
	}
}
