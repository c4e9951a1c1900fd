package app.circuit;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import ui.ButtonStyles;
import ui.OptionButton;

/**
 * The row of source buttons of a {@link CameraDialog} (the clipboard and one per camera): one is
 * selected at a time, and selecting one sets the dialog's action
 * ({@link CameraDialog#applyAction(OptionButton)}).
 */
@SuppressWarnings("serial")
final class ToggleButtons extends JPanel {

	/** one button per label, in the order of the labels */
	final OptionButton[] buttons;

	/**
	 * @param dialog the dialog whose action the buttons choose
	 * @param labels the button texts (null gives an empty text)
	 * @param defaultButton the index of the button selected first, or -1 for none
	 */
	ToggleButtons(final CameraDialog dialog, final String[] labels, final int defaultButton) {
		super(new GridLayout(1, Math.max(1, labels.length), 2, 2));
		buttons = new OptionButton[labels.length];
		final MouseAdapter listener = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				for (OptionButton button : buttons) {
					if (button == e.getComponent()) {
						ButtonStyles.markSelected(button);
						dialog.applyAction(button);
					} else {
						ButtonStyles.markNormal(button);
					}
				}
			}
		};
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = new OptionButton(labels[i] == null ? "" : labels[i]);
			buttons[i].addMouseListener(listener);
			add(buttons[i]);
		}
		if (defaultButton >= 0 && defaultButton < buttons.length) {
			dialog.applyAction(buttons[defaultButton]);
		}
	}
}
