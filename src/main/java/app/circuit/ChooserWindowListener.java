package app.circuit;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the {@link ModelChooserDialog}: closing the window asks first when some
 * components still lack a model ({@link ModelChooserDialog#confirmClose(ModelChooserDialog)}).
 */
final class ChooserWindowListener extends WindowAdapter {
   private ModelChooserDialog dialog;

   ChooserWindowListener(ModelChooserDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      ModelChooserDialog.confirmClose(this.dialog);
   }
}
