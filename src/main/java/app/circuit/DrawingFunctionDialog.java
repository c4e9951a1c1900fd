package app.circuit;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.InputField;

public final class DrawingFunctionDialog extends ParameterDialog {

	Node function;

	public DrawingFunctionDialog(Node function) {
		setSize(defaultSize);
		this.getContentPane().setSize(defaultSize);
		setTitle("Drawing function for " + function.name);
		WindowSetup.setupWindow((Window)this);
		WindowSetup.setupWindow(this);
		SpringLayout layout = new SpringLayout();
		setLayout(layout);
		this.function = function;
		String[] pr = {"voltage drawing at " + function.name + ":"};
		fields = new JTextField[1];

		for (int i = 0; i <= 0; i++) {
			JLabel text = new JLabel(pr[i]);
			LayoutUtil.placeTop(text, this, layout);
			String initialValue;
			if (function.drawingFunction != null) initialValue = function.drawingFunction.getText();
			else {
				if (Editor.getSolution() != null)
					initialValue = "range -" + Editor.getSolution().maxAbsoluteVoltage() + " " + Editor.getSolution().maxAbsoluteVoltage();
				else initialValue = "range ?min? ?max?";
			}

			//output+column fields:
			fields[0] = new InputField(initialValue, true);
			fields[0].setPreferredSize(fieldSize);
			fields[0].setSize(fieldSize);
			LayoutUtil.placeBelow(fields[0], text, this, layout);
			JButton btn;

			//set button:
			(btn = new JButton("set")).setPreferredSize(buttonSize);
			add(btn);
			layout.putConstraint(SpringLayout.NORTH, btn, 0, SpringLayout.NORTH, fields[0]);
			layout.putConstraint(SpringLayout.WEST, btn, +2, SpringLayout.EAST, fields[0]);

			//reset button:
			JButton resetBtn;
			(resetBtn = new JButton("reset")).setPreferredSize(buttonSize);
			add(resetBtn);
			layout.putConstraint(SpringLayout.NORTH, resetBtn, 0, SpringLayout.NORTH, fields[0]);
			layout.putConstraint(SpringLayout.WEST, resetBtn, +2, SpringLayout.EAST, btn);

			layout.putConstraint(SpringLayout.EAST, getContentPane(), +2, SpringLayout.EAST, resetBtn);

			final FunctionButtonListener panelListener = new FunctionButtonListener(this);
			btn.addMouseListener(panelListener);
			resetBtn.addMouseListener(panelListener);
		}

		addButtons(layout);
	}
}
