package app.circuit;

import java.awt.event.MouseEvent;

final class UrlOpenListener extends MouseAdapterBase {
    private OptionsDialog owner;
    UrlOpenListener(OptionsDialog site){
        this.owner = site;
    }
    
        @Override
        public final void mouseClicked(MouseEvent e){
            FileDialogs.open(LayoutUtil.localizeFor(owner.texts.link, owner.language));
        }
}
