package ui;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * A path field with a browse button. A path chosen in the file chooser, or typed and confirmed
 * with Enter, is handed to {@link #onPathChosen(String)}.
 */
public abstract class PathChooser {

	private final Container container;
	private final SpringLayout layout;
	private final JTextField field;
	private final JButton browseButton;

	protected PathChooser(String path, Container container, SpringLayout layout) {
		this.container = container;
		this.layout = layout;
		field = new JTextField(path);
		field.addActionListener(e -> onPathChosen(field.getText().trim()));
		browseButton = new JButton("browse");
		ButtonStyles.styleBrowse(browseButton);
		browseButton.addActionListener(e -> browse());
	}

	/** @return whether folders (not files) are chosen */
	public abstract boolean selectsDirectories();

	/** takes the chosen path */
	public abstract void onPathChosen(String path);

	/** lets the user choose in a file chooser that starts at the field's path */
	private void browse() {
		JFileChooser chooser = new JFileChooser(new File(field.getText().trim()));
		chooser.setFileSelectionMode(selectsDirectories() ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		if (chooser.showOpenDialog(container) == JFileChooser.APPROVE_OPTION) {
			String path = chooser.getSelectedFile().getAbsolutePath();
			field.setText(path);
			onPathChosen(path);
		}
	}

	/** places the field below the component and the button at the right edge */
	public final void placeUnder(Component above) {
		container.add(field);
		container.add(browseButton);
		layout.putConstraint(SpringLayout.NORTH, field, 2, SpringLayout.SOUTH, above);
		layout.putConstraint(SpringLayout.WEST, field, 0, SpringLayout.WEST, above);
		layout.putConstraint(SpringLayout.NORTH, browseButton, 0, SpringLayout.NORTH, field);
		layout.putConstraint(SpringLayout.EAST, browseButton, -2, SpringLayout.EAST, container);
		layout.putConstraint(SpringLayout.EAST, field, -2, SpringLayout.WEST, browseButton);
	}

	/** @return the component below which the next line goes */
	public final Component bottomComponent() {
		return field;
	}
}
