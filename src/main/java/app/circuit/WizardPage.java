package app.circuit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JOptionPane;
import javax.swing.SpringLayout;

import ui.Dialogs;

/**
 * Base of the pages of a {@link ModelChooserDialog}: the library file (path field), its models
 * (model list), and one text row per section ({@link TemplateType}) showing the chosen model.
 * "use" makes the texts the model of the component selected in the dialog; "report" shows them as
 * a library entry, to be saved into an .alib file.
 */
@SuppressWarnings("serial")
public abstract class WizardPage extends JPanel {

    private static final Dimension paneSize = new Dimension(520, 80);

    final ModelChooserDialog dialog;
    final SpringLayout layout = new SpringLayout();
    /** the library file (or folder) the models come from */
    final JTextField pathField;
    /** the names of the models of the library */
    final JComboBox<String> modelList;
    /** caption taking the model list's place on pages without one (hidden beneath it otherwise) */
    final JLabel nameLabel;
    /** one text area per {@link TemplateType} */
    final JTextArea[] sectionAreas;
    final JButton useButton;
    final JButton reportButton;
    /** the models of the library, one text per {@link TemplateType} */
    final LinkedList<String[]> entries = new LinkedList<String[]>();

    /** @return the page's heading, or null for none */
    protected abstract String title();

