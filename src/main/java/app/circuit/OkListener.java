/*
 * On a click, closes the current file if the owner has a close-file box and it is ticked, then
 * lets the owner finish.
 */
package app.circuit;

import java.awt.event.MouseEvent;

final class OkListener extends MouseAdapterBase {
    private OptionsDialog owner;
    
    OkListener(OptionsDialog caller){ this.owner = caller;}
    
     @Override
     public final void mouseClicked(MouseEvent e){
        boolean closeCurrentFile = owner.closeFileBox != null && owner.closeFileBox.isSelected();
        if (closeCurrentFile) FileDialogs.closeFile();
        owner.finish();
     }

}
