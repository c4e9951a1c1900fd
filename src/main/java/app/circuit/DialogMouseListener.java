/*
 * Handles clicks on the registration dialog's controls, dispatching on which component fired the
 * event. The about and help buttons open URLs built from shifted texts. Close disposes the dialog,
 * and quit calls LayoutUtil.quit before disposing. A click on the status field writes a four-line
 * registration file from the current license and the typed name. When a license signature already
 * exists, it first asks the user to confirm. Any other source shows a dialog built from an empty
 * byte array.
 */
package app.circuit;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class DialogMouseListener extends MouseAdapterBase {
  private RegistrationDialog dialog;

  private DialogMouseListener(RegistrationDialog registrationDialog) {
    super();
    this.dialog = registrationDialog;
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    Component component;
    // The event source is stored once in component and compared by identity against each control
    // field of the dialog.
    if (this.dialog.aboutButton == (component = event.getComponent())) {
      String aboutPath = LayoutUtil.text(LabelKeys.ABOUT_URL);
      FileDialogs.openUrl(AppPaths.siteUrl(true) + RegistrationDialog.shiftText(aboutPath));
    } else if (this.dialog.helpButton == event.getComponent()) {
      FileDialogs.openUrl(RegistrationDialog.shiftText(LayoutUtil.text((byte)13, this.dialog.strings)));
    } else if (this.dialog.closeButton == component) {
      this.dialog.dispose();
    } else if (this.dialog.statusField == component) {
      String name = this.dialog.nameField.getText().trim();
      // Each license value has a fallback for when no license is loaded: null for the strings and
      // -1 for the expiry, which later becomes the file's first line.
      String existingSignature = Editor.license == null ? null : Editor.license.licenseSignature;
      String licenseKey = Editor.license == null ? null : Editor.license.holderName(false);
      long expiryMs = Editor.license == null ? -1L : Editor.license.expiryMillis;
      boolean approved;
      // With no existing signature, approval is immediate. Otherwise only picking the third option
      // of the prompt sets it.
      if (!(approved = SpiceUtil.isEmpty(existingSignature))) {
        String message = RegistrationDialog.shiftText(LayoutUtil.text((byte) 3, this.dialog.strings)) + name + RegistrationDialog.shiftText(LayoutUtil.text((byte) 4, this.dialog.strings));
        String title = RegistrationDialog.shiftText(LayoutUtil.text((byte) 5, this.dialog.strings));
        String[] options = new String[]{LayoutUtil.text((byte)6, this.dialog.strings), LayoutUtil.text((byte)7, this.dialog.strings), LayoutUtil.text((byte)8, this.dialog.strings)};
        String[] choices = new String[3];

        for(int i = 0; i < 3; ++i) {
          // each choice its own object: the button picked is known though the hidden texts are equal
          choices[i] = new String(RegistrationDialog.shiftText(options[i]));
        }

        JOptionPane dialog;
        (dialog = new JOptionPane(message, 3, 1)).setOptions(choices);
        JDialog dialog1;
        WindowSetup.setupWindow(dialog1 = dialog.createDialog(title));
        WindowSetup.setupWindow((Window) dialog1);
        dialog1.setModal(true);
        dialog1.setVisible(true);
        // getValue returns the chosen options element itself, so the identity tests below tell the
        // three buttons apart. Closing the window without a button leaves the value null, and
        // approval stays false.
        Object value = dialog.getValue();
        String pick;
        if ((pick = (String)value) != null) {
          if (pick == choices[2]) {
            approved = true;
          } else if (pick != choices[1]) {
            pick.contentEquals(choices[0]);
          }
        }
      }

      if (approved) {
        // One value per line: expiry millis, trimmed key or empty, trimmed name, and the formatted
        // current time. With no license loaded, this gives "-1", an empty line, the name, then the
        // time.
        String content = new StringBuilder(String.valueOf(expiryMs)).append("\n").append(licenseKey == null ? "" : licenseKey.trim()).append("\n").append(name.trim()).append("\n").append(LayoutUtil.formatTime(System.currentTimeMillis())).append("\n").toString();
        File file;
        // The file is written only if the license file's parent directory exists or can be made.
        // Otherwise the click has no visible effect.
        if (LicenseInfo.ensureParentDir(file = new File(AppPaths.resolve(AppPaths.LICENSE_FILE)))) {
          FileDialogs.writeText(content, file, 'n');
          String warning = LayoutUtil.text((byte)1, this.dialog.strings);
          String options = LayoutUtil.text((byte)2, this.dialog.strings);
          ui.Dialogs.showNotice(RegistrationDialog.shiftText(warning), RegistrationDialog.shiftText(options), 1);
        }
      }
    } else if (this.dialog.quitButton == component) {
      LayoutUtil.quit();
      this.dialog.dispose();
    } else {
      ui.Dialogs.showBytes(new byte[0]);
    }
  }

  DialogMouseListener(RegistrationDialog registrationDialog, byte marker) {
    this(registrationDialog);
  }
}
