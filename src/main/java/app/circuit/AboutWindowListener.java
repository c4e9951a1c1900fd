package app.circuit;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes an {@link AboutDialog}: its window is disposed when the user closes it.
 */
final class AboutWindowListener extends WindowAdapter {

   @Override
   public final void windowClosing(WindowEvent event) {
      event.getWindow().dispose();
   }
}
