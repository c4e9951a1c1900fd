package app.circuit;

/** Work that a {@link DelegatingTask} hands on to. */
interface Job {
	void run();
}
