package app.circuit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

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

   public final ComponentItem getSelectedModel() {
      return (ComponentItem)this.models.get(this.selectedIndex);
   }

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
      this.setUndecorated(true);
      this.getRootPane().setWindowDecorationStyle(1);
      this.addWindowListener(this.windowListener);
      this.setDefaultCloseOperation(0);
      this.setTitle("Model-chooser");
      this.setModal(true);
      WindowSetup.setupWindow(this);
      this.getContentPane().setLayout(layout);
      this.setPreferredSize(defaultSize);
      this.setSize(defaultSize);
      WindowSetup.setupWindow(this);
      this.selectButtons = new JButton[models.size()];
      this.selectLabels = new JLabel[models.size()];
      this.componentList = new ModelGridPanel(this, models);
      this.panelWidth = 4 + 2 * this.cellSize.width + 10;
      this.componentList.setPreferredSize(new Dimension(this.panelWidth, (models.size() + 1) * (this.cellSize.height + 2)));
      JScrollPane listPane = new JScrollPane(this.componentList, 22, 30);
      this.getContentPane().add(listPane, "West");
      ChooserButtonPanel buttonPanel = new ChooserButtonPanel(this);
      this.getContentPane().add(buttonPanel, "South");
      this.tabs = new JTabbedPane();
      DefaultModelPage defaultPage = new DefaultModelPage(this);
      NewComponentPage newPage = new NewComponentPage(this);
      LibrarySelectPage libraryPage = new LibrarySelectPage(this);
      this.infoPanel = new ComponentInfoPanel(this);
      this.selectIndex(0);
      JScrollPane defaultPane = new JScrollPane(defaultPage, 22, 30);
      JScrollPane newPane = new JScrollPane(newPage, 22, 30);
      JScrollPane libraryPane = new JScrollPane(libraryPage, 22, 30);
      this.tabs.addTab("Component Info", this.infoPanel);
      this.tabs.addTab("default Model", defaultPane);
      this.tabs.addTab("new Model", newPane);
      this.tabs.addTab("other Model", libraryPane);
      this.getContentPane().add(this.tabs, "Center");
   }

   final void selectIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      ComponentInfoPanel.refresh(this.infoPanel);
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
         WindowSetup.setupWindow(frame = new JFrame());
         WindowSetup.setupWindow((Window)frame);
         if(JOptionPane.showOptionDialog(frame, "Not all components have their models set yet. Do you really want to close?", "Do you really want to close this window?", 0, 3, null, null, null) == 0) {
            confirmed = true;
         }
         frame.dispose();
      }

      if(!allSet && !confirmed) {
         dialog.setDefaultCloseOperation(0);
         return;
      }

      dialog.dispose();
   }
}
