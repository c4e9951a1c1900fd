/*
 * Handles the load and delete toggles of the options dialog. Exactly one of the two is shown
 * active after a click. Load starts a LoaderThread stored on the owner, but only when no editor is
 * loaded. Delete first waits for that thread, then asks for confirmation and removes the whole
 * work directory. On success it disposes the main view and the dialog.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import ui.Dialogs;
import ui.ToggleButton;

final class ResetConfirmListener extends MouseAdapterBase{
    private OptionsDialog owner;
    
    ResetConfirmListener(OptionsDialog owner){
        this.owner = owner;
    }
    
     @Override
     public final void mouseClicked(MouseEvent e){
        ToggleButton caller = (ToggleButton)e.getSource();       
        // Each button is active only if it was the one clicked, which keeps the pair mutually
        // exclusive.
        owner.loadButton.setActive(caller == owner.loadButton);
        owner.deleteButton.setActive(caller == owner.deleteButton);
        
        if (caller == owner.loadButton){
            // If an editor is already loaded, a load click only updates the buttons.
            if (!Editor.isLoaded()) {
            owner.loaderThread = new LoaderThread();
            owner.loaderThread.start();
            return;
            }
        }
        else if (caller == owner.deleteButton){
            
            // let a running loader finish before anything is deleted
            if (owner.loaderThread != null && owner.loaderThread.isAlive()){
                
                // Blocks the event thread until the loader ends. An interruption just stops the
                // waiting.
                try { owner.loaderThread.join(); }
                catch (InterruptedException ex){ }
                    
             }
            
            // Nothing to delete when no editor is loaded and the work directory does not exist, so
            // the button stays active and no dialog appears.
            if (!Editor.isLoaded() && !(new File(AppPaths.resolve(AppPaths.workDir)).exists())){
               return;
            }
            
            final byte lang = owner.language;
           
            final String[] confirmTitleOptions = new String[]{"", ""};
             final String[] confirmMessageOpts = new String[]{"", ""};
             final String[] confirmButtonOptions = new String[]{"", ""};
             // The question joins the localized title and message with a newline, and all three
             // texts use the owner's current language.
             final String confirmMsg = RegistrationDialog.localize(confirmTitleOptions, lang) + "\n" + RegistrationDialog.localize(confirmMessageOpts, lang);
             final String confirmBtnTxt = RegistrationDialog.localize(confirmButtonOptions, lang);
            boolean deleteConfirmed = false;
                if (Dialogs.ask( confirmMsg , confirmBtnTxt ) == JOptionPane.YES_OPTION){
                    deleteConfirmed = true;
                }
                
                final boolean delSuccess1;
                if (deleteConfirmed){
                    // The current editor is dropped before its files are removed.
                    Editor.current = null;
                    
                    File wholeSubDir = new File(AppPaths.resolve(AppPaths.workDir));
                    // A work directory that is already gone counts as a successful deletion.
                    boolean delSuccess2 = (wholeSubDir.exists() ? FileDialogs.deleteTree(wholeSubDir) : true);
                    delSuccess1 = delSuccess2;
                }
                else delSuccess1 = false;
                
                // Both a declined question and a failed deletion end here in the else branch,
                // which only deactivates the clicked button.
                if (delSuccess1){
                    if (Editor.mainView != null){                    
                        Editor.mainView.dispose();
                        Editor.mainView = null;
                    }
                    owner.dispose();
                }
                else { caller.setActive(false);}
         }
     }
}
