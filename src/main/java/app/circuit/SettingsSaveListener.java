/*
 * On a click, builds the settings text from the dialog. A null result means a field was rejected
 * and already reported, so nothing is written. Otherwise the text goes to Settings.filePath. Only
 * a successful write reloads the settings and refreshes the results with the current color scheme.
 * Hovering highlights the button.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import ui.Dialogs;

final class SettingsSaveListener implements MouseListener {
    private SettingsDialog settingsDialog;
     
    SettingsSaveListener(SettingsDialog settingsDialog){
        this.settingsDialog = settingsDialog;
    }
    
    @Override
    public final void mouseClicked(MouseEvent e){
        String settingsText;
        if ((settingsText = settingsDialog.buildSettingsString()) == null) return;
        if (FileDialogs.write(settingsText, new File(Settings.filePath), 's')){
            Dialogs.show(new byte[]{});
            // Reloading after the write keeps the in-memory settings matching the file before
            // results are redrawn.
            Settings.reload();
            ResultLoader.refresh(ColorScheme.current());
            }
        else Dialogs.show(new byte[]{}); 
        
    }
    
    @Override
    public final void mousePressed(MouseEvent e){}
    @Override
    public final void mouseReleased(MouseEvent e){}
    @Override
    public final void mouseEntered(MouseEvent e){
         MouseAdapterBase.highlight(e.getComponent());
     }
     @Override
     public final void mouseExited(MouseEvent e){
         MouseAdapterBase.unhighlight(e.getComponent());
     }
}
