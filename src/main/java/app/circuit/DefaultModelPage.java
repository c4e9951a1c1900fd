package app.circuit;

import java.io.File;

/**
 * Page with the models of the program's libraries (the .alib files under libraries/ that the
 * loader read).
 */
@SuppressWarnings("serial")
public final class DefaultModelPage extends WizardPage {

    @Override
    protected final String title() {
        return null;
    }

    public DefaultModelPage(final ModelChooserDialog dialog) {
        super(dialog);
        if (ResultLoader.library.isEmpty())
            ResultLoader.readLibraries();
        entries.addAll(ResultLoader.library);
        pathField.setText(new File(AppPaths.root(), "libraries").getAbsolutePath());
        reloadLibrary();
        completeSelection();
    }
}
