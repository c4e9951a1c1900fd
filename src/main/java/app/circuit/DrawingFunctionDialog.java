/*
 * Builds a dialog for editing the voltage drawing function of one node. It shows a caption, one
 * input field and "set" and "reset" buttons, with the help and close buttons below. The field's
 * starting text is the node's current function text. If the node has none, it is a range built
 * from the solution's maximum absolute voltage, or a placeholder range when there is no solution.
 * One FunctionButtonListener serves both buttons and reads the node and the field back from this
 * dialog.
 */
package app.circuit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.InputField;

public final class DrawingFunctionDialog extends ParameterDialog {

	Node node;

	public DrawingFunctionDialog(Node node) {
		setSize(defaultSize);
		this.getContentPane().setSize(defaultSize);
		setTitle("Drawing function for " + node.name);
		WindowSetup.setupWindow(this);
		SpringLayout layout = new SpringLayout();
		setLayout(layout);
		this.node = node;
		String[] captions = {"voltage drawing at " + node.name + ":"};
		fields = new JTextField[1];

		// The loop runs exactly once, for the single caption and field.
		for (int i = 0; i <= 0; i++) {
			JLabel text = new JLabel(captions[i]);
			LayoutUtil.placeTop(text, this, layout);
			String initialValue;
			if (node.drawingFunction != null) initialValue = node.drawingFunction.getText();
			else {
				// For example, a maximum absolute voltage of 5 gives "range -5 5", a range centred
				// on zero.
				if (Editor.getSolution() != null)
					initialValue = "range -" + Editor.getSolution().maxAbsoluteVoltage() + " " + Editor.getSolution().maxAbsoluteVoltage();
				else initialValue = "range ?min? ?max?";
			}

			//output+column fields:
			fields[0] = new InputField(initialValue, true);
			fields[0].setPreferredSize(fieldSize);
			fields[0].setSize(fieldSize);
			LayoutUtil.placeBelow(fields[0], text, this, layout);
			JButton setBtn;

			//set button:
			(setBtn = new JButton("set")).setPreferredSize(buttonSize);
			add(setBtn);
			// The set button shares the field's top edge and sits 2 pixels to its right.
			layout.putConstraint(SpringLayout.NORTH, setBtn, 0, SpringLayout.NORTH, fields[0]);
			layout.putConstraint(SpringLayout.WEST, setBtn, +2, SpringLayout.EAST, fields[0]);

			//reset button:
			JButton resetBtn;
			(resetBtn = new JButton("reset")).setPreferredSize(buttonSize);
			add(resetBtn);
			layout.putConstraint(SpringLayout.NORTH, resetBtn, 0, SpringLayout.NORTH, fields[0]);
			layout.putConstraint(SpringLayout.WEST, resetBtn, +2, SpringLayout.EAST, setBtn);

			// Tying the content pane's east edge to the reset button makes the dialog wide enough
			// for the whole row.
			layout.putConstraint(SpringLayout.EAST, getContentPane(), +2, SpringLayout.EAST, resetBtn);

			final FunctionButtonListener panelListener = new FunctionButtonListener(this);
			setBtn.addMouseListener(panelListener);
			resetBtn.addMouseListener(panelListener);
		}

		// This must come after fields[0] is set, because addButtons places the buttons below the
		// last field.
		addButtons(layout);
	}
}
