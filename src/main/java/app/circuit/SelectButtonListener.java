/*
 * Handles mouse events for the library page's select button. A click opens a chooser for .alib
 * files, starting in the default directory. When a file is returned, the listener loads it,
 * reloads the library and marks the selection complete. Entering and leaving the button toggle its
 * highlight.
 */
package app.circuit;

import ui.Dialogs;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

/**
 * listener for the "select library {@code Button}" in the "LibrarySelectPage"
 */
final class SelectButtonListener implements MouseListener {

    private LibrarySelectPage owner;
    private LibrarySelectPage panel;

    SelectButtonListener(final LibrarySelectPage panel, final LibrarySelectPage owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {

        // A click from any other component is reported instead of opening the chooser.
        if (e.getSource() == panel.selectButton) {
            // reload everything if successfully opened a new library
            File file;
            // A null result leaves the page's library and completion state untouched.
            if ((file = FileDialogs.chooseFile(".alib", new File(Settings.defaultDirectory))) != null) {
                owner.loadLibrary(file);
                owner.reloadLibrary();
                // Completion is set last, so the page only becomes complete after the new file has
                // been loaded and the library reloaded.
                owner.completeSelection();
            }
        } else {
            Dialogs.report(new byte[]{17, 16, 22, 11, 28, 30, 95, 17, 8, 16, 17, 20, 17, 10});
        }
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        // The cast assumes the event source is a Component.
        MouseAdapterBase.highlight((Component) e.getSource());
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        MouseAdapterBase.unhighlight((Component) e.getSource());
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

}
