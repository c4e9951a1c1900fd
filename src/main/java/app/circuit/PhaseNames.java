package app.circuit;

/** The sweep variables of ngspice's raw files and the units shown beside the legend axis. */
final class PhaseNames {
	static final String[] phases = {"v-sweep", "i-sweep", "res-sweep", "temp-sweep", "frequency", "time"};
	static final String[] labels = {"V", "A", "Ohm", "C", "Hz", "s"};

	private PhaseNames() {
	}
}
