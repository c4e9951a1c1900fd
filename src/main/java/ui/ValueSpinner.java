package ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/** A spinner for a setting value. */
@SuppressWarnings("serial")
public class ValueSpinner extends JSpinner {

	public ValueSpinner(SpinnerModel model) {
		super(model);
	}
}
