package app.circuit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import ui.Dialogs;

/**
 * The main window: the view options on the west, the diagram in the centre, the properties of
 * the selected item on the east. It steps through the sweep points of the current solution.
 */
@SuppressWarnings("serial")
public final class MainWindow extends JFrame {
	/** the side panel with the view options */
	final ViewOptions sidePanel;
	final PropertiesPanel propertiesPanel;
	/** shows the diagram image */
	final JLabel canvas;
	final JScrollPane scrollPane;
	final Painter painter = new Painter();
	final ImageExporter exporter = new ImageExporter();
	private final CanvasMouseListener mouseListener;
	/** steps through the sweep points */
	private final Timer sweep;
	private int step;
	private static final String TITLE = "circuit animator";

	/** shows the images that {@link NetworkCanvas#render()} hands it */
	final class Painter {
		/** the image shown */
		BufferedImage image;

		void paint(NetworkCanvas img) {
			image = img;
			mouseListener.canvas = img;
			Image shown = img;
			if (Scaling.getScaleX() != 1f || Scaling.getScaleY() != 1f)
				shown = img.getScaledInstance(Math.max(1, Math.round(img.getWidth() * Scaling.getScaleX())),
						Math.max(1, Math.round(img.getHeight() * Scaling.getScaleY())), Image.SCALE_SMOOTH);
			canvas.setIcon(new ImageIcon(shown));
		}
	}

	/**
	 * The start: reads the settings, starts the licence loader, opens the main window, registers
	 * the key shortcuts and opens the file named by the first argument.
	 */
	public static void main(String[] args) throws Exception {
		Settings.reload();
		new LoaderThread().start();
		SwingUtilities.invokeAndWait(() -> {
			MainWindow window = new MainWindow();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyShortcutDispatcher(window));
			window.setVisible(true);
			window.sidePanel.rebuild(true, -1);
			window.propertiesPanel.rebuild(false, -1);
			if (args.length > 0)
				ResultLoader.load(new File(args[0]));
		});
	}

	public MainWindow() {
		super(TITLE);
		Editor.mainView = this;
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setSize(new Dimension(1000, 700));
		sidePanel = new ViewOptions(this);
		propertiesPanel = new PropertiesPanel(this);
		canvas = new JLabel();
		// the image stays at the top left, where the mouse listener expects it
		JPanel view = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		view.add(canvas);
		scrollPane = new JScrollPane(view);
		mouseListener = new CanvasMouseListener(canvas, null);
		scrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (mouseListener.canvas != null)
					mouseListener.mouseClicked(e);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				mouseListener.mouseEntered(e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				mouseListener.mouseExited(e);
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(sidePanel, BorderLayout.WEST);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(propertiesPanel, BorderLayout.EAST);
		setJMenuBar(buildMenu());
		sweep = new Timer(150, e -> {
			Solution s = Editor.getSolution();
			if (s != null && s.data.length > 0 && s.data[0].length > 0) {
				step = (step + 1) % s.data[0].length;
				showStep();
			}
		});
	}

	/** stops the sweep with the window */
	@Override
	public void dispose() {
		sweep.stop();
		super.dispose();
	}

	public final CanvasMouseListener getMouseListener() {
		return mouseListener;
	}

	/** starts stepping through the sweep points of the current solution */
	final void startSweep() {
		step = 0;
		sweep.start();
	}

	/** clears the diagram, the title and the shown item of a closed file */
	final void showNoFile() {
		sweep.stop();
		// the hover thread ends, as when the mouse leaves; the next entering starts one
		Editor.hoverThread = null;
		propertiesPanel.showSelection(null);
		mouseListener.canvas = null;
		painter.image = null;
		canvas.setIcon(null);
		setTitle(TITLE);
	}

	/** shows the current sweep point, or the diagram alone without a solution */
	final void showStep() {
		NetworkCanvas base = ResultLoader.base;
		if (base == null)
			return;
		Solution s = Editor.getSolution();
		if (s == null || s.data.length == 0 || s.data[0].length == 0) {
			base.render();
			return;
		}
		NetworkCanvas img = new NetworkCanvas(base, ColorScheme.background());
		try {
			img.paintStep(step % s.data[0].length);
		} catch (RuntimeException e) {
			sweep.stop();
			e.printStackTrace();
		}
		img.render();
	}

	/** one menu item for each window that no key opens */
	private JMenuBar buildMenu() {
		JMenuBar bar = new JMenuBar();
		JMenu view = new JMenu("View");
		item(view, "Curves...", CurveEditDialog::new);
		item(view, "Drawing parameters...", DrawingParametersDialog::new);
		item(view, "Zoom / scale...", ZoomScaleDialog::new);
		item(view, "Settings...", SettingsDialog::new);
		JMenu tools = new JMenu("Tools");
		item(tools, "External program paths...", PathSettingsDialog::new);
		item(tools, "External programs...", () -> {
			JFrame frame = new JFrame("External programs");
			JPanel panel = new JPanel();
			SpringLayout layout = new SpringLayout();
			panel.setLayout(layout);
			new ExternalProgramPanel(Settings.get(Settings.guiLang), true).layoutPanel(panel, layout);
			frame.getContentPane().add(new JScrollPane(panel));
			frame.setSize(700, 400);
			return frame;
		});
		item(tools, "Video...", VideoCreatorFrame::new);
		item(tools, "Camera / QR code...", CameraDialog::new);
		item(tools, "Install libraries...", MainWindow::installerFrame);
		JMenu help = new JMenu("Help");
		item(help, "Getting started...", GettingStartedFrame::new);
		item(help, "Registration...", RegistrationDialog::new);
		item(help, "Options...", OptionsDialog::new);
		item(help, "About...", AboutDialog::new);
		bar.add(view);
		bar.add(tools);
		bar.add(help);
		return bar;
	}

	/** adds a menu item that makes the window and shows it */
	private static void item(JMenu menu, String text, Supplier<? extends Window> maker) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> {
			try {
				maker.get().setVisible(true);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				Dialogs.show(String.valueOf(ex), text, JOptionPane.ERROR_MESSAGE);
			}
		});
		menu.add(item);
	}

	/** a frame with the library installer's three boxes and its install button */
	private static JFrame installerFrame() {
		File root = AppPaths.programRoot();
		LibraryInstaller installer = new LibraryInstaller(root, null);
		installer.pathFilesBox = new JCheckBox("path_files", true);
		installer.librariesBox = new JCheckBox("libraries", true);
		installer.examplesBox = new JCheckBox("example_circuits", true);
		installer.installButton = new JButton("install");
		installer.installButton.addMouseListener(new InstallClickHandler(installer));
		JFrame frame = new JFrame("Install libraries into " + FileDialogs.userDir);
		JPanel panel = new JPanel();
		panel.add(installer.pathFilesBox);
		panel.add(installer.librariesBox);
		panel.add(installer.examplesBox);
		panel.add(installer.installButton);
		frame.getContentPane().add(panel);
		frame.pack();
		return frame;
	}
}
