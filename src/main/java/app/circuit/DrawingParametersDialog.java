/*
 * Builds one editing row for each CurveParameter, made of a localized label, an input field filled
 * with that parameter's range from CurveSettings, and "set" and "reset" buttons. Each row's
 * buttons share a ParameterFieldListener that holds the row index, so a click acts on that row's
 * field only. The rows stack top-down, and the help and close buttons go below the last row.
 */
package app.circuit;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.InputField;

public final class DrawingParametersDialog extends ParameterDialog {

	public DrawingParametersDialog() {
		setPreferredSize(new Dimension(defaultSize));
		setSize(new Dimension(defaultSize));
		WindowSetup.setupWindow(this);
		setTitle("edit drawing parameters");
		SpringLayout layout = new SpringLayout();
		Container panel = getContentPane();
		panel.setLayout(layout);
		fields = new JTextField[CurveParameter.values().length];
		byte lang = Settings.get(Settings.guiLang);

		for (int i = 0; i < fields.length; i++) {
			JLabel label = new JLabel(CurveSettings.getDescription(lang, i));

			// The first label is placed at the top. Each later label goes under the previous row's
			// field.
			if (i == 0) LayoutUtil.placeTop(label, panel, layout);
			else LayoutUtil.placeBelow(label, fields[i-1], panel, layout);

			fields[i] = new InputField(CurveSettings.getRange(i), true);
			fields[i].setPreferredSize(fieldSize);
			LayoutUtil.placeBelow(fields[i], label, panel, layout);
			final ParameterFieldListener panelListener = new ParameterFieldListener(this, i);
			JButton setButton;
			(setButton = new JButton("set")).addMouseListener(panelListener);
			setButton.setPreferredSize(buttonSize);
			LayoutUtil.placeRightOf(setButton, fields[i], panel, layout);
			JButton resetButton;
			(resetButton = new JButton("reset")).addMouseListener(panelListener);
			resetButton.setPreferredSize(buttonSize);
			LayoutUtil.placeRightOf(resetButton, setButton, panel, layout);
			// Only the first row's reset button sets the panel's east edge. Each later field's
			// east edge is tied to the field above, so all rows keep the same width.
			if(i == 0)
				layout.putConstraint(SpringLayout.EAST, panel, +2, SpringLayout.EAST, resetButton);
			else layout.putConstraint(SpringLayout.EAST, fields[i], 0, SpringLayout.EAST, fields[i-1]);
		}

		// Tying the panel's bottom to the help button gives the panel room for every row and the
		// buttons.
		layout.putConstraint(SpringLayout.SOUTH, panel, +2, SpringLayout.SOUTH, addButtons(layout)[0]);
	}
}
