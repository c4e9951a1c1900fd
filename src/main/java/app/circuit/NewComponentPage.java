/*
 * A wizard page for defining a new component from scratch. It is complete at once, removes the
 * inherited model list and anchors the name label at the page's left edge in its place. It then
 * fills several section text areas with editable starter templates.
 */
package app.circuit;

import javax.swing.JTextArea;
import javax.swing.SpringLayout;

public final class NewComponentPage extends WizardPage {

    @Override
    protected final String title() {
        return null;
    }

    public NewComponentPage(final ModelChooserDialog dialog) {
        super(dialog);
        // this page is always complete
        setComplete(true);
        nameLabel.setVisible(true);
        // The model list is removed from both the SpringLayout constraints and the container, and
        // revalidate and repaint then lay out and redraw the page without it.
        layout.removeLayoutComponent(modelList);
        layout.putConstraint(SpringLayout.WEST, nameLabel, 0, SpringLayout.WEST, this);
        this.remove(modelList);
        this.revalidate();
        this.repaint();

        // rows without an example start empty, so that no "please select a model" becomes part of the model
        for (JTextArea row : sectionAreas)
            row.setText("");
        // The areas are indexed by TemplateType ordinal, so sectionAreas must follow the enum's
        // declaration order.
        sectionAreas[TemplateType.Description.ordinal()].setText("a description for this new component ...");
        sectionAreas[TemplateType.qucs_sch.ordinal()].setText("NEW_COMP [name] [active] [xpos] [ypos] [xtext] [ytext] [mirrorx] [rotate] [...]");
        sectionAreas[TemplateType.eeschema_sch.ordinal()].setText("L SOME_LIBRARY:NEW_COMP\nF0 \"[name]\"\nF1 \"[value]\"\nF2 \"[footprint]\"\nF3 \"[datasheet]\"\nF4 \"[...]");
        sectionAreas[TemplateType.qucs_symbol.ordinal()].setText("<.PortSym -30 0 [portA] 0>\n<.PortSym 30 0 [portB] 0>\n<Line -30 0 60 0 #FF0000 2 1>\n<Text -20 5 10 #00FF00 0 \"NEW_COMP\">\n");
        sectionAreas[TemplateType.eeschema_symbol.ordinal()].setText("DRAW\n    X portA 1 -300 0 100 R 50 50 1 1 P\n    X portB 1 300 0 100 L 50 50 1 1 P\nENDDRAW");
        sectionAreas[TemplateType.Spice.ordinal()].setText(".model MDL_NEW_COMP D // some incomplete model definition\nR_NEW_COMP_[name] [portA] [portB] 0 // a useless resistor between portA and portB");
        // The default symbol combines the qucs and eeschema symbol examples, each inside an IF
        // block chosen by the [filetype] placeholder.
        sectionAreas[TemplateType.Default_Symbol.ordinal()].setText("IF [filetype] EQUAL_TO qucs THEN\n    <.PortSym -30 0 [portA] 0>\n    <.PortSym 30 0 [portB] 0>\n    <Line -30 0 60 0 #FF0000 2 1>\n    <Text -20 5 10 #00FF00 0 \"NEW_COMP\">\nEND\n" +
                "IF [filetype] EQUAL_TO eeschema THEN\n  DRAW\n    X portA 1 -300 0 100 R 50 50 1 1 P\n    X portB 1 300 0 100 L 50 50 1 1 P\n  ENDDRAW\nENDIF");

    }

}
