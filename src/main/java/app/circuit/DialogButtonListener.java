package app.circuit;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import ui.Dialogs;

/**A listener for the buttons in ParameterDialog.*/
public final class DialogButtonListener extends MouseAdapterBase {

	private ParameterDialog parent;

	/**Creates a new listener.
	 * @param parent The dialog containing the buttons the listener will listen to.*/
	protected DialogButtonListener(ParameterDialog parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {

	    String text = ((JButton)(e.getComponent())).getText();

	    if (text.contentEquals("close"))
	    	parent.dispose();
	    else if (text.contentEquals("help")) {
	    	FileDialogs.openHelpPage("drawing_functions.html");
	    }
	    else Dialogs.show(text+" is not defined", "unknown action");
   }
}
