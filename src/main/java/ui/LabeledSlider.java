package ui;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/** A slider with its caption; both are placed by the caller. */
public class LabeledSlider {

	public final JLabel label;
	public final JSlider slider;

	/**
	 * @param text the caption
	 * @param value the start value
	 * @param min the smallest value
	 * @param max the largest value
	 * @param tick the distance of the tick marks
	 */
	public LabeledSlider(String text, int value, int min, int max, int tick) {
		label = new JLabel(text);
		slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
		slider.setMajorTickSpacing(tick);
		slider.setSnapToTicks(true);
		slider.setPaintTicks(true);
		slider.setToolTipText(text);
	}

	public final void addChangeListener(ChangeListener listener) {
		slider.addChangeListener(listener);
	}

	public final int getValue() {
		return slider.getValue();
	}
}
