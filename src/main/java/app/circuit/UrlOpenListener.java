/*
 * On a click, opens the owner's link text localized for the owner's current language through
 * FileDialogs.open.
 */
package app.circuit;

import java.awt.event.MouseEvent;

final class UrlOpenListener extends MouseAdapterBase {
    private OptionsDialog owner;
    UrlOpenListener(OptionsDialog owner){
        this.owner = owner;
    }
    
        @Override
        public final void mouseClicked(MouseEvent e){
            FileDialogs.open(LayoutUtil.localizeFor(owner.texts.link, owner.language));
        }
}
