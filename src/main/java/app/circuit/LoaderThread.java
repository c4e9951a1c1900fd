/*
 * Builds a LicenseInfo off the calling thread and stores it in Editor.license.
 */
package app.circuit;

public final class LoaderThread extends Thread {
  @Override
  public final void run() {
    Editor.license = new LicenseInfo();
  }
}
