package app.circuit;

/** the schematic file formats that can be read */
public enum SchematicFormat {
	QUCS, EESCHEMA
}
