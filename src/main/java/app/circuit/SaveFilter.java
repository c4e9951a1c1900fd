/*
 * Builds a window that lists one check box per SectionType, all of them checked at first. The save
 * button passes this window to CircuitFile.saveSettings, which can call accepts to learn which
 * sections to keep. The window closes only when that save reports success.
 */
package app.circuit;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import ui.ButtonStyles;

/** Asks which sections of the navigation settings to save, then writes the circuit's .cns file. */
public final class SaveFilter extends AppFrame {
	/**
	 * Indexed by SectionType ordinal and filled in the constructor, so accepts can look up a box
	 * directly by type.
	 */
	private final JCheckBox[] boxes = new JCheckBox[SectionType.values().length];

	public SaveFilter() {
		super(330, 220);
		setTitle("save navigation settings");
		JLabel text = new JLabel("save these sections:");
		LayoutUtil.placeTop(text, content, contentLayout);
		Component above = text;
		// Each box is anchored below the previous component, which stacks them in enum order under
		// the label.
		for (SectionType type : SectionType.values()) {
			JCheckBox box = new JCheckBox(type.name().toLowerCase(), true);
			boxes[type.ordinal()] = box;
			LayoutUtil.placeBelow(box, above, content, contentLayout);
			above = box;
		}
		// Allows 30 pixels per row: one for the label plus one per box, so three types give 120.
		content.setPreferredSize(new Dimension(200, 30 * (boxes.length + 1)));

		JButton saveButton = new JButton("save");
		ButtonStyles.styleSave(saveButton);
		saveButton.addActionListener(e -> save());
		LayoutUtil.placeTop(saveButton, buttonPanel, buttonLayout);
		buttonLayout.putConstraint(SpringLayout.SOUTH, saveButton, -2, SpringLayout.SOUTH, buttonPanel);
		JButton closeButton = new JButton("close");
		ButtonStyles.styleClose(closeButton);
		closeButton.addActionListener(e -> dispose());
		LayoutUtil.placeRightOf(closeButton, saveButton, buttonPanel, buttonLayout);
		buttonLayout.putConstraint(SpringLayout.SOUTH, closeButton, -2, SpringLayout.SOUTH, buttonPanel);
		buttonPanel.setPreferredSize(new Dimension(200, 34));
	}

	/** Tells whether the section {@code type} is to be saved. */
	public boolean accepts(SectionType type) {
		return boxes[type.ordinal()].isSelected();
	}

	/** Writes the shown circuit's .cns with the chosen sections. */
	private void save() {
		// On a false result the window stays open, which keeps the user's choices for another try.
		if (new CircuitFile(Editor.getCircuit()).saveSettings(this)) {
			dispose();
		}
	}
}
