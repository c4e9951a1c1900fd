package app.circuit;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TextLabel;

/**
 * Base of the camera / QR code window: an image view at the top and a status line below it, in a
 * content panel with a SpringLayout; it knows the external QR/camera tool from its path file.
 */
@SuppressWarnings("serial")
public class BaseFrame extends JFrame {

	/** size of the action button */
	static final Dimension buttonSize = new Dimension(200, 25);

	final JPanel content = new JPanel();
	final SpringLayout springLayout = new SpringLayout();
	/** the image view, the topmost component */
	final JLabel topComponent;
	/** the status line */
	final JLabel statusLabel;
	/** the line showing a found path (made by the subclass) */
	TextLabel pathLabel;
	/** the window's texts, hidden (entries left empty) */
	final byte[][] messages = {{}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}};
	/** the QR/camera tool named by its path file, or null */
	final File toolFile;
	/** the command that starts the tool */
	final String toolCommand;

	/** @param width the window's width; the image view is 3/4 of it high */
	public BaseFrame(int width) {
		super("camera / QR code");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		toolFile = LayoutUtil.getFile(ExternalProgram.QR_TOOL);
		toolCommand = toolFile == null ? null : SpiceUtil.quote(toolFile.getAbsolutePath());

		content.setLayout(springLayout);
		topComponent = new JLabel();
		topComponent.setHorizontalAlignment(SwingConstants.CENTER);
		topComponent.setPreferredSize(new Dimension(width - 8, width * 3 / 4 - 8));
		content.add(topComponent);
		springLayout.putConstraint(SpringLayout.NORTH, topComponent, 2, SpringLayout.NORTH, content);
		springLayout.putConstraint(SpringLayout.WEST, topComponent, 2, SpringLayout.WEST, content);

		statusLabel = new TextLabel(toolFile == null || !toolFile.isFile()
				? "QR/camera tool not found (path file: " + AppPaths.getPath(ExternalProgram.QR_TOOL) + ")" : " ");
		content.add(statusLabel);
		springLayout.putConstraint(SpringLayout.NORTH, statusLabel, 2, SpringLayout.SOUTH, topComponent);
		springLayout.putConstraint(SpringLayout.WEST, statusLabel, 2, SpringLayout.WEST, content);
		springLayout.putConstraint(SpringLayout.EAST, statusLabel, -2, SpringLayout.EAST, content);

		setContentPane(content);
		setSize(width, width * 3 / 4 + 200);
		WindowSetup.setupWindow(this);
	}

	/** shows the image file; @return whether it could be read as an image */
	final boolean loadImage(File file) {
		try {
			Image image = ImageIO.read(file);
			if (image == null) return false;
			showImage(image);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** shows the image, scaled to fit the image view */
	final void showImage(Image image) {
		Dimension view = topComponent.getPreferredSize();
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		Image shown = image;
		if (w > 0 && h > 0) {
			double scale = Math.min((double) view.width / w, (double) view.height / h);
			shown = image.getScaledInstance(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), Image.SCALE_SMOOTH);
		}
		final ImageIcon icon = new ImageIcon(shown);
		SwingUtilities.invokeLater(() -> topComponent.setIcon(icon));
	}
}
