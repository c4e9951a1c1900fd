package ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** The looks of the program's buttons and button-like labels: one colour per role. */
public final class ButtonStyles {

	private ButtonStyles() {}

	static final Color CLOSE = new Color(255, 215, 215);
	static final Color HELP = new Color(215, 230, 255);
	static final Color SAVE = new Color(210, 245, 210);
	static final Color BROWSE = new Color(235, 235, 220);
	static final Color SELECTED = new Color(120, 200, 120);
	static final Color ALTERNATE = new Color(255, 230, 150);
	static final Color HEADER = new Color(200, 210, 230);

	/** colours a button and makes the colour show */
	private static void paint(JComponent c, Color background) {
		c.setBackground(background);
		c.setForeground(Color.BLACK);
		c.setOpaque(true);
	}

	/** a blank placeholder icon (the program ships no art) */
	private static ImageIcon blankIcon() {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	/** close / cancel button */
	public static void styleClose(AbstractButton b) { paint(b, CLOSE); }

	/** help button */
	public static void styleHelp(AbstractButton b) { paint(b, HELP); }

	/** save button */
	public static void styleSave(AbstractButton b) { paint(b, SAVE); }

	/** browse / select button */
	public static void styleBrowse(AbstractButton b) { paint(b, BROWSE); }

	/** button that applies the entered values */
	public static void styleApplyButton(AbstractButton b) { paint(b, SAVE); }

	/** the create button of the video window */
	public static void setCreateIcon(AbstractButton b) {
		b.setIcon(blankIcon());
		paint(b, SAVE);
	}

	/** the command line button of the video window */
	public static void setCommandIcon(AbstractButton b) {
		b.setIcon(blankIcon());
		paint(b, BROWSE);
	}

	/** the about button of the registration window */
	public static void decorateAbout(AbstractButton b) { paint(b, HELP); }

	/** the quit button of the registration window */
	public static void decorateQuit(AbstractButton b) { paint(b, CLOSE); }

	/** the clickable status of the registration window */
	public static void decorateStatus(ClickLabel l) {
		paint(l, SAVE);
		l.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	/** the chosen one of a group of buttons */
	public static void markSelected(JComponent c) { paint(c, SELECTED); }

	/** a not chosen button of a group */
	public static void markNormal(JComponent c) { paint(c, BROWSE); }

	/** a button in its second mode */
	public static void markAlternate(JComponent c) { paint(c, ALTERNATE); }

	/** a label that acts as a button */
	public static void styleAsButton(JLabel l) {
		l.setHorizontalAlignment(SwingConstants.CENTER);
		l.setBorder(BorderFactory.createRaisedBevelBorder());
		l.setOpaque(true);
	}

	/** a label that reads as a caption but can be clicked */
	public static void styleAsLabel(JLabel l) {
		l.setHorizontalAlignment(SwingConstants.LEFT);
		l.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		l.setFont(l.getFont().deriveFont(Font.BOLD));
	}

	/** a label heading a list */
	public static void styleAsHeader(JLabel l) {
		paint(l, HEADER);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		l.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	/** a label opening the details */
	public static void styleAsDetails(JLabel l) {
		paint(l, HELP);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		l.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	/** the header button of the curve page */
	public static void styleHeader(AbstractButton b) {
		paint(b, HEADER);
		b.setFocusPainted(false);
	}

	/** a button of the left or right button column */
	public static void styleColumnButton(AbstractButton b) {
		paint(b, BROWSE);
		b.setMargin(new Insets(1, 2, 1, 2));
	}
}
