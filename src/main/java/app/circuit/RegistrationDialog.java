/*
 * Builds the registration window: an intro, a read-only license holder field, a status label that
 * acts as the register action, and a name field. It also has a license link and four bottom
 * buttons, all sharing one DialogMouseListener that identifies them by reference. Most texts come
 * from LayoutUtil lookups passed through shiftText. lastY adds up each row's gap and height so the
 * content's preferred height fits the stacked rows. shiftText maps letters through mirrored ranges
 * and checks a trailing checksum character.
 */
package app.circuit;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class RegistrationDialog extends AppFrame {
  /**
   * DialogMouseListener reads these fields to identify click sources.
   */
  final ui.ClickLabel statusField;
  final JButton aboutButton;
  final JButton closeButton;
  final JButton quitButton;
  final JButton helpButton;
  private ui.TextBox licenseField;
  JTextField nameField;
  /**
   * The text table that the byte keys passed to LayoutUtil.text index into.
   */
  final LocalStrings strings = new LocalStrings();

  public RegistrationDialog() {
    super(new Dimension(600, 300));
    this.setTitle(Messages.get(TitleKeys.TITLE));
    DialogMouseListener mouseListener = new DialogMouseListener(this, (byte)0);
    ui.WrappingLabel label;
    (label = new ui.WrappingLabel(shiftText(LayoutUtil.text(LabelKeys.INTRO))))
      .setPreferredSize(label.fittedSize());
    // lastY starts at 12 plus the intro height. Each later row adds the gap it is placed with plus
    // its own height.
    int lastY = 12 + label.fittedSize().height;
    LayoutUtil.placeTop(label, this.content, this.contentLayout);
    JLabel holderLabel;
    (holderLabel = new JLabel(shiftText(LayoutUtil.text(LabelKeys.HOLDER_LABEL)))).setMinimumSize(labelSize);
    lastY += 2 + holderLabel.getMinimumSize().height;
    LayoutUtil.placeBelow(holderLabel, label, this.content, this.contentLayout);
    LayoutUtil.placeRightOf(new ui.HintLabel(shiftText(LayoutUtil.text(LabelKeys.NAME_LABEL)), (byte)1),
      holderLabel, this.content, this.contentLayout);
    this.licenseField = new ui.TextBox("", (byte)0);
    this.licenseField.setPreferredSize(fieldSize);
    lastY += 2 + this.licenseField.getPreferredSize().height;
    this.licenseField.setEditable(false);
    this.licenseField.setFocusable(true);
    LayoutUtil.placeBelow(this.licenseField, holderLabel, this.content, this.contentLayout);
    LayoutUtil.stretchToEast(this.licenseField, this.content, this.contentLayout, 2);
    JLabel serialLabel;
    (serialLabel = new JLabel(shiftText(LayoutUtil.text(LabelKeys.SERIAL_LABEL)))).setMinimumSize(labelSize);
    lastY += 10 + serialLabel.getMinimumSize().height;
    LayoutUtil.placeBelow(serialLabel, this.licenseField, this.content, this.contentLayout, 10);
    LayoutUtil.placeRightOf(new ui.HintLabel(shiftText(LayoutUtil.text(LabelKeys.SERIAL_HINT)), (byte)1),
      serialLabel, this.content, this.contentLayout);
    // The status label gets the shared listener; clicking it writes the registration file.
    this.statusField = new ui.ClickLabel(LayoutUtil.text((byte)9, this.strings));
    this.statusField.setHorizontalAlignment(4);
    ui.ButtonStyles.decorateStatus(this.statusField);
    this.statusField.addMouseListener(mouseListener);
    this.statusField.setPreferredSize(labelSize);
    lastY += 10 + this.statusField.getPreferredSize().height;
    LayoutUtil.placeBelow(this.statusField, serialLabel, this.content, this.contentLayout);
    this.nameField = new ui.TextBox("", true);
    this.nameField.setFont(ui.TextBox.font('m'));
    this.nameField.setPreferredSize(fieldSize);
    LayoutUtil.placeRightOf(this.nameField, this.statusField, this.content, this.contentLayout);
    LayoutUtil.stretchToEast(this.nameField, this.content, this.contentLayout, 2);
    ui.ActionLink licenseLink = new ui.ActionLink("licence");
    licenseLink.addMouseListener(new LicenseLinkListener(LayoutUtil.toHtml(new byte[]{})));
    lastY += 10 + licenseLink.getPreferredSize().height;
    LayoutUtil.placeBelow(licenseLink, this.statusField, this.content, this.contentLayout, 10);
    // With a license loaded, the holder field shows holderName and the name field shows the stored
    // signature. Without one, both get null.
    LicenseInfo license = Editor.license;
    this.licenseField.setText(license != null ? license.holderName(false) : null);
    this.nameField.setText(license != null ? license.licenseSignature : null);
    // Width 300 is fixed, and the height is the summed lastY.
    this.content.setPreferredSize(new Dimension(300, lastY));
    this.aboutButton = new JButton(LayoutUtil.text((byte)10, this.strings));
    ui.ButtonStyles.decorateAbout(this.aboutButton);
    this.closeButton = new JButton(LayoutUtil.text((byte)11, this.strings));
    ui.ButtonStyles.styleClose(this.closeButton);
    // shiftText("") returns "" through its early return, so this button starts with an empty
    // label.
    this.quitButton = new JButton(shiftText(""));
    this.helpButton = new JButton(shiftText(LayoutUtil.text((byte)12, this.strings)));
    ui.ButtonStyles.styleHelp(this.helpButton);
    ui.ButtonStyles.decorateAbout(this.aboutButton);
    ui.ButtonStyles.decorateQuit(this.quitButton);
    this.aboutButton.addMouseListener(mouseListener);
    this.closeButton.addMouseListener(mouseListener);
    this.quitButton.addMouseListener(mouseListener);
    this.helpButton.addMouseListener(mouseListener);
    // Buttons chain left to right as about, close, quit, help. All are bottom-aligned to about,
    // which sits two pixels above the panel's bottom.
    LayoutUtil.placeAt(this.aboutButton, this.buttonPanel, this.buttonLayout, 0);
    this.buttonLayout.putConstraint("South", this.aboutButton, -2, "South", this.buttonPanel);
    LayoutUtil.placeRightOf(this.closeButton, this.aboutButton, this.buttonPanel, this.buttonLayout);
    this.buttonLayout.putConstraint("South", this.closeButton, 0, "South", this.aboutButton);
    LayoutUtil.placeRightOf(this.quitButton, this.closeButton, this.buttonPanel, this.buttonLayout);
    this.buttonLayout.putConstraint("South", this.quitButton, 0, "South", this.aboutButton);
    LayoutUtil.placeRightOf(this.helpButton, this.quitButton, this.buttonPanel, this.buttonLayout);
    this.buttonLayout.putConstraint("South", this.helpButton, 0, "South", this.aboutButton);
    this.buttonPanel.setPreferredSize(new Dimension(300, 30));
  }

  /**
   * Index 0 or 1 picks that message, and any other byte falls back to messages[0]. Either way, the
   * result is shifted.
   */
  public static String localize(String[] messages, byte index) {
    return index >= 0 && index < 2 ? shiftText(messages[index]) : shiftText(messages[0]);
  }

  // Decodes the text; the last character is a checksum, and null is returned when it does not match.
  public static String shiftText(String input) {
    // null or empty input returns "" rather than null, and no checksum is read.
    if (input == null || input.isEmpty()) return "";
    StringBuilder sb = new StringBuilder("");
    char expected = 0;
    char checksum = input.charAt(input.length() - 1);
    expected = 110;

    // Each letter range is mirrored onto itself. In a..f a letter becomes 199 minus its code, so
    // 'a' (97) becomes 'f' (102) and 'c' becomes 'd'. g..m, n..s and t..z do the same with 212,
    // 225 and 238, and other characters pass through unchanged.
    for(int i = 0; i < input.length() - 1; ++i) {
      char c = input.charAt(i);
      if (c >= 'a' && c <= 'f') {
        c = (char)(199 - c);
      } else if (c >= 'g' && c <= 'm') {
        c = (char)(212 - c);
      } else if (c >= 'n' && c <= 's') {
        c = (char)(225 - c);
      } else if (c >= 't' && c <= 'z') {
        c = (char)(238 - c);
      }

      sb.append(c);
      // expected starts at 110 and moves one step toward each output character. For example, an
      // output of "a" moves it from 110 to 109.
      if (c > expected) {
        ++expected;
      } else if (c < expected) {
        --expected;
      }
    }

    String result = sb.toString();
    // The loop stops before the last character, so it is only compared as the checksum. A
    // one-character input therefore yields "" when that character equals 110.
    return expected == checksum ? result : null;
  }
}
