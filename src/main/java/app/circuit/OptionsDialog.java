package app.circuit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.ActionLink;
import ui.HelpPane;
import ui.ToggleButton;
import ui.WrappingLabel;

/**
 * The options window: a language toggle per language (which switches the texts), the web link,
 * the manual, an image source to convert (put onto the clipboard for the QR code loader), the
 * buttons that load the licence again or delete the work folder, and OK (which may close the
 * current file).
 */
@SuppressWarnings("serial")
public final class OptionsDialog extends AppFrame {

    /**
     * the texts of the dialog, one entry per language; hidden-string tables
     */
    static final class OptionTexts {
        final byte[][] title = {};
        final byte[][] description = {};
        final byte[][] headerText = {};
        final byte[][] infoText = {};
        final byte[][] sourceText = {};
        final byte[][] helpText = {};
        final byte[][] link = {};
        final byte[][] manualAction = {};
        final byte[][] autoAction = {};
    }

    final OptionTexts texts = new OptionTexts();

    /** the chosen language (set by the language toggles) */
    byte language;

    final JLabel headerLabel;
    final JLabel infoLabel;
    /** path or URL of an image to convert */
    final JTextField sourceField;
    /** whether OK closes the current file; null when no file is open */
    final JCheckBox closeFileBox;
    final ToggleButton loadButton;
    final ToggleButton deleteButton;
    /** the licence loader started by {@link #loadButton}, or null */
    LoaderThread loaderThread;

    public OptionsDialog() {
        super(new Dimension(600, 460));
        setTitle("options");
        language = Settings.get(Settings.guiLang);

        // language toggles:
        final String[] languageNames = LayoutUtil.names(Languages.all);
        final ToggleButton[] languageButtons = new ToggleButton[languageNames.length];
        final JPanel languagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        for (int i = 0; i < languageNames.length; i++) {
            languageButtons[i] = new ToggleButton(languageNames[i]);
            languagePanel.add(languageButtons[i]);
        }
        LayoutUtil.placeAt(languagePanel, content, contentLayout, 2);

        final WrappingLabel titleLabel = new WrappingLabel("");
        LayoutUtil.placeBelow(titleLabel, languagePanel, content, contentLayout, 4);
        final WrappingLabel descriptionLabel = new WrappingLabel("");
        LayoutUtil.placeBelow(descriptionLabel, titleLabel, content, contentLayout, 2);
        headerLabel = new JLabel();
        LayoutUtil.placeBelow(headerLabel, descriptionLabel, content, contentLayout, 6);
        infoLabel = new JLabel();
        LayoutUtil.placeBelow(infoLabel, headerLabel, content, contentLayout, 2);

        // web link, manual and automatic action:
        final JLabel linkLabel = new JLabel("web page");
        linkLabel.addMouseListener(new UrlOpenListener(this));
        LayoutUtil.placeBelow(linkLabel, infoLabel, content, contentLayout, 6);
        final ManualOpenListener manualListener = new ManualOpenListener(this);
        final ActionLink manualLink = new ActionLink("manual");
        manualLink.setToolTipText("README.md");
        manualLink.addMouseListener(manualListener);
        placeBeside(manualLink, linkLabel);
        final ActionLink autoLink = new ActionLink("auto");
        autoLink.addMouseListener(manualListener);
        placeBeside(autoLink, manualLink);

        // image source to convert:
        sourceField = new JTextField();
        sourceField.setPreferredSize(fieldSize);
        LayoutUtil.placeBelow(sourceField, linkLabel, content, contentLayout, 6);
        final JButton convertButton = new JButton("convert");
        convertButton.addMouseListener(new ConvertListener(this));
        placeBeside(convertButton, sourceField);

        // load again / delete:
        final ResetConfirmListener resetListener = new ResetConfirmListener(this);
        loadButton = new ToggleButton("load");
        loadButton.addMouseListener(resetListener);
        LayoutUtil.placeBelow(loadButton, sourceField, content, contentLayout, 6);
        deleteButton = new ToggleButton("delete");
        deleteButton.addMouseListener(resetListener);
        placeBeside(deleteButton, loadButton);

        final HelpPane helpPane = new HelpPane("");
        LayoutUtil.placeBelow(helpPane, loadButton, content, contentLayout, 6);

        if (Editor.getOpenFile() != null) {
            closeFileBox = new JCheckBox("close the current file");
            LayoutUtil.placeBelow(closeFileBox, helpPane, content, contentLayout, 6);
        } else {
            closeFileBox = null;
        }

        final JButton okButton = new JButton("OK");
        okButton.setPreferredSize(buttonSize);
        okButton.addMouseListener(new OkListener(this));
        LayoutUtil.addRight(okButton, buttonPanel, buttonLayout);

        // the language toggles switch all texts; the current language is selected first:
        final OptionSelectListener selectListener = new OptionSelectListener(this, languageButtons,
                titleLabel, descriptionLabel, helpPane);
        for (ToggleButton button : languageButtons) {
            button.addMouseListener(selectListener);
        }
        if (language >= 0 && language < languageButtons.length) {
            selectListener.mouseClicked(new MouseEvent(languageButtons[language], MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 0, 0, 1, false));
        }
    }

    /** places c right of left, top-aligned */
    private void placeBeside(final JComponent c, final Component left) {
        content.add(c);
        contentLayout.putConstraint(SpringLayout.WEST, c, 6, SpringLayout.EAST, left);
        contentLayout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, left);
    }

    /**
     * closes the dialog; the chosen language becomes the program's language
     */
    final void finish() {
        if (language >= 0 && language != Settings.get(Settings.guiLang)) {
            Settings.set(Settings.guiLang, language);
        }
        dispose();
    }
}
