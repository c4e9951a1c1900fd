package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import ui.Dialogs;

/**A listener for the set and reset buttons of a DrawingParametersDialog.*/
final class ParameterFieldListener implements MouseListener {

	private DrawingParametersDialog parent;
	private final int index;

	/**Creates a new listener.
	 * @param parent The dialog containing the text field the listener will listen to.
	 * @param index The index of that text field.*/
	ParameterFieldListener(DrawingParametersDialog parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		JButton b = (JButton)e.getComponent();
		String text = b.getText();
		Settings.get(Settings.guiLang);

	    if(text.contentEquals("set")) {
	    	Editor.getArrowSettings().loadCurve(index, parent.fields[index].getText());
	    }
	    else if(text.contentEquals("reset")) {
	    	String s = CurveSettings.getRange(index);
	    	parent.fields[index].setText(s);
	    	Editor.getArrowSettings().loadCurve(index, s);
	    }
	    else Dialogs.show(text+" is not defined", "unknown action");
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
