/*
 * Lays out a two-column table: "Component" and "Model" headers, then one row per list item. Each
 * row has a button named after the component and a red "unknown" label. Buttons and labels are
 * stored in the chooser's selectButtons and selectLabels at the row index. Each button gets
 * focusHandler and is appended to the chooser's panels list, which ties a clicked button back to
 * its row.
 */
package app.circuit;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

final class ModelGridPanel extends JPanel {
  /**
   * List order becomes row order and the index into the chooser's arrays, so those arrays need at
   * least as many slots as there are components.
   */
  ModelGridPanel(ModelChooserDialog modelChooser, LinkedList sortedComponents) {
    SpringLayout springLayout = new SpringLayout();
    this.setLayout(springLayout);

    JLabel componentLabel;
    (componentLabel = new JLabel("<html><u>Component</u></html>"))
      .setPreferredSize(modelChooser.cellSize);

    this.add(componentLabel);
    springLayout.putConstraint("North", componentLabel, 2, "North", this);
    springLayout.putConstraint("West", componentLabel, 2, "West", this);

    JLabel modelLabel;
    (modelLabel = new JLabel("<html><u>Model</u></html>")).setPreferredSize(modelChooser.cellSize);
    this.add(modelLabel);
    springLayout.putConstraint("North", modelLabel, 0, "North", componentLabel);
    springLayout.putConstraint("West", modelLabel, 2, "East", componentLabel);
    int row = 0;

    for (ComponentItem component : (LinkedList<ComponentItem>) sortedComponents) {
      modelChooser.selectButtons[row] = new JButton(component.getName());
      modelChooser.selectButtons[row].setPreferredSize(modelChooser.cellSize);
      // Joins name, model and position, so name R1, model M at (3, 4) gives "R1 of ModelM3|4)".
      modelChooser.selectButtons[row].setToolTipText(component.getName() + " of Model" + component.getModel() + "" + component.position.x + "|" + component.position.y + ")");
      modelChooser.selectButtons[row].addMouseListener(modelChooser.focusHandler);
      // Appending in row order keeps each button's position in panels equal to its row index.
      modelChooser.panels.add(modelChooser.selectButtons[row]);
      this.add(modelChooser.selectButtons[row]);
      modelChooser.selectLabels[row] = new JLabel("unknown");
      modelChooser.selectLabels[row].setForeground(Color.RED);
      modelChooser.selectLabels[row].repaint();
      modelChooser.selectLabels[row].setPreferredSize(modelChooser.cellSize);
      this.add(modelChooser.selectLabels[row]);
      // The first row hangs under the header. Later rows hang under the previous button, and each
      // label sits to the right of its button.
      if (row == 0) {
        springLayout.putConstraint("North", modelChooser.selectButtons[row], 2, "South",  componentLabel);
        springLayout.putConstraint("West", modelChooser.selectButtons[row], 0, "West",  componentLabel);
      }
      else {
        springLayout.putConstraint("North", modelChooser.selectButtons[row], 2, "South",  modelChooser.selectButtons[row - 1]);
        springLayout.putConstraint("West", modelChooser.selectButtons[row], 0, "West",  modelChooser.selectButtons[row - 1]);
      }

      springLayout.putConstraint("West", modelChooser.selectLabels[row], 2, "East", modelChooser.selectButtons[row]);
      springLayout.putConstraint("North", modelChooser.selectLabels[row], 0, "North", modelChooser.selectButtons[row]);
      ++row;
    }

  }
}
