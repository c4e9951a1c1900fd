package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SpringLayout;

/**
 * A row of a panel: a caption and a small field beside it that shows a mark (checked or not).
 * A click on either calls {@link #handleMouse(MouseEvent)}, which flips the mark.
 */
public class Row {

	/** the caption */
	public final JLabel label;
	/** the field showing the mark */
	public final FieldLabel field;
	/** the mark */
	protected boolean checked;

	public Row(String text, boolean checked) {
		label = new JLabel(text);
		field = new FieldLabel("");
		field.setHorizontalAlignment(JLabel.CENTER);
		setChecked(checked);
		MouseAdapter clicks = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleMouse(e);
			}
		};
		label.addMouseListener(clicks);
		field.addMouseListener(clicks);
	}

	/** sets the mark and shows it */
	protected final void setChecked(boolean checked) {
		this.checked = checked;
		field.setText(checked ? "x" : " ");
	}

	/** flips the mark; subclasses add their action */
	public void handleMouse(MouseEvent e) {
		setChecked(!checked);
	}

	/**
	 * adds the row below the given component (at the top when it is null), the field right of
	 * the caption
	 */
	public final void addTo(Component above, Container container, SpringLayout layout) {
		container.add(label);
		container.add(field);
		layout.putConstraint(SpringLayout.WEST, label, 2, SpringLayout.WEST, container);
		if (above == null) layout.putConstraint(SpringLayout.NORTH, label, 2, SpringLayout.NORTH, container);
		else layout.putConstraint(SpringLayout.NORTH, label, 2, SpringLayout.SOUTH, above);
		layout.putConstraint(SpringLayout.WEST, field, 4, SpringLayout.EAST, label);
		layout.putConstraint(SpringLayout.NORTH, field, 0, SpringLayout.NORTH, label);
	}
}
