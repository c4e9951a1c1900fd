/*
 * Intercepts typed keys while the main window is active and maps letters, without regard to case,
 * to editor commands. These cover exporting, importing, opening, reloading and verifying results,
 * printing, saving, toggling the layout, rebuilding the side and properties panels, zooming and
 * copying the canvas as an image. Every path returns false, so the event still goes on to normal
 * focus-based dispatch.
 */
package app.circuit;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

public final class KeyShortcutDispatcher implements KeyEventDispatcher {
   private MainWindow mainWindow = null;

   public KeyShortcutDispatcher(MainWindow mainWindow) {
      this.mainWindow = mainWindow;
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // Only KEY_TYPED events are handled, so the key character decides the command and the key
      // code plays no part.
      if(this.mainWindow.isActive() && event.getID() == KeyEvent.KEY_TYPED) {
         char keyChar;
         // Upper-case letters are folded to lower case, so Shift does not change which command
         // runs; 'i' then uses Shift to choose between show and hide.
         if((keyChar = event.getKeyChar()) >= 'A' && keyChar <= 'Z') {
            keyChar = (char)(keyChar + 'a' - 'A');
         }

         if('d' == keyChar) {
            ResultLoader.exportAll();
         } else if('i' == keyChar) {
            if(event.isShiftDown()) {
               InfoControl.show();
            } else {
               InfoControl.hide();
            }
         } else if('m' == keyChar) {
            ResultLoader.importAll();
         } else if('o' == keyChar) {
            ResultLoader.openFile(null);
         } else if('p' == keyChar && Editor.getFile() != null && Editor.getOpenFile() != null) {
            try {
               Editor.mainView.exporter.print();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else if('q' == keyChar) {
            (new CameraDialog()).setVisible(true);
         } else if('r' == keyChar && Editor.getFile() != null) {
            ResultLoader.reloadAll();
         } else if('s' == keyChar || 19 == keyChar) {
            if(Editor.getFile() != null) {
               // With Control, Shift or Alt held, the settings of every circuit in the file are
               // saved directly; without a modifier, the save dialog opens.
               if(event.isControlDown() || event.isShiftDown() || event.isAltDown()) {
                  for(Circuit circuit : Editor.getFile().getCircuits(true)) {
                     new CircuitFile(circuit).saveSettings(null);
                  }

                  return false;
               }

               (new SaveFilter()).setVisible(true);
            }
         } else if('t' == keyChar) {
            LayoutUtil.toggleLayout();
         } else if('v' == keyChar) {
            ResultLoader.verify();
         } else if('x' == keyChar) {
            if(Editor.mainView != null && Editor.mainView.propertiesPanel != null && Editor.mainView.sidePanel != null) {
               // Only one step runs per press: a properties panel wider than 20 pixels is rebuilt
               // with false, otherwise a wider side panel is; when both are 20 or narrower, both
               // are rebuilt with true, the properties panel only if it has an item.
               if(Editor.mainView.propertiesPanel.getPreferredSize().width > 20) {
                  Editor.mainView.propertiesPanel.rebuild(false, -1);
               } else if(Editor.mainView.sidePanel.getPreferredSize().width > 20) {
                  Editor.mainView.sidePanel.rebuild(false, -1);
               } else {
                  Editor.mainView.sidePanel.rebuild(true, -1);
                  if(Editor.mainView.propertiesPanel.item != null) {
                     Editor.mainView.propertiesPanel.rebuild(true, -1);
                  }
               }
            }
         } else if(('+' == keyChar && event.isControlDown() || '*' == keyChar && event.isShiftDown()) && Editor.getFile() != null) {
            Scaling.zoom(true);
         } else if(('-' == keyChar && event.isControlDown() || '_' == keyChar && event.isShiftDown()) && Editor.getFile() != null) {
            Scaling.zoom(false);
         } else {
            // Ctrl+C
            if(3 == keyChar) {
               (new ImageExporter()).export(InfoControl.getCanvas(), 'n');
               return false;
            }

            event.getKeyCode();
            String keyText = "\'" + keyChar + "\'";
            if(event.isControlDown()) {
               keyText = keyText + "";
            }

            if(event.isAltDown()) {
               keyText = keyText + "";
            }

            if(event.isAltGraphDown()) {
               keyText = keyText + "";
            }

            if(event.isShiftDown()) {
               new StringBuilder(String.valueOf(keyText)).append(" & shift");
            }
         }

         return false;
      } else {
         return false;
      }
   }
}
