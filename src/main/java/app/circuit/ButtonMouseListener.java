/*
 * Turns mouse activity on the chooser's panels into selection and hover feedback. A click finds
 * the clicked component's position in the shared panels list and selects that index. Entering or
 * leaving a panel toggles its highlight, unless it is the currently selected panel.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import javax.swing.JComponent;

final class ButtonMouseListener implements MouseListener {
  private ModelChooserDialog modelChooser;

  ButtonMouseListener(ModelChooserDialog modelChooser) {
    this.modelChooser = modelChooser;
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    int idx = 0;

    // Panels are matched by identity over the whole list with no break, so every matching position
    // calls selectIndex in turn.
    for (JComponent panel : (LinkedList<JComponent>) this.modelChooser.panels) {
      if (event.getComponent() == panel) {
        this.modelChooser.selectIndex(idx);
      }

      ++idx;
    }

  }

  @Override
  public final void mouseEntered(MouseEvent event) {
    // The selected panel keeps its look, so hovering over it neither highlights nor unhighlights
    // it.
    if (event.getComponent() != this.modelChooser.getSelectedPanel()) {
      MouseAdapterBase.highlight(event.getComponent());
    }

  }

  @Override
  public final void mouseExited(MouseEvent event) {
    if (event.getComponent() != this.modelChooser.getSelectedPanel()) {
      MouseAdapterBase.unhighlight(event.getComponent());
    }

  }

  @Override
  public final void mousePressed(MouseEvent event) {
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
  }
}
