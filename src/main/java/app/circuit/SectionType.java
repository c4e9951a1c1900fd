package app.circuit;

/** The sections of a navigation settings (.cns) file that a {@link SaveFilter} may leave out. */
public enum SectionType {
	/** the analysis line */
	ANALYSIS,
	/** the node lines (colours, curves) */
	NODE,
	/** the component lines (text positions, curves, visibility) */
	COMPONENT
}
