/*
 * A modal dialog for choosing models for a list of components, with a component grid on the left,
 * okay and help buttons at the bottom, and tabs in the center for component info and three kinds
 * of model page. selectedIndex links a model in models to its panel in panels, both read by
 * position. selectIndex updates it, refreshes the info tab and highlights the matching panel.
 * confirmClose disposes the dialog, asking first when some component still has no model.
 */
package app.circuit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public final class ModelChooserDialog extends JDialog {
   private static Dimension defaultSize = new Dimension(800, 600);
   final int panelWidth;
   final Dimension cellSize;
   private final JTabbedPane tabs;
   private final ModelGridPanel componentList;
   final JButton[] selectButtons;
   final JLabel[] selectLabels;
   private ComponentInfoPanel infoPanel;
   final ButtonMouseListener focusHandler;
   private final ChooserWindowListener windowListener;
   int selectedIndex;
   private LinkedList models;
   LinkedList panels;

   /**
    * Reads by position, so selectedIndex must be valid for models; the initial -1 makes
    * LinkedList.get throw.
    */
   public final ComponentItem getSelectedModel() {
      return (ComponentItem)this.models.get(this.selectedIndex);
   }

   /**
    * panels must hold an entry at selectedIndex, in the same order as models.
    */
   public final JComponent getSelectedPanel() {
      return (JComponent)this.panels.get(this.selectedIndex);
   }

   public ModelChooserDialog(LinkedList models) {
      this.cellSize = FormBuilder.buttonSize;
      this.selectedIndex = -1;
      this.panels = new LinkedList();
      this.models = models;
      BorderLayout layout = new BorderLayout();
      this.focusHandler = new ButtonMouseListener(this);
      this.windowListener = new ChooserWindowListener(this);
      // With the native frame removed, the root pane paints Swing's own frame decorations instead.
      this.setUndecorated(true);
      this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
      this.addWindowListener(this.windowListener);
      // The frame's close control does not close the dialog by itself; it closes when dispose is
      // called, as confirmClose does.
      this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.setTitle("Model-chooser");
      this.setModal(true);
      WindowSetup.setupWindow(this);
      this.getContentPane().setLayout(layout);
      this.setPreferredSize(defaultSize);
      this.setSize(defaultSize);
      WindowSetup.setupWindow(this);
      // One select button and one label slot per model, indexed like models.
      this.selectButtons = new JButton[models.size()];
      this.selectLabels = new JLabel[models.size()];
      this.componentList = new ModelGridPanel(this, models);
      // The width fits two cells plus 14 pixels; the grid height leaves one spare row, so 3 models
      // with 30-pixel cells give (3 + 1) * 32 = 128.
      this.panelWidth = 4 + 2 * this.cellSize.width + 10;
      this.componentList.setPreferredSize(new Dimension(this.panelWidth, (models.size() + 1) * (this.cellSize.height + 2)));
      JScrollPane listPane = new JScrollPane(this.componentList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.getContentPane().add(listPane, "West");
      ChooserButtonPanel buttonPanel = new ChooserButtonPanel(this);
      this.getContentPane().add(buttonPanel, "South");
      this.tabs = new JTabbedPane();
      DefaultModelPage defaultPage = new DefaultModelPage(this);
      NewComponentPage newPage = new NewComponentPage(this);
      LibrarySelectPage libraryPage = new LibrarySelectPage(this);
      this.infoPanel = new ComponentInfoPanel(this);
      // This must follow the creation of the info panel, which refresh reads; with an empty model
      // list, getSelectedModel throws here.
      this.selectIndex(0);
      JScrollPane defaultPane = new JScrollPane(defaultPage, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      JScrollPane newPane = new JScrollPane(newPage, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      JScrollPane libraryPane = new JScrollPane(libraryPage, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.tabs.addTab("Component Info", this.infoPanel);
      this.tabs.addTab("default Model", defaultPane);
      this.tabs.addTab("new Model", newPane);
      this.tabs.addTab("other Model", libraryPane);
      this.getContentPane().add(this.tabs, "Center");
   }

   final void selectIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      ComponentInfoPanel.refresh(this.infoPanel);
      // The selected panel gets the selection color, and every other panel is unhighlighted.
      Iterator iterator = this.panels.iterator();

      while(iterator.hasNext()) {
         JComponent panel;
         if((panel = (JComponent)iterator.next()) == this.getSelectedPanel()) {
            panel.setBackground(Settings.selectedColor);
         } else {
            MouseAdapterBase.unhighlight(panel);
         }
      }

   }

   final boolean allModelsSet() {
      // Returns false at the first component with a null model, and true when none has one,
      // including for an empty list.
      Iterator iterator = this.models.iterator();

      ComponentItem component;
      do {
         if(!iterator.hasNext()) {
            return true;
         }
      } while((component = (ComponentItem)iterator.next()).model != null);

      return false;
   }

   // closes the dialog, asking first if some components still lack a model
   static void confirmClose(ModelChooserDialog dialog) {
      boolean allSet = dialog.allModelsSet();
      boolean confirmed = false;
      if(!allSet) {
         JFrame frame;
         // The prompt uses a temporary frame as its parent, which is disposed once the prompt is
         // answered.
         WindowSetup.setupWindow(frame = new JFrame());
         if(JOptionPane.showOptionDialog(frame, "Not all components have their models set yet. Do you really want to close?", "Do you really want to close this window?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION) {
            confirmed = true;
         }
         frame.dispose();
      }

      // Answering no or closing the prompt keeps the dialog open, with its close operation set
      // back to do nothing.
      if(!allSet && !confirmed) {
         dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         return;
      }

      dialog.dispose();
   }
}
