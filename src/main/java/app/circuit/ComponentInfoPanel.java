package app.circuit;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

final class ComponentInfoPanel extends JPanel {
   ModelChooserDialog dialog;

   ComponentInfoPanel(ModelChooserDialog dialog) {
      this.dialog = dialog;
   }

   // rebuilds the panel for the currently selected component
   static void refresh(ComponentInfoPanel panel) {
      panel.removeAll();
      SpringLayout layout = new SpringLayout();
      panel.setLayout(layout);
      PlacedItem item = panel.dialog.getSelectedModel();
      StringBuilder builder;
      (builder = new StringBuilder()).append("Component-Name  = " + item.getName() + "\n");
      builder.append("Component-Model = " + item.getModel() + "\n");
      builder.append("Position = (" + item.position.x + " | " + item.position.y + ")\n");
      int rotation = 90 * item.getRotation();
      builder.append("Rotation = " + rotation + " degrees\n");
      Component2 component = (Component2)item;
      String mirrored = item.mirrorX?"Yes":"";
      builder.append("mirrored at X-Axis? " + mirrored + "\n");
      if(item.getLines() != null && item.getLines().length > 0) {
         builder.append("\n");
         builder.append("additional Values:\n");
         String[] values;
         int length = (values = item.getLines()).length;

         for(int i = 0; i < length; ++i) {
            String value = values[i];
            builder.append("    " + value + "\n");
         }
      }

      JTextArea area = new JTextArea(builder.toString());
      layout.putConstraint("North", area, 2, "North", panel);
      layout.putConstraint("West", area, 2, "West", panel);
      area.setLineWrap(true);
      area.setPreferredSize(new Dimension(600, 400));
      area.setEditable(false);
      area.setBackground(null);
      panel.add(area);
      panel.revalidate();
      panel.repaint();
   }
}
