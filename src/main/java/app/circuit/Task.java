package app.circuit;

/** Work to be executed. */
abstract class Task {
	public abstract void execute();
}
