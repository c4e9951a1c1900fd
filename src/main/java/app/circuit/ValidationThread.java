/*
 * Reads the license on its own thread and compares the length of the request's first part with the
 * reader's cache index. When the index is positive and below that length, it shows a limit message
 * naming the current state, then completes the request. Otherwise it does nothing further.
 */
package app.circuit;

public final class ValidationThread extends Thread {
  private Solution request;

  public ValidationThread(Solution request) {
    this.request = request;
  }

  @Override
  public final void run() {
    LicenseFileReader reader = new LicenseFileReader();
    int length = this.request.parts[0].length;
    int status;
    // For example, cacheIndex 5 with length 8 takes this branch, while a cacheIndex of 0 never
    // does.
    if (length > reader.cacheIndex && reader.cacheIndex > 0) {
      byte[] prefix = {};
      byte[] suffix = {};
      int limit = reader.cacheIndex;
      int stateIndex = LicenseFileReader.findStateIndex(reader.state);
      ui.Dialogs.showEncoded(TextCodec.limitMessage(length, limit, TextCodec.encode(StateTable.stateNames[stateIndex])), prefix, -1, suffix);
      status = 0;
    } else {
      status = 1;
    }

    if (status == 0) {
      this.request.complete();
    }

  }
}
