/*
 * On a click, passes the text currently in the owning dialog's source field to a new
 * ClipboardGrabber with the flag 'a'.
 */
package app.circuit;

import java.awt.event.MouseEvent;

final class ConvertListener extends MouseAdapterBase {
    private OptionsDialog owner;
    
    ConvertListener(OptionsDialog caller){ this.owner = caller;}
    
     @Override
     public final void mouseClicked(MouseEvent e){
        new ClipboardGrabber().grab(owner.sourceField.getText(), 'a');
     }

}
