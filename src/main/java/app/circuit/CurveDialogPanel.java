/*
 * Abstract base panel using a SpringLayout; it captures the editor's current solution and shared
 * curve list when constructed.
 */
package app.circuit;

import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

abstract class CurveDialogPanel extends JPanel {

	protected final SpringLayout layout = new SpringLayout();
	protected final Solution solution = Editor.getSolution();
	protected final LinkedList<CurveSpec> curves = Editor.curves;

	protected CurveDialogPanel() {
		setLayout(layout);
	}
}
