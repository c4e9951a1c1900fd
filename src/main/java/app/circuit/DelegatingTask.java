package app.circuit;

/**
 * Simple Task that delegates to Job {@link #delegate}
 */
final class DelegatingTask extends Task {
  private Job delegate;

  DelegatingTask(Job delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void execute() {
    // A null job is accepted by the constructor and only fails here, when execute runs.
    this.delegate.run();
  }
}
