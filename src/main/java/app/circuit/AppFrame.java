package app.circuit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SpringLayout;

/**
 * Base of the program's windows: a scrolled content panel above a button bar, each with its own
 * SpringLayout. The sizes of fields, labels and buttons are shared by all windows.
 */
@SuppressWarnings("serial")
public class AppFrame extends JFrame {

	/** size of an input field */
	public static final Dimension fieldSize = new Dimension(200, 25);
	/** size of a caption */
	public static final Dimension labelSize = new Dimension(160, 25);
	/** size of a button */
	public static final Dimension buttonSize = new Dimension(100, 25);
	/** size of a wide button */
	public static final Dimension wideButtonSize = new Dimension(200, 25);
	/** size of a link or small button in a form line */
	public static final Dimension linkSize = new Dimension(90, 25);
	/** size of a table cell */
	public static final Dimension cellSize = new Dimension(120, 25);

	private static final Dimension defaultSize = new Dimension(640, 480);

	/** the panel holding the window's content */
	protected final JPanel content = new ContentPanel();
	protected final SpringLayout contentLayout = new SpringLayout();
	/** the bar of buttons at the bottom */
	protected final JPanel buttonPanel = new JPanel();
	protected final SpringLayout buttonLayout = new SpringLayout();

	public AppFrame() {
		this(defaultSize);
	}

	public AppFrame(int width, int height) {
		this(new Dimension(width, height));
	}

	public AppFrame(Dimension size) {
		super();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		content.setLayout(contentLayout);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.setPreferredSize(new Dimension(size.width, buttonSize.height + 6));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(size);
		WindowSetup.setupWindow(this);
	}

	/** A content panel that fills the visible area and scrolls when its preferred size is larger. */
	private static final class ContentPanel extends JPanel implements Scrollable {
		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return 16;
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return getParent() instanceof JViewport && getPreferredSize().width < getParent().getWidth();
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return getParent() instanceof JViewport && getPreferredSize().height < getParent().getHeight();
		}
	}
}
