package app.circuit;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextArea;

/**
 * Listener of the "+" buttons of the rows that {@link FormBuilder#createFieldRows} builds: a click
 * opens a {@link TextViewer} on the text area of the same row.
 */
final class AddButtonListener extends MouseAdapterBase {
  private final JTextArea[] areas;
  private final JButton[] buttons;

  AddButtonListener(JTextArea[] areas, JButton[] buttons) {
    this.areas = areas;
    this.buttons = buttons;
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    for (int i = 0; i < this.buttons.length; ++i) {
      if (event.getComponent() == this.buttons[i]) {
        new TextViewer(this.areas[i]).setVisible(true);
        return;
      }
    }
  }
}
