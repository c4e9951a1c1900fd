/*
 * Builds the program settings window: a language combo followed by one labelled row per setting.
 * The groups come in a fixed order: spinners, whole numbers, natural numbers, yes/no boxes,
 * decimals and texts. Every label is placed below the previous label and its input to the right,
 * so each group continues under the last row of the group before. The content height is summed row
 * by row. Save calls buildSettingsString, which checks every input and writes all groups as nine
 * text lines, or returns null at the first rejected value.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import ui.ButtonStyles;
import ui.InputField;
import ui.Dialogs;
import ui.ValueSpinner;

public final class SettingsDialog extends AppFrame {
   
    private JComboBox languageCombo;
    /**
     * One spinner per SettingKeys value. Its displayed text is written back as the second settings
     * line.
     */
    private ValueSpinner[] spinners;
    /**
     * Each array is sized by its enum's count. Index k lines up with the matching Settings value,
     * tip and limit arrays.
     */
    private JTextField[] intFields = new JTextField[IntSetting.values().length], 
        naturalFields = new JTextField[DoubleSetting.values().length], 
        floatFields = new JTextField[FloatSetting.values().length];
    /**
     * Index 0 is the blank entry for false and index 1 is "yes", so the selected index is also the
     * saved value.
     */
    private JComboBox[] boolBoxes;
    private JTextField[] textFields = new JTextField[StringSetting.values().length];
    
    public SettingsDialog(){
        this.setTitle("program settings");
        InputField languageLabel = new InputField("Language:");
        languageLabel.setBorder(BorderFactory.createEmptyBorder());
       
        languageLabel.setPreferredSize(AppFrame.labelSize);
        // Starts with 32 for the language row. Each further row adds 30 plus a 2 gap, so 3 spinner
        // rows and 2 whole-number rows give 32 + 5 * 32 = 192.
        int settingsHeight = 32;
        LayoutUtil.placeTop(languageLabel, content, contentLayout);
        languageCombo = new JComboBox(LayoutUtil.names(Languages.all));
        LayoutUtil.placeRightOf(languageCombo, languageLabel, content, contentLayout);
        // Aligns the bottom edge of the combo with its label.
        contentLayout.putConstraint(SpringLayout.SOUTH, languageCombo, 0, SpringLayout.SOUTH, languageLabel);
        languageCombo.setPreferredSize(AppFrame.fieldSize);
        // The stored language setting is used directly as an index into the Languages.all order.
        languageCombo.setSelectedIndex(Settings.get(Settings.guiLang));
        InputField[] spinnerLabels = new InputField[SettingKeys.values().length];
        
       spinners = new ValueSpinner[SettingKeys.values().length];
       for (int i = 0; i < SettingKeys.values().length; i++){
           // Current value, minimum and maximum come from parallel Settings arrays with a step of
           // 1.
           SpinnerNumberModel spinnerModel = new SpinnerNumberModel(Settings.spinnerValues[i], Settings.spinnerMins[i], Settings.spinnerMaxs[i], 1);
           spinners[i] = new ValueSpinner(spinnerModel);
           JFormattedTextField tf = ((JSpinner.DefaultEditor)spinners[i].getEditor()).getTextField();
           // The text is not editable, so values change only through the arrows and always stay
           // within the model's bounds.
           tf.setEditable(false);
           tf.setBackground(null);
           spinnerLabels[i] = new InputField(SettingKeys.values()[i].toString());
           spinnerLabels[i].setPreferredSize(AppFrame.labelSize);
           settingsHeight += 30 + 2;
           spinnerLabels[i].setBorder(BorderFactory.createEmptyBorder()); 
           // A missing or failing tooltip is only logged with its index, and the row is still
           // built.
           try { spinnerLabels[i].setToolTipText(LayoutUtil.localize(Settings.spinnerTips[i])); }
           catch (Exception e) { System.err.println("".concat(String.valueOf(i))); }
           
           // The first spinner row hangs below the language label, and every later row hangs below
           // the row before it.
           if (i == 0) LayoutUtil.placeBelow(spinnerLabels[i], languageLabel, content, contentLayout); 
           else LayoutUtil.placeBelow(spinnerLabels[i], spinnerLabels[i-1], content, contentLayout); 
           LayoutUtil.placeRightOf(spinners[i], spinnerLabels[i], content, contentLayout);
           spinners[i].setPreferredSize(AppFrame.fieldSize);
       }
       
       InputField[] intJLabels = new InputField[IntSetting.values().length];
        for (int i = 0; i < IntSetting.values().length; i++){
            intJLabels[i] = new InputField(IntSetting.values()[i].toString());
            try { intJLabels[i].setToolTipText(LayoutUtil.localize(Settings.intTips[i])); }
            catch (Exception e) { System.err.println("".concat(String.valueOf(i))); }
            intJLabels[i].setPreferredSize(AppFrame.labelSize);
            settingsHeight += 30 + 2;
            intJLabels[i].setBorder(BorderFactory.createEmptyBorder());
            intFields[i] = new InputField("" + Settings.intValues[i], true);
            // The same limits are checked again when the settings text is built.
            intFields[i].setToolTipText("please enter a whole number between " + Settings.intMins[i] + " and " + Settings.intMaxs[i]);
            intFields[i].setPreferredSize(AppFrame.fieldSize);
            // The first whole-number row goes below the last spinner label, which assumes at least
            // one spinner row; with none the index is -1 and throws. Each later group's first row
            // makes the same assumption about the group before it.
            if (i == 0 ) LayoutUtil.placeBelow(intJLabels[i], spinnerLabels[spinnerLabels.length-1], content, contentLayout);
            else LayoutUtil.placeBelow(intJLabels[i], intJLabels[i-1], content, contentLayout);
            LayoutUtil.placeRightOf(intFields[i], intJLabels[i], content, contentLayout);   
        }
        InputField[] naturalJLabels = new InputField[DoubleSetting.values().length];
        
        for (int i = 0; i < naturalJLabels.length; i++){
            naturalJLabels[i] = new InputField(DoubleSetting.values()[i].toString());
            naturalJLabels[i].setPreferredSize(AppFrame.labelSize);
            settingsHeight += 30 + 2;
            naturalJLabels[i].setBorder(BorderFactory.createEmptyBorder());
            try { naturalJLabels[i].setToolTipText(LayoutUtil.localize(Settings.naturalTips[i])); }
           catch (Exception e) { System.err.println("unlim int nr=".concat(String.valueOf(i))); }
            // The current values are shown as they are; they are only parsed when saving.
            naturalFields[i] = new InputField("" + Settings.naturalValues[i], true);
            naturalFields[i].setToolTipText("please enter a natural number");
            naturalFields[i].setPreferredSize(AppFrame.fieldSize);
            if (i == 0 ) LayoutUtil.placeBelow(naturalJLabels[i], intJLabels[intJLabels.length-1], content, contentLayout);
            else LayoutUtil.placeBelow(naturalJLabels[i], naturalJLabels[i-1], content, contentLayout);
            LayoutUtil.placeRightOf(naturalFields[i], naturalJLabels[i], content, contentLayout);   
        }
        InputField[] boolLabels = new InputField[BoolSetting.values().length];
        boolBoxes = new JComboBox[BoolSetting.values().length];
        for (int i = 0; i < BoolSetting.values().length; i++){
            boolLabels[i] = new InputField(BoolSetting.values()[i].toString());
            boolLabels[i].setPreferredSize(AppFrame.labelSize);
            settingsHeight += 30 + 2;
            boolLabels[i].setBorder(BorderFactory.createEmptyBorder());
            try { boolLabels[i].setToolTipText(LayoutUtil.localize(Settings.boolTips[i])); }
            catch (Exception e){ System.err.println("bool nr=".concat(String.valueOf(i))); }
            if (i == 0) LayoutUtil.placeBelow(boolLabels[i], naturalJLabels[naturalJLabels.length-1], content, contentLayout);
            else LayoutUtil.placeBelow(boolLabels[i], boolLabels[i-1], content, contentLayout);
            boolBoxes[i] = new JComboBox(new String[]{"", "yes"});
            boolBoxes[i].setPreferredSize(AppFrame.fieldSize);
            // true selects "yes" and false the blank entry.
            if (Settings.boolValues[i]) boolBoxes[i].setSelectedIndex(1);
            else boolBoxes[i].setSelectedIndex(0);
            LayoutUtil.placeRightOf(boolBoxes[i], boolLabels[i], content, contentLayout);
        }
        InputField[] floatLabels = new InputField[FloatSetting.values().length];
        for (int i = 0; i < FloatSetting.values().length; i++){
            floatLabels[i] = new InputField(FloatSetting.values()[i].toString());
            floatLabels[i].setPreferredSize(AppFrame.labelSize);
            settingsHeight += 30 + 2;
            try { floatLabels[i].setToolTipText(LayoutUtil.localize(Settings.floatTips[i])); }
           catch (Exception e) { System.err.println("".concat(String.valueOf(i))); }            
           if (i == 0) LayoutUtil.placeBelow(floatLabels[i], boolLabels[boolLabels.length-1], content, contentLayout);
            else LayoutUtil.placeBelow(floatLabels[i], floatLabels[i-1], content, contentLayout);
           floatFields[i] = new InputField("" + Settings.floatValues[i], true);
            floatFields[i].setPreferredSize(AppFrame.fieldSize);
            LayoutUtil.placeRightOf(floatFields[i], floatLabels[i], content, contentLayout);   
        }
        InputField[] textJLabels = new InputField[StringSetting.values().length];
        for (int i = 0; i < textJLabels.length; i++){
            textJLabels[i] = new InputField(StringSetting.values()[i].toString());
            textJLabels[i].setBorder(BorderFactory.createEmptyBorder());
            textJLabels[i].setPreferredSize(AppFrame.labelSize);
            settingsHeight += 30 + 2;
            try { textJLabels[i].setToolTipText(LayoutUtil.localize(Settings.textTips[i])); }
           catch (Exception e) { System.err.println("".concat(String.valueOf(i))); }          
            if (i == 0) LayoutUtil.placeBelow(textJLabels[i], floatLabels[floatLabels.length-1], content, contentLayout);
            else LayoutUtil.placeBelow(textJLabels[i], textJLabels[i-1], content, contentLayout);
            textFields[i] = new InputField(Settings.textValues[i], true);
            textFields[i].setPreferredSize(AppFrame.fieldSize);
            LayoutUtil.placeRightOf(textFields[i], textJLabels[i], content, contentLayout);
            // Text fields are stretched to the east edge of the content with a margin of 2.
            LayoutUtil.stretchToEast(textFields[i], content, contentLayout, 2);
        }
        // The width is one label plus one field plus 6 for gaps.
        int settingsWidth = AppFrame.labelSize.width + AppFrame.fieldSize.width + 6;
        content.setPreferredSize(new Dimension(settingsWidth, settingsHeight));
        JButton helpButton = new JButton("help");
        // The help button opens the settings.html help page.
        helpButton.addMouseListener(new HelpPageListener("settings.html"));
        ButtonStyles.styleHelp(helpButton);
        LayoutUtil.placeTop(helpButton, buttonPanel, buttonLayout);
        helpButton.setMinimumSize(AppFrame.fieldSize);
        
        JButton closeButton = new JButton("close");
        ButtonStyles.styleClose(closeButton);
        // Closing goes through CloseListener and saves nothing.
        closeButton.addMouseListener(new CloseListener(this));
       
        closeButton.setMinimumSize(AppFrame.fieldSize);
        LayoutUtil.placeRightOf(closeButton, helpButton, buttonPanel, buttonLayout);
        
        JButton saveButton = new JButton("save");
        ButtonStyles.styleSave(saveButton);
        saveButton.addMouseListener(new SettingsSaveListener(this));
        saveButton.setMinimumSize(AppFrame.fieldSize);
        LayoutUtil.placeRightOf(saveButton, closeButton, buttonPanel, buttonLayout);        
        // Room for three buttons plus 8 for gaps, with a height of 34.
        buttonPanel.setPreferredSize(new Dimension(3 * AppFrame.fieldSize.width + 8, 34));
        
    }
    
    // Collects the entered values as settings text, one line per group; returns null if a value is rejected
    final String buildSettingsString(){
            // The header line carries the application title. Each of the nine lines that follow
            // starts with a newline and ends every value with ";". For example, language 2 with
            // spinners 5 and 7 begins as "...:\n2;\n5;7;".
            StringBuilder settingsString = new StringBuilder("settings for " + AppInfo.title() + ":");
            
            // Each line number has its own branch that ends in continue, so the throw after them
            // is reached only if a number has no branch.
            for (int i = 1; i <= 9; i++){
                settingsString.append("\n");
                if (i == 1){
                    settingsString.append(languageCombo.getSelectedIndex() + ";");
                    continue;
                }
                if (i == 2){
                        for (int k = 0; k < spinners.length; k++){
                            // The spinner value is taken as the text its editor displays.
                            settingsString.append(((JSpinner.DefaultEditor)spinners[k].getEditor()).getTextField().getText() + ";");
                        }
                    continue;
                }
                if (i == 3){
                    for (int k = 0; k < intFields.length; k++){
                            try{
                                int intValue = Integer.parseInt(intFields[k].getText());
                                // Both limits are inclusive: with limits 1 and 10, the value 10 is
                                // accepted and 11 is rejected.
                                if (intValue >= Settings.intMins[k] && intValue <= Settings.intMaxs[k]){
                                    settingsString.append(intValue + ";");
                                    // This continue only moves on to the next field, not to the
                                    // next line.
                                    continue;
                                }
                                else{
                                    String errorTitle = "Can not change settings, because given value is not between borders";
                                    Dialogs.show("Please enter a whole number between " + Settings.intMins[k] + " and " + Settings.intMaxs[k] + 
                                        "\nThe given value, " + intFields[k].getText()+ " is not a number in that range", errorTitle, null);
                                    // The field in error is marked yellow and the null return
                                    // stops everything, so nothing from the earlier groups is
                                    // saved.
                                    intFields[k].setBackground(Color.YELLOW);
                                    return null;
                                }
                            }
                            catch (NumberFormatException ex){
                                String errorTitle = "Can not change settings, because given value is wrong";
                                Dialogs.show("Please enter a whole number between " + Settings.intMins[k] + " and " + Settings.intMaxs[k] + "\nThe given value, " + intFields[k].getText()+ " is not a valid number", errorTitle, null);
                                intFields[k].setBackground(Color.YELLOW);
                                return null;
                            }
                                                     
                    }
                    continue;
                }
                if (i == 4){
                    for (int k = 0; k < naturalFields.length; k++){
                            try{
                                // The value is parsed with Integer.parseInt, so a decimal such as
                                // 2.5 is rejected here.
                                int intValue = Integer.parseInt(naturalFields[k].getText());
                                settingsString.append(intValue + ";");
                                // A negative value is already appended before the warning, so it
                                // is saved anyway.
                                if (intValue < 0){
                                    String errorTitle = "Negative value is not recommended";
                                    Dialogs.show("It is not recommended to set negative value for " + DoubleSetting.values()[k].toString() + "\nThe value you entered, " + intValue + " is accepted nevertheless.", errorTitle, null);
                                }
                            }
                                catch (NumberFormatException ex){
                                String errorTitle = "Can't change settings, because number is not valid";
                                Dialogs.show("Please enter a natural number. The given value, " + naturalFields[k].getText()+ " is not a valid number", errorTitle, null);
                                naturalFields[k].setBackground(Color.YELLOW);
                                return null;
                            }
                                                     
                    }
                    continue;
                }
                if (i == 5){
                    for (int k = 0; k < FloatSetting.values().length; k++){
                        try {
                            // Surrounding spaces are trimmed and a comma is turned into a decimal
                            // point, so " 1,5 " becomes 1.5. Float.toString then writes 2 as
                            // "2.0".
                            float valueFloat = Float.parseFloat(floatFields[k].getText().trim().replace(",", "."));
                            settingsString.append(valueFloat + ";");
                        }
                        catch (NumberFormatException ex){
                            final String errorMessage = "Please enter a number for " + FloatSetting.values()[k].toString()
                                        + "\nthe value given, " + floatFields[k].getText() + " is not a valid number";
                            final String errorTitle = "Can not change settings, because of incorrect number";
                            Dialogs.show(errorMessage, errorTitle, null);
                            floatFields[k].setBackground(Color.YELLOW);
                            return null;
                        }
                        
                    }
                    continue;
                }
                if (i == 6){
                    for (int k = 0; k < BoolSetting.values().length; k++){
                        settingsString.append(boolBoxes[k].getSelectedIndex()+ ";");
                    }
                    continue;
                }
                if (i == 7){
                    for (int k = 0; k < 2; k++){      
                        // Only the first two colors are written, as ARGB ints. Opaque colors come
                        // out negative; white, for example, gives -1.
                        settingsString.append(Settings.colors[k].getRGB() + ";");
                    }
                    continue;
                }
                if (i == 8){
                    for (int k = 0; k < SizeSetting.values().length; k++){      
                        // An unset size is written as "null;", and any other as width x height,
                        // for example "800x600;".
                        if (Settings.sizes[k] == null) settingsString.append("null;");
                        else settingsString.append(Settings.sizes[k].width + "x" + Settings.sizes[k].height + ";");
                    }
                    continue;
                }
                if (i == 9){
                    for (int k = 0; k < StringSetting.values().length; k++){      
                        String text = textFields[k].getText();
                        // ";" separates values and a newline separates lines, so either character
                        // inside a text would corrupt the format.
                        if (text.contains(";") || text.contains("\n")){
                            final String errorMessage = "The text of " + StringSetting.values()[k].toString()
                                + "contains one of" +
                                  "the illegal characters \";\" or \"\n\"(the new line character):" + 
                                   "\n" + text;
                            final String errorTitle = "Invalid text. Can not change settings";
                            Dialogs.show(errorMessage, errorTitle, null);
                            textFields[k].setBackground(Color.YELLOW);
                            return null;
                         }
                        else settingsString.append(text + ";");
                    }
                    continue;
                }
                throw new IllegalArgumentException("settings lnr" + i);
            }
           return settingsString.toString(); 
    
    }
}
