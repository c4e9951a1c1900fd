package ui;

import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.circuit.FileDialogs;

/** A field showing a path, with a button that opens the path. */
@SuppressWarnings("serial")
public class PathField extends JTextField {

	public PathField(String path, boolean editable) {
		super(path);
		setEditable(editable);
	}

	/** adds the "open" button right of the field; @return the button */
	public final JButton placeButton(Container container, SpringLayout layout) {
		JButton open = new JButton("open");
		ButtonStyles.styleBrowse(open);
		open.addActionListener(e -> {
			if (new File(getText().trim()).exists()) FileDialogs.open(getText().trim());
		});
		container.add(open);
		layout.putConstraint(SpringLayout.WEST, open, 2, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.NORTH, open, 0, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.SOUTH, this, 0, SpringLayout.SOUTH, open);
		return open;
	}
}
