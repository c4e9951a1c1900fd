package ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * A line of a form: a text field with a save button (and a clear button when clearable), placed
 * right of a caption given by {@link #attachLabel(JLabel)}. Saving hands the text to
 * {@link #saveValue(String)}.
 */
public abstract class FieldLine {

	private final Container container;
	private final SpringLayout layout;
	protected final JTextField field;
	private final JButton saveButton;
	private final JButton clearButton;
	private JLabel caption;

	/**
	 * @param text the start text of the field
	 * @param container the panel the line goes into
	 * @param layout its layout
	 */
	protected FieldLine(String text, Container container, SpringLayout layout) {
		this.container = container;
		this.layout = layout;
		field = new JTextField(text);
		saveButton = new JButton("save");
		ButtonStyles.styleSave(saveButton);
		saveButton.addActionListener(e -> saveValue(field.getText().trim()));
		container.add(field);
		container.add(saveButton);
		if (isClearable()) {
			clearButton = new JButton("clear");
			ButtonStyles.styleClose(clearButton);
			clearButton.addActionListener(e -> {
				field.setText("");
				saveValue("");
			});
			container.add(clearButton);
		} else {
			clearButton = null;
		}
	}

	/** @return whether the line offers to clear the value */
	public abstract boolean isClearable();

	/** @return whether the text can be edited */
	public abstract boolean isEditable();

	/** stores the value */
	public abstract void saveValue(String value);

	/** shows the value (null shows an empty field) */
	public final void initValue(String value) {
		field.setText(value == null ? "" : value);
		field.setEditable(isEditable());
	}

	/** places the line right of the caption, the buttons at the right edge */
	public final void attachLabel(JLabel label) {
		caption = label;
		JButton last = clearButton != null ? clearButton : saveButton;
		layout.putConstraint(SpringLayout.EAST, last, -2, SpringLayout.EAST, container);
		layout.putConstraint(SpringLayout.NORTH, last, 0, SpringLayout.NORTH, label);
		if (clearButton != null) {
			layout.putConstraint(SpringLayout.EAST, saveButton, -2, SpringLayout.WEST, clearButton);
			layout.putConstraint(SpringLayout.NORTH, saveButton, 0, SpringLayout.NORTH, label);
		}
		layout.putConstraint(SpringLayout.WEST, field, 4, SpringLayout.EAST, label);
		layout.putConstraint(SpringLayout.EAST, field, -2, SpringLayout.WEST, saveButton);
		layout.putConstraint(SpringLayout.NORTH, field, 0, SpringLayout.NORTH, label);
		layout.putConstraint(SpringLayout.SOUTH, label, 0, SpringLayout.SOUTH, saveButton);
	}

	/** @return the component below which the next line goes */
	public final Component bottomComponent() {
		return caption != null ? caption : field;
	}
}
