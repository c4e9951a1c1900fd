package ui;

/** A button that is either active (marked as selected) or not. */
@SuppressWarnings("serial")
public class ToggleButton extends CurveButton {

	public ToggleButton(String text) {
		super(text);
		setActive(false);
	}

	/** marks the button as active or normal */
	public final void setActive(boolean active) {
		setSelected(active);
		if (active) ButtonStyles.markSelected(this);
		else ButtonStyles.markNormal(this);
	}
}
