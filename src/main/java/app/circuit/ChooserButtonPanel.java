/*
 * Holds the help and okay buttons of a model chooser dialog, each sized to the dialog's cell size
 * and sharing one listener. A spring layout puts help at the left edge and okay at the right edge,
 * both 2 pixels from the top.
 */
package app.circuit;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

final class ChooserButtonPanel extends JPanel {
   final JButton okayButton;
   final JButton helpButton;
   ModelChooserDialog dialog;

   ChooserButtonPanel(ModelChooserDialog dialog) {
      this.dialog = dialog;
      SpringLayout layout = new SpringLayout();
      // The listener is created before the buttons exist; it reads them from this panel only when
      // an event arrives.
      ChooserButtonListener listener = new ChooserButtonListener(this);
      this.setLayout(layout);
      this.okayButton = new JButton("okay");
      this.helpButton = new JButton("help");
      this.okayButton.setPreferredSize(dialog.cellSize);
      this.helpButton.setPreferredSize(dialog.cellSize);
      // The width fits two cells plus 6 pixels of gaps; the height is one cell plus 4, leaving 2
      // pixels above and below.
      this.setPreferredSize(new Dimension(2 * dialog.cellSize.width + 6, dialog.cellSize.height + 4));
      this.okayButton.addMouseListener(listener);
      this.helpButton.addMouseListener(listener);
      this.add(this.helpButton);
      this.add(this.okayButton);
      layout.putConstraint("North", this.okayButton, 2, "North", this);
      layout.putConstraint("North", this.helpButton, 0, "North", this.okayButton);
      layout.putConstraint("East", this.okayButton, -2, "East", this);
      layout.putConstraint("West", this.helpButton, 2, "West", this);
   }
}
