/*
 * Handles clicks and hover highlighting for the okay and help buttons of the model chooser's
 * button panel. Okay closes the dialog through confirmClose only when every component has a model,
 * help opens the chooser help page, and every other case calls Dialogs.execute with an empty byte
 * array.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ui.Dialogs;

final class ChooserButtonListener implements MouseListener {
   private ChooserButtonPanel buttons;

   ChooserButtonListener(ChooserButtonPanel buttons) {
      this.buttons = buttons;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      if(event.getComponent() == this.buttons.okayButton) {
         // Because all models are set on this path, confirmClose closes the dialog without asking.
         if(this.buttons.dialog.allModelsSet()) {
            ModelChooserDialog.confirmClose(this.buttons.dialog);
            return;
         }

         Dialogs.execute(new byte[]{});
         return;
      } else {
         if(event.getComponent() == this.buttons.helpButton) {
            FileDialogs.openHelpPage("model_chooser.html");
            return;
         }

         Dialogs.execute(new byte[]{});
      }
   }

   @Override
   public final void mousePressed(MouseEvent event) {
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      MouseAdapterBase.highlight(event.getComponent());
   }

   @Override
   public final void mouseExited(MouseEvent event) {
      MouseAdapterBase.unhighlight(event.getComponent());
   }
}
