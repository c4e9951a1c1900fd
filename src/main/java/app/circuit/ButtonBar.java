/*
 * Lays out a dialog's edit and save buttons in one row with SpringLayout: the edit button sits 2
 * pixels from the top left, and the save button sits 2 pixels to the right of it.
 */
package app.circuit;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

final class ButtonBar extends JPanel
{
  private SpringLayout layout = new SpringLayout();
  
  ButtonBar(final TextDialog dialog)
  {
    super();

    this.setLayout(layout);

    this.add(dialog.editButton);
    dialog.editButton.setPreferredSize(FormBuilder.buttonSize);
    this.add(dialog.saveButton);
    dialog.saveButton.setPreferredSize(FormBuilder.buttonSize);
    
    // vertical alignment
    this.layout.putConstraint(SpringLayout.NORTH,dialog.editButton,2,SpringLayout.NORTH,this);
    this.layout.putConstraint(SpringLayout.NORTH,dialog.saveButton,0,SpringLayout.NORTH,dialog.editButton);
    // horizontal alignment from left
    this.layout.putConstraint(SpringLayout.WEST,dialog.editButton,2,SpringLayout.WEST,this);
    this.layout.putConstraint(SpringLayout.WEST,dialog.saveButton,2,SpringLayout.EAST,dialog.editButton);
    
    // use entire available width
    Dimension size = new Dimension(dialog.getWidth(),FormBuilder.buttonSize.height+4);
    this.setPreferredSize(size);
    this.setSize(size);
  }

}
