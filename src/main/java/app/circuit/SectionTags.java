package app.circuit;

/** the tags which enclose each section of a library entry */
public final class SectionTags {
	/** section names indexed like {@link TemplateType} */
	public static final String[] names = new String[TemplateType.values().length];

	static {
		for (int i = 0; i < names.length; i++)
			names[i] = TemplateType.values()[i].name();
	}

	private SectionTags() {
	}

	/** @return the line that opens section i, e.g. "&lt;Spice&gt;" */
	public static String openTag(int i) {
		return "<" + names[i] + ">";
	}

	/** @return the line that closes section i, e.g. "&lt;/Spice&gt;" */
	public static String closeTag(int i) {
		return "</" + names[i] + ">";
	}
}
