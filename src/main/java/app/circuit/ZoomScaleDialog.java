/*
 * Builds a small window for setting the horizontal and vertical scaling in percent. Each direction
 * gets a row made of a label, an input field filled with the current Scaling value and a "%"
 * label. A wide apply button sits below the rows, and close and help buttons sit in the separate
 * button panel. One ZoomScaleListener handles all three buttons and reads both fields, so the
 * buttons and fields are package-visible.
 */
package app.circuit;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.ButtonStyles;
import ui.InputField;

/**A dialog for scaling, allowing the user to set a scaling factor in percent for each coordinate direction.*/
public final class ZoomScaleDialog extends AppFrame {

	/**
	 * The listener tells the buttons apart by comparing object references, so these fields must
	 * hold the instances that were added to the window.
	 */
	JButton setButton, helpButton, closeButton;
	JTextField xScaleField, yScaleField;

	public ZoomScaleDialog() {
		super(330, 220);
		setTitle("zooming/scaling");

		final ZoomScaleListener panelListener = new ZoomScaleListener(this);
		Settings.get(Settings.guiLang);
		int y0 = 0;
		JLabel text = new JLabel("scale X-direction:");
		xScaleField = new InputField(Scaling.xPercent() + "", true);
		xScaleField.setPreferredSize(buttonSize);
		// y0 adds up the content height, 30 plus the field height plus 2 for each row. With a
		// 25-pixel field each row adds 57, so both rows give 114.
		y0 += 30 + xScaleField.getPreferredSize().height + 2;
		JLabel percentLabel = new JLabel("%");

		//text-field panels:
		LayoutUtil.placeTop(text, content, contentLayout);
		LayoutUtil.placeRightOf(xScaleField, text, content, contentLayout);
		LayoutUtil.placeRightOf(percentLabel, xScaleField, content, contentLayout);
		// The label and the "%" label are bottom-aligned with the field, so the three sit on one
		// line.
		contentLayout.putConstraint(SpringLayout.SOUTH, text, 0, SpringLayout.SOUTH, xScaleField);
		contentLayout.putConstraint(SpringLayout.SOUTH, percentLabel, 0, SpringLayout.SOUTH, xScaleField);
		JLabel yText = new JLabel("scale Y-direction:");
		yScaleField = new InputField(Scaling.yPercent() + "", true);
		yScaleField.setPreferredSize(buttonSize);
		y0 += 30 + yScaleField.getPreferredSize().height + 2;
		percentLabel = new JLabel("%");

		//text-field panels:
		LayoutUtil.placeBelow(yText, text, content, contentLayout);
		LayoutUtil.placeRightOf(yScaleField, yText, content, contentLayout); //add text field
		LayoutUtil.placeRightOf(percentLabel, yScaleField, content, contentLayout);
		contentLayout.putConstraint(SpringLayout.SOUTH, yText, 0, SpringLayout.SOUTH, yScaleField);
		contentLayout.putConstraint(SpringLayout.SOUTH, percentLabel, 0, SpringLayout.SOUTH, yScaleField);

		//set button:
		setButton = new JButton("set scaling parameters");
		setButton.addMouseListener(panelListener);
		ButtonStyles.styleApplyButton(setButton);
		setButton.setPreferredSize(wideButtonSize);
		LayoutUtil.placeBelow(setButton, yText, content, contentLayout);
		// The apply button stretches to 2 pixels from the content's east edge, so it is as wide as
		// the window.
		LayoutUtil.stretchToEast(setButton, content, contentLayout, +2);
		// Only the height, y0, comes from the rows. The width of 200 is a fixed minimum.
		content.setPreferredSize(new Dimension(200, y0));

		//close and help buttons:
		closeButton = new JButton("close");
		closeButton.addMouseListener(panelListener);
		ButtonStyles.styleClose(closeButton);
		LayoutUtil.placeTop(closeButton, buttonPanel, buttonLayout);
		// Both buttons end 2 pixels above the bottom of the button panel, which is 34 pixels tall.
		buttonLayout.putConstraint(SpringLayout.SOUTH, closeButton, -2, SpringLayout.SOUTH, buttonPanel);
		helpButton = new JButton("help");
		helpButton.addMouseListener(panelListener);
		ButtonStyles.styleHelp(helpButton);
		LayoutUtil.placeRightOf(helpButton, closeButton, buttonPanel, buttonLayout);
		buttonLayout.putConstraint(SpringLayout.SOUTH, helpButton, -2, SpringLayout.SOUTH, buttonPanel);
		buttonPanel.setPreferredSize(new Dimension(200, 34));
	}
}
