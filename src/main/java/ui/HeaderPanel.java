package ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The head of a form: a bold title above a wrapped explanation. */
@SuppressWarnings("serial")
public class HeaderPanel extends JPanel {

	/** @param framed unused: a line is always drawn below the head */
	public HeaderPanel(String text, String title, byte framed) {
		super(new BorderLayout(0, 2));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		add(titleLabel, BorderLayout.NORTH);
		WrappingLabel textLabel = new WrappingLabel(text);
		textLabel.setPreferredSize(textLabel.fittedSize());
		add(textLabel, BorderLayout.CENTER);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}
}
