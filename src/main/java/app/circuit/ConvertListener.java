package app.circuit;

import java.awt.event.MouseEvent;

final class ConvertListener extends MouseAdapterBase {
    private OptionsDialog owner;
    
    private ConvertListener(OptionsDialog caller){ this.owner = caller;}
    
     @Override
     public final void mouseClicked(MouseEvent e){
        String remoteLocation = owner.sourceField.getText();
        new ClipboardGrabber().grab(remoteLocation, 'a');
     }

    ConvertListener(OptionsDialog caller, byte unused){ this(caller);}
}
