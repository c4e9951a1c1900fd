package app.circuit;

import java.io.File;
import java.util.LinkedList;

/**
 * The program state: licence, main window, the open schematic and the shown sheet, the current
 * solution, the arrow/curve settings and the hover state.
 */
public final class Editor {
	/** the licence, set by the {@link LoaderThread} */
	public static LicenseInfo license;
	/** the main window */
	public static MainWindow mainView;
	/** the current solution */
	public static Solution current;
	/** the curves drawn in the legend band */
	public static LinkedList<CurveSpec> curves = new LinkedList<>();
	/** folder of the last file opened or saved */
	public static String directory = System.getProperty("user.dir");
	/** whether hovering highlights and shows tooltips */
	public static boolean hoverEnabled = true;
	/** the running hover thread, null if none */
	public static HoverTooltipThread hoverThread;

	/** the top sheet of the open schematic */
	static Circuit file;
	/** the sheet shown */
	static Circuit shown;
	/** the open schematic file */
	static File openFile;
	private static CurveSettings arrowSettings;

	private Editor() {
	}

	/** @return true once the licence has been read */
	public static boolean isLoaded() {
		return license != null;
	}

	public static Solution getSolution() {
		return current;
	}

	/** @return the drawing parameters of arrows, aqueducts and shining wires */
	public static CurveSettings getArrowSettings() {
		if (arrowSettings == null)
			arrowSettings = new CurveSettings();
		return arrowSettings;
	}

	/** @return the sheet shown */
	public static Circuit getCircuit() {
		return shown;
	}

	/** @return the top sheet of the open schematic */
	public static Circuit getFile() {
		return file;
	}

	/** @return the open schematic file */
	public static File getOpenFile() {
		return openFile;
	}

	/**
	 * makes the solution of an analysis the current one, repaints and animates it; one with more
	 * rows (variables) or columns (points) than the edition shows is refused with a message
	 */
	public static void execute(EditAction action) {
		if (action.failed)
			return;
		String limits = (license != null ? license : new LicenseInfo()).limitMessage(action.data.length, action.data[0].length);
		if (limits != null) {
			ui.Dialogs.show(limits, new byte[]{}, -1, new byte[]{});
			return;
		}
		current = action;
		if (mainView != null)
			mainView.startSweep();
		ResultLoader.refresh(ColorScheme.current());
	}

	public static void removeCurve(CurveSpec curve) {
		curves.remove(curve);
		ResultLoader.refresh(ColorScheme.current());
	}

	/** remembers the folder of a saved file; a saved library is read at once */
	public static void fileSaved(File saved) {
		directory = saved.getParent();
		if (saved.getName().endsWith(".alib"))
			ResultLoader.readLibraries();
	}
}
