/*
 * A wizard page that places a file-selection button beside the inherited path field. The page
 * stays incomplete until the button's listener has loaded a chosen library file.
 */
package app.circuit;

import javax.swing.JButton;
import javax.swing.SpringLayout;

public final class LibrarySelectPage extends WizardPage {

    /**
     * select a new library file
     */
    JButton selectButton;

    @Override
    protected final String title() {
        return null;
    }

    private SelectButtonListener mouseListener;

    public LibrarySelectPage(final ModelChooserDialog dialog) {
        super(dialog);
        // The same page is passed as both the panel whose button is checked and the owner that
        // loads the chosen file.
        mouseListener = new SelectButtonListener(this, this);
        // create the select button
        selectButton = new JButton("select file");
        // Giving the button the path field's preferred size keeps the two the same height where
        // they sit side by side.
        selectButton.setPreferredSize(pathField.getPreferredSize());
        selectButton.addMouseListener(mouseListener);
        add(selectButton);
        layout.putConstraint(SpringLayout.NORTH, selectButton, 0, SpringLayout.NORTH, pathField);
        // The tops are aligned, and the button's west edge sits 2 pixels east of the path field.
        layout.putConstraint(SpringLayout.WEST, selectButton, 2, SpringLayout.EAST, pathField);
        // not complete until a new file is chosen
        setComplete(false);
    }

}
