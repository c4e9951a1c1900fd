/*
 * Shows a read-only text summary of the component selected in the model chooser: its name, model,
 * position, rotation, mirroring and any extra value lines. refresh rebuilds the panel from scratch
 * on each call. The values come from a copy made by fromSchematic, which reads the component back
 * from its own schematic text through templates generated to match that text.
 */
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
      // Everything is removed first, so repeated refreshes do not stack text areas.
      panel.removeAll();
      SpringLayout layout = new SpringLayout();
      panel.setLayout(layout);
      PlacedItem item = fromSchematic(panel.dialog.getSelectedModel());
      StringBuilder builder;
      (builder = new StringBuilder()).append("Component-Name  = " + item.getName() + "\n");
      builder.append("Component-Model = " + item.getModel() + "\n");
      builder.append("Position = (" + item.position.x + " | " + item.position.y + ")\n");
      // Rotation is stored in quarter turns, so a value of 3 shows as 270 degrees.
      int rotation = 90 * item.getRotation();
      builder.append("Rotation = " + rotation + " degrees\n");
      // A component that is not mirrored shows an empty answer rather than No.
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

   /** the placeholders of the first words of a QUCS component line */
   private static final String[] QUCS = {"", "[name]", "[active]", "[xpos]", "[ypos]", "[xtext]", "[ytext]", "[mirrorx]", "[rotate]"};

   // a copy of the component (which has no fitting template) with the position, rotation and
   // values of its schematic text, read through templates made to fit that text
   private static ComponentItem fromSchematic(ComponentItem comp) {
      ComponentItem copy = new ComponentItem(comp.getTypeName(), comp.getSource());
      copy.name = comp.name;
      copy.individual = comp.individual;
      // The text is trimmed, and a leading '<' and trailing '>' are removed before it is split
      // into words.
      String[] w = ResultLoader.tokens(comp.individual.trim().replaceAll("^<|>$", ""));
      StringBuilder qucs = new StringBuilder(w.length > 0 ? w[0] : ""), eeschema = new StringBuilder("P [xpos] [ypos]\n[m0] [m1] [m2] [m3]\n");
      for(int i = 1; i < w.length; ++i)
         qucs.append(i < QUCS.length ? " " + QUCS[i] : i % 2 == 1 ? " [value" + (i - 7) / 2 + "]" : " [visible]");
      for(String line : comp.individual.split("\n"))
         if((w = ResultLoader.tokens(line)).length > 2 && w[0].equals("F"))
            eeschema.append("F " + w[1] + " \"[F" + w[1] + "]\" [...]\n");
      // Only the two template slots are filled; all others stay null when the copy is read.
      String[] entry = new String[TemplateType.values().length];
      entry[TemplateType.qucs_sch.ordinal()] = qucs.toString();
      entry[TemplateType.eeschema_sch.ordinal()] = eeschema.toString();
      ResultLoader.apply(copy, entry);
      return copy;
   }
}
