/*
 * Acts on clicks on an ActionLink in the options dialog and decides by the link's visible text.
 * The manual action opens a text dialog and closes the options dialog. The automatic action does
 * nothing here. Any other text reports an unknown action.
 */
package app.circuit;

import java.awt.event.MouseEvent;

import ui.ActionLink;
import ui.Dialogs;

final class ManualOpenListener extends MouseAdapterBase {
    private OptionsDialog owner;
    ManualOpenListener(OptionsDialog caller){this.owner = caller;}
    
     @Override
     public final void mouseClicked(MouseEvent e){
                ActionLink link = (ActionLink) e.getSource();
                final String action = link.getText();
                
                // Matches either a text containing "manu" or the manual action text localized for
                // the dialog's current language, so both the raw and the translated label work.
                if (action.contains("manu") ||action.contentEquals(LayoutUtil.localizeFor(owner.texts.manualAction, owner.language)) ){
                     // The link's tooltip text is passed to SpiceUtil.resolve and the result is
                     // shown in a new text dialog. Only after that is the options dialog disposed.
                     new TextDialog(SpiceUtil.resolve(link.getToolTipText()), null, (byte) -1).setVisible(true);
                    owner.dispose();
                }
                // the automatic action is accepted here but opens nothing
                else if (!action.contains("auto") && !action.contentEquals(LayoutUtil.localizeFor(owner.texts.autoAction, owner.language))){
                    Dialogs.show("unknown action");
                }
                
        }

    }
