/*
 * Makes the clicked toggle the only active button in its group and stores the button's index as
 * the owner's language. It then refreshes every localized text for that language: the title,
 * description, header, info, source field and help pane.
 */
package app.circuit;

import java.awt.event.MouseEvent;

import ui.WrappingLabel;
import ui.HelpPane;
import ui.ToggleButton;

final class OptionSelectListener extends MouseAdapterBase{
    private ToggleButton[] buttons;
    private OptionsDialog owner;
    private WrappingLabel titleLabel;
    private WrappingLabel descriptionLabel;
    private HelpPane helpPane;
    
    OptionSelectListener(OptionsDialog owner_, ToggleButton[] buttons_, WrappingLabel titleLabel_, WrappingLabel descriptionLabel_, HelpPane helpPane_){
        this.owner = owner_;
        this.buttons = buttons_;
        this.titleLabel = titleLabel_;
        this.descriptionLabel = descriptionLabel_;
        this.helpPane = helpPane_;
    }
    
    @Override
    public final void mouseClicked(MouseEvent e){
                // The index stays -1 when the source is not one of the buttons, and that -1 is
                // then stored as the language and used for every lookup.
                byte n = -1;
                ToggleButton caller;
                try {caller = (ToggleButton) e.getSource();}
                catch (NullPointerException ex){
                    // Reached only when the event itself is null, so calling this with no event
                    // selects the first button.
                    caller = buttons[0];
                }
                for (byte k = 0; k<buttons.length;k++){
                    if (caller == buttons[k]) {
                        n = k;
                        buttons[k].setActive(true);                                
                    }
                    else buttons[k].setActive(false);
                }
                
                owner.language = n;
                
                titleLabel.setText(LayoutUtil.localizeFor(owner.texts.title, n));
                // The preferred size is recomputed after each text change so the layout fits the
                // new text length.
                titleLabel.setPreferredSize(titleLabel.fittedSize());
                descriptionLabel.setText(LayoutUtil.localizeFor(owner.texts.description, n));
                descriptionLabel.setPreferredSize(descriptionLabel.fittedSize());
                owner.headerLabel.setText(LayoutUtil.localizeFor(owner.texts.headerText, n));
                owner.infoLabel.setText(LayoutUtil.localizeFor(owner.texts.infoText, n));
                owner.sourceField.setText(LayoutUtil.localizeFor(owner.texts.sourceText, n));
                helpPane.setHelpText(LayoutUtil.localizeFor(owner.texts.helpText, n));
            }  
}
