package ui;

import java.awt.Container;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/** A caption and an integer spinner; the spinner's tooltip is the row's name. */
public class SpinnerRow {

	public final FieldLabel label;
	public final JSpinner spinner;

	public SpinnerRow(String name, int value) {
		label = new FieldLabel(name);
		spinner = new JSpinner(new SpinnerNumberModel(value, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
		spinner.setToolTipText(name);
	}

	/** @return the caption */
	public final FieldLabel getLabel() {
		return label;
	}

	/** @return the spinner's value */
	public final int value() {
		return ((Number) spinner.getValue()).intValue();
	}

	public final void addChangeListener(ChangeListener listener) {
		spinner.addChangeListener(listener);
	}

	/** listens to the typed text (also after the spinner's model is replaced) */
	public final void addDocumentListener(DocumentListener listener) {
		textField().getDocument().addDocumentListener(listener);
		spinner.addPropertyChangeListener("editor", e -> textField().getDocument().addDocumentListener(listener));
	}

	private JFormattedTextField textField() {
		return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
	}

	/** adds the row below the given label (at the top when null), the spinner right of the caption */
	public final void addTo(Container container, JLabel above, SpringLayout layout) {
		container.add(label);
		container.add(spinner);
		layout.putConstraint(SpringLayout.WEST, label, 2, SpringLayout.WEST, container);
		if (above == null) layout.putConstraint(SpringLayout.NORTH, label, 2, SpringLayout.NORTH, container);
		else layout.putConstraint(SpringLayout.NORTH, label, 2, SpringLayout.SOUTH, above);
		layout.putConstraint(SpringLayout.WEST, spinner, 2, SpringLayout.EAST, label);
		layout.putConstraint(SpringLayout.NORTH, spinner, 0, SpringLayout.NORTH, label);
	}
}
