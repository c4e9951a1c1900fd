package app.circuit;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.ButtonStyles;

public abstract class ParameterDialog extends JDialog {

	/**A default (preferred) size for all parameter dialogs.*/
	protected static final Dimension defaultSize = new Dimension(470, 300);

	/**A default (preferred) size for set/reset buttons.*/
	protected static final Dimension buttonSize = new Dimension(70, 25);

	/**A default (preferred) size for text fields.*/
	protected static final Dimension fieldSize = new Dimension(300, 25);

	/**Text fields to be edited by the user.*/
	protected JTextField[] fields;


	/**Adds "help" and "close" buttons below the last text field.
	 * @param layout The panel's layout manager.
	 * @return An array containing the resulting buttons ("help" first, then "close").*/
	protected final JButton[] addButtons(SpringLayout layout) {
		DialogButtonListener buttonListener = new DialogButtonListener(this);

		//help button:
		JButton b_help;
		ButtonStyles.styleHelp(b_help = new JButton("help"));
		b_help.addMouseListener(buttonListener);
		add(b_help);
		layout.putConstraint(SpringLayout.NORTH, b_help, +10, SpringLayout.SOUTH, fields[fields.length - 1]);

		//close button:
		JButton b_close;
		ButtonStyles.styleClose(b_close = new JButton("close"));
		b_close.addMouseListener(buttonListener);
		add(b_close);
		layout.putConstraint(SpringLayout.NORTH, b_close, 0, SpringLayout.NORTH, b_help);
		layout.putConstraint(SpringLayout.WEST, b_close, +2, SpringLayout.EAST, b_help);

		return new JButton[] {b_help, b_close};
	}
}