    public WizardPage(final ModelChooserDialog dialog) {
        this.dialog = dialog;
        setLayout(layout);
        final JLabel heading = new JLabel(title() == null ? "" : title());
        add(heading);
        layout.putConstraint(SpringLayout.NORTH, heading, 2, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, heading, 2, SpringLayout.WEST, this);

        pathField = new JTextField("no library selected");
        pathField.setEditable(false);
        pathField.setPreferredSize(FormBuilder.fieldSize);
        add(pathField);
        layout.putConstraint(SpringLayout.NORTH, pathField, 2, SpringLayout.SOUTH, heading);
        layout.putConstraint(SpringLayout.WEST, pathField, 2, SpringLayout.WEST, this);

        modelList = new JComboBox<String>();
        modelList.setPreferredSize(FormBuilder.fieldSize);
        modelList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showEntry(modelList.getSelectedIndex());
            }
        });
        add(modelList);
        layout.putConstraint(SpringLayout.NORTH, modelList, 4, SpringLayout.SOUTH, pathField);
        layout.putConstraint(SpringLayout.WEST, modelList, 2, SpringLayout.WEST, this);

        nameLabel = new JLabel("new model");
        nameLabel.setPreferredSize(FormBuilder.fieldSize);
        nameLabel.setVisible(false);
        add(nameLabel);
        layout.putConstraint(SpringLayout.NORTH, nameLabel, 4, SpringLayout.SOUTH, pathField);
        layout.putConstraint(SpringLayout.WEST, nameLabel, 2, SpringLayout.WEST, this);

        final MouseAdapterBase buttonListener = new MouseAdapterBase() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (!useButton.isEnabled())
                    return;
                if (e.getComponent() == useButton)
                    useModel();
                else if (e.getComponent() == reportButton)
                    new TextDialog(report(), null, (byte) 1).setVisible(true);
            }
        };
        useButton = new JButton("use");
        useButton.setPreferredSize(FormBuilder.buttonSize);
        useButton.addMouseListener(buttonListener);
        add(useButton);
        layout.putConstraint(SpringLayout.NORTH, useButton, 0, SpringLayout.NORTH, nameLabel);
        layout.putConstraint(SpringLayout.WEST, useButton, 2, SpringLayout.EAST, nameLabel);
        reportButton = new JButton("report");
        reportButton.setPreferredSize(FormBuilder.buttonSize);
        reportButton.addMouseListener(buttonListener);
        add(reportButton);
        layout.putConstraint(SpringLayout.NORTH, reportButton, 0, SpringLayout.NORTH, useButton);
        layout.putConstraint(SpringLayout.WEST, reportButton, 2, SpringLayout.EAST, useButton);

        sectionAreas = FormBuilder.createFieldRows(layout, this, paneSize, useButton);
        final int rowHeight = FormBuilder.fieldSize.height + paneSize.height + 4;
        setPreferredSize(new Dimension(paneSize.width + 10, 3 * FormBuilder.fieldSize.height + 12
                + sectionAreas.length * rowHeight));
    }

    /** enables "use" and "report" once the page holds a model */
    final void setComplete(final boolean complete) {
        useButton.setEnabled(complete);
        reportButton.setEnabled(complete);
    }

    /**
     * reads the library file into the program's libraries; its models become the page's models
     */
    final void loadLibrary(final File file) {
        entries.clear();
        final int known = ResultLoader.library.size();
        try {
            ResultLoader.parseLibrary(SpiceUtil.readText(file));
        } catch (final FileNotFoundException e) {
            Dialogs.show("can not read " + file.getAbsolutePath(), "library", JOptionPane.ERROR_MESSAGE);
            return;
        }
        entries.addAll(ResultLoader.library.subList(known, ResultLoader.library.size()));
        pathField.setText(file.getAbsolutePath());
    }

    /** fills the model list with the names of the page's models */
    final void reloadLibrary() {
        modelList.removeAllItems();
        for (String[] entry : entries)
            modelList.addItem(entryName(entry));
    }

    /** shows the first model (if any) and marks the page complete when there is one */
    final void completeSelection() {
        if (!entries.isEmpty()) {
            modelList.setSelectedIndex(0);
            showEntry(0);
        }
        setComplete(!entries.isEmpty());
    }

    /** shows the sections of model i in the text rows */
    private void showEntry(final int i) {
        if (i < 0 || i >= entries.size())
            return;
        final String[] entry = entries.get(i);
        for (int k = 0; k < sectionAreas.length; k++)
            sectionAreas[k].setText(k < entry.length && entry[k] != null ? entry[k] : "");
    }

    /** @return the texts of the rows, one per {@link TemplateType} */
    final String[] texts() {
        final String[] texts = new String[sectionAreas.length];
        for (int k = 0; k < texts.length; k++)
            texts[k] = sectionAreas[k].getText();
        return texts;
    }

    /** @return the rows as one library entry, as .alib files hold them, as "use" applies them */
    final String report() {
        return FormBuilder.buildReport(fitted());
    }

    /** makes the rows the model of the component selected in the dialog */
    final void useModel() {
        if (dialog.selectedIndex < 0)
            return;
        final ComponentItem component = dialog.getSelectedModel();
        component.model = fitted();
        dialog.selectLabels[dialog.selectedIndex].setText(component.getModel());
        dialog.selectLabels[dialog.selectedIndex].setForeground(Color.BLACK);
    }

    /**
     * @return the rows with the selected component's own type in the schematic templates, so that
     *         the model fits it
     */
    private String[] fitted() {
        final String[] texts = texts();
        final String type = Matcher.quoteReplacement(dialog.getSelectedModel().getTypeName());
        final int qucs = TemplateType.qucs_sch.ordinal(), eeschema = TemplateType.eeschema_sch.ordinal();
        texts[qucs] = texts[qucs].replaceFirst("^(\\s*<?)\\S+", "$1" + type);
        texts[eeschema] = texts[eeschema].replaceFirst("^(\\s*L\\s+)\\S+", "$1" + type);
        return texts;
    }

    /** @return the model's name: its Model section, else the type of its QUCS or EESchema line */
    private static String entryName(final String[] entry) {
        final String model = entry[TemplateType.Model.ordinal()];
        if (!SpiceUtil.isBlank(model))
            return model.trim();
        final String sch = entry[TemplateType.qucs_sch.ordinal()];
        if (!SpiceUtil.isBlank(sch))
            return sch.trim().split("\\s+")[0].replace("<", "");
        final String eeschema = entry[TemplateType.eeschema_sch.ordinal()];
        if (!SpiceUtil.isBlank(eeschema)) {
            final String[] words = eeschema.trim().split("\\s+");
            return words[Math.min(1, words.length - 1)];
        }
        return "?";
    }
}
