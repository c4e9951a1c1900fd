/*
 * Handles the set and reset buttons of a DrawingFunctionDialog and highlights a button while the
 * pointer is over it. "set" parses the field into a new function and assigns it to the node only
 * if parsing succeeds. "reset" restores the default range text, clears the node's function and
 * redraws. Both successful paths refresh the results with the current colour scheme.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import ui.Dialogs;

/**A listener for the set and reset buttons of the DrawingFunctionDialog.*/
final class FunctionButtonListener implements MouseListener {

	private DrawingFunctionDialog parent;

	/**Creates a new listener.
	 * @param parent The dialog containing the text field the listener will listen to.*/
	FunctionButtonListener(DrawingFunctionDialog parent) {
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {

	    String text = ((JButton)(e.getComponent())).getText();
	    Settings.get(Settings.guiLang);

	    if(text.contentEquals("set")) {
	    	CurveFunction function = new CurveFunction();
	    	// If the text does not parse, the node keeps its previous function and nothing is
	    	// redrawn.
	    	if(function.parse(parent.fields[0].getText(), null, false)) {
	    		parent.node.drawingFunction = function;
	    		ResultLoader.refresh(ColorScheme.current());
	    	}
	    }
	    else if(text.contentEquals("reset")) {
	    	// The field shows the default range of V_AQUEDUCT_HEIGHT, but the node's function
	    	// becomes null rather than that range.
	    	parent.fields[0].setText(CurveSettings.getRange(CurveParameter.V_AQUEDUCT_HEIGHT));
	    	parent.node.drawingFunction = null;
	    	ResultLoader.refresh(ColorScheme.current());
	    }
	    else Dialogs.show("action not defined for "+text, "unknown action");
   }

	@Override
	public final void mousePressed(MouseEvent e) {}

	@Override
	public final void mouseReleased(MouseEvent e) {}

	@Override
	public final void mouseEntered(MouseEvent e) {
		MouseAdapterBase.highlight(e.getComponent());
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		MouseAdapterBase.unhighlight(e.getComponent());
	}
}
