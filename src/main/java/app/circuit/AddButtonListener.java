package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

/**
 * Listener of the "+" buttons of the rows that {@link FormBuilder#createFieldRows} builds: a click
 * opens a {@link TextViewer} on the text area of the same row.
 */
final class AddButtonListener implements MouseListener {
  private JTextArea[] areas;
  private JButton[] buttons;

  AddButtonListener(JTextArea[] areas, JButton[] buttons) {
    this.areas = areas;
    this.buttons = buttons;
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    for (int i = 0; i < this.buttons.length; ++i) {
      if (event.getComponent() == this.buttons[i] && this.areas[i] != null) {
        new TextViewer(this.areas[i]).setVisible(true);
        return;
      }
    }
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
    MouseAdapterBase.highlight(event.getComponent());
  }

  @Override
  public final void mouseExited(MouseEvent event) {
    MouseAdapterBase.unhighlight(event.getComponent());
  }

  @Override
  public final void mousePressed(MouseEvent event) {
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
  }
}
