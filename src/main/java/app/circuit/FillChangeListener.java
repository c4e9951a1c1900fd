/*
 * Writes a slider's value into its curve's fill field on every change and reloads the results with
 * the current color scheme; CurvePanel attaches one to each curve's slider.
 */
package app.circuit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.LabeledSlider;

final class FillChangeListener implements ChangeListener {
    /**
     * Stores the new fill value and reloads the results
     */
    @Override
    public final void stateChanged(final ChangeEvent e) {
        this.curve.fill = (byte) this.slider.getValue();
        ResultLoader.refresh(ColorScheme.current());
    }

    private final CurveSpec curve;
    private final LabeledSlider slider;

    public FillChangeListener(final CurveSpec curve, final LabeledSlider slider) {
        this.curve = curve;
        this.slider = slider;
    }
}
