package app.circuit;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

final class ModelGridPanel extends JPanel {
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
    int iter = 0;

    for (ComponentItem cmp : (LinkedList<ComponentItem>) sortedComponents) {
      modelChooser.selectButtons[iter] = new JButton(cmp.getName());
      modelChooser.selectButtons[iter].setPreferredSize(modelChooser.cellSize);
      String tip = cmp.getName() + " of Model" + cmp.getModel() + "" + cmp.position.x + "|" + cmp.position.y + ")";

      modelChooser.selectButtons[iter].setToolTipText(tip);
      modelChooser.selectButtons[iter].addMouseListener(modelChooser.focusHandler);
      modelChooser.panels.add(modelChooser.selectButtons[iter]);
      this.add(modelChooser.selectButtons[iter]);
      modelChooser.selectLabels[iter] = new JLabel("unknown");
      modelChooser.selectLabels[iter].setForeground(Color.RED);
      modelChooser.selectLabels[iter].repaint();
      modelChooser.selectLabels[iter].setPreferredSize(modelChooser.cellSize);
      this.add(modelChooser.selectLabels[iter]);
      if (iter == 0) {
        springLayout.putConstraint("North", modelChooser.selectButtons[iter], 2, "South",  componentLabel);
        springLayout.putConstraint("West", modelChooser.selectButtons[iter], 0, "West",  componentLabel);
      }
      else {
        springLayout.putConstraint("North", modelChooser.selectButtons[iter], 2, "South",  modelChooser.selectButtons[iter - 1]);
        springLayout.putConstraint("West", modelChooser.selectButtons[iter], 0, "West",  modelChooser.selectButtons[iter - 1]);
      }

      springLayout.putConstraint("West", modelChooser.selectLabels[iter], 2, "East", modelChooser.selectButtons[iter]);
      springLayout.putConstraint("North", modelChooser.selectLabels[iter], 0, "North", modelChooser.selectButtons[iter]);
      ++iter;
    }

  }
}
