/*
 * Reads the license file at construction and reduces it to a state byte and a cache index. When
 * the file is absent, its directory is created and a default file is read instead. The default
 * also replaces a file whose key is empty, counts more than one field, or fails
 * LayoutUtil.isValid. Expiry checks and LicenseVerifier then choose a target state, which
 * applyState maps through StateTable. Any exception yields target 0.
 */
package app.circuit;

import java.io.File;
import java.io.FileNotFoundException;

public final class LicenseFileReader {
  /**
   * state and cacheIndex are the results that callers read after construction.
   */
  byte state;
  int cacheIndex;
  private String[] lines;
  private long expiryTime;
  private String licenseKey;
  private String owner;

  public LicenseFileReader() {
    File file = new File(AppPaths.resolve(AppPaths.LICENSE_FILE));

    try {
      if (!file.isFile()) {
        boolean success = true;
        File parent;
        // If the directory cannot be made, a message is shown and state 0 is applied without
        // reading any file.
        if ((parent = file.getParentFile()).isDirectory()) {
          success = true;
        } else if (parent.mkdirs()) {
          success = true;
        } else {
          ui.Dialogs.showMessage(TextCodec.encode(file.getAbsolutePath()), TextCodec.encode(TextCodec.DEFAULT_TEXT));
          success = false;
        }

        if (!success) {
          this.applyState((byte)0);
          return;
        }

        file = LayoutUtil.defaultFile(false);
      }

      loadFile(file);
      if (SpiceUtil.isEmpty(licenseKey)) {
        loadFile(LayoutUtil.defaultFile(false));
      }

      // The checks run in sequence, and each reload overwrites every field, so later checks test
      // the default file's values.
      if (LayoutUtil.countFields(licenseKey) > 1) {
        loadFile(LayoutUtil.defaultFile(false));
      }

      if (!LayoutUtil.isValid(licenseKey, expiryTime)) {
        loadFile(LayoutUtil.defaultFile(false));
      }

      boolean licenseValid = true;
      long now = System.currentTimeMillis();
      // An expiry later than now clears validity and shows both times. An expiry at or below the
      // fixed constant also clears it.
      if (expiryTime > now) {
        licenseValid = false;
        TextWriter sb;
        (sb = new TextWriter()).writeBytes(new byte[0]);
        sb.writeLong(expiryTime);
        sb.writeBytes(new byte[0]);
        sb.writeLong(now);
        ui.Dialogs.showText(sb.buffer.toString());
      }

      if (expiryTime <= 1629378672327L) {
        licenseValid = false;
        TextWriter sb;
        (sb = new TextWriter()).writeBytes(new byte[0]);
        sb.writeLong(1629378672327L);
        sb.writeBytes(new byte[0]);
        sb.writeLong(expiryTime);
        ui.Dialogs.showText(sb.buffer.toString());
      }

      byte stateResult = 0;
      // Verification runs only when both time checks passed and an owner is present. Otherwise the
      // target stays 0.
      if (licenseValid && !SpiceUtil.isEmpty(owner)) {
        stateResult = LicenseVerifier.verify(licenseKey, owner);
      }

      this.applyState(stateResult);
    } catch (Exception e) {
      this.applyState((byte)0);
    }

  }

  private void loadFile(File file) throws FileNotFoundException {
    lines = SpiceUtil.readLines(file);

    try {
      expiryTime = LayoutUtil.parseTime(lines[0].trim());
    } catch (NumberFormatException | IndexOutOfBoundsException ex) {
      expiryTime = -1L;
    }

    try {
      licenseKey = lines[1].toLowerCase().trim();
    } catch (IndexOutOfBoundsException ex) {
      licenseKey = null;
    }

    try {
      owner = lines[2].trim();
    } catch (IndexOutOfBoundsException ex) {
      owner = null;
    }

    try {
      LayoutUtil.parseTime(lines[3].trim());
    } catch (IndexOutOfBoundsException ex) {
      owner = null;
    }

  }

  private void applyState(byte targetState) {
    while(true) {
      // If idx falls outside StateTable's arrays, the loop retries with target 0.
      int idx = findStateIndex(targetState);

      try {
        state = (byte) StateTable.states[idx];
        StateTable.mixA(idx);
        StateTable.mixB(idx);
        StateTable.mixC(idx);
        cacheIndex = StateTable.lookup(idx);
        byte[] keys = StateTable.keys;
        return;
      } catch (IndexOutOfBoundsException e) {
        targetState = 0;
      }
    }
  }

  /**
   * Scans the first seven entries. A value that is not found maps to row 0, the same as the first
   * entry.
   */
  static int findStateIndex(byte value) {
    for (int row = 0; row < 7; row++) {
      if (StateTable.states[row] == value) {
        return row;
      }
    }
    return 0;
  }
}
