/*
 * Builds pieces of a component form: a text report and a column of labelled input rows. Both
 * methods index sections the same way through SectionTags: row i is labelled names[i], and value i
 * is wrapped in the tags for i. createFieldRows lays out eleven rows with SpringLayout under a
 * given component. Each row has a scrollable text area and a "+" button.
 */
package app.circuit;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

public abstract class FormBuilder {
  static final Dimension buttonSize = new Dimension(100, 20);
  static final Dimension fieldSize = new Dimension(200, 20);

  /**
   * The position in values selects the tag pair, and null or blank entries are left out. For
   * example, {"a", null} gives "<Component>", the open tag for 0, "a", the close tag for 0, then
   * "</Component>", each followed by a newline.
   */
  static String buildReport(String[] values) {
    StringBuilder report = new StringBuilder("<Component>");
    report.append("\n");

    for (int i = 0; i < values.length; ++i) {
      String value;
      if ((value = values[i]) != null && !SpiceUtil.isBlank(value)) {
        String open = SectionTags.openTag(i);
        String close = SectionTags.closeTag(i);
        report.append(open);
        report.append("\n");
        report.append(value);
        report.append("\n");
        report.append(close);
        report.append("\n");
      }
    }

    report.append("</Component>");
    report.append("\n");
    return report.toString();
  }

  static JTextArea[] createFieldRows(SpringLayout layout, WizardPage page, Dimension paneSize, JComponent prev) {
    JTextArea areas[] = new JTextArea[11];
    JScrollPane panes[] = new JScrollPane[11];
    JButton buttons[] = new JButton[11];
    // One listener receives both the areas and the buttons arrays, so button i belongs with area
    // i.
    AddButtonListener listener = new AddButtonListener(areas, buttons);

    for (int i = 0; i < 11; ++i) {
      JLabel label;
      (label = new JLabel(SectionTags.names[i])).setPreferredSize(fieldSize);
      areas[i] = new JTextArea("please select a model");
      areas[i].setRows(60);
      areas[i].setColumns(20);
      int height = areas[i].getFont().getSize();
      // The area is ten pixels narrower than the pane and as tall as 60 lines of its font size. A
      // 12-point font gives a height of 720, so the pane scrolls vertically.
      areas[i].setSize(new Dimension(paneSize.width - 10, height * 60));
      panes[i] = new JScrollPane(areas[i], JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      panes[i].setPreferredSize(paneSize);
      buttons[i] = new JButton("+");
      buttons[i].setPreferredSize(buttonSize);
      buttons[i].addMouseListener(listener);
      page.add(label);
      page.add(panes[i]);
      page.add(buttons[i]);
      // The first row hangs 2 pixels below prev at the page's west edge. Later rows hang below the
      // previous pane, so the rows stack top to bottom.
      if (i == 0) {
        layout.putConstraint("North", label, 2, "South", prev);
        layout.putConstraint("West", label, 2, "West", page);
      } else {
        layout.putConstraint("North", label, 2, "South", panes[i - 1]);
        layout.putConstraint("West", label, 0, "West", panes[i - 1]);
      }

      layout.putConstraint("North", panes[i], 2, "South", label);
      layout.putConstraint("West", panes[i], 0, "West", label);
      // Each pane stretches to the page's east edge, and its button sits on the label's line, just
      // right of the label.
      layout.putConstraint("East", panes[i], 0, "East", page);
      layout.putConstraint("North", buttons[i], 0, "North", label);
      layout.putConstraint("West", buttons[i], 2, "East", label);
    }

    return areas;
  }
}
