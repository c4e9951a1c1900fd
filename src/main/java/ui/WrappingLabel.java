package ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/** A label whose text wraps into lines; {@link #fittedSize()} is the size that shows it all. */
@SuppressWarnings("serial")
public class WrappingLabel extends JLabel {

	/** the width the text wraps at when the label has none yet */
	private static final int WRAP_WIDTH = 400;

	public WrappingLabel(String text) {
		super();
		setText(text);
	}

	/** sets the text; line breaks are kept and long lines wrap */
	@Override
	public void setText(String text) {
		if (text == null || text.startsWith("<html>")) {
			super.setText(text);
			return;
		}
		String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		super.setText("<html>" + html + "</html>");
	}

	/** @return the size that shows the whole text at the current (or default) width */
	public final Dimension fittedSize() {
		int width = getWidth() > 0 ? getWidth() : WRAP_WIDTH;
		View view = (View) getClientProperty(BasicHTML.propertyKey);
		if (view == null) {
			Dimension d = getPreferredSize();
			return new Dimension(Math.min(d.width, width), d.height);
		}
		view.setSize(width, 0);
		int w = (int) Math.ceil(Math.min(view.getPreferredSpan(View.X_AXIS), width));
		int h = (int) Math.ceil(view.getPreferredSpan(View.Y_AXIS));
		return new Dimension(w, h);
	}
}
