package app.circuit;

/** A component placed on a sheet, matched to a library entry. */
public final class ComponentItem extends PlacedItem {
	/** the schematic type, e.g. "R" (QUCS) or "Device:R" (EESCHEMA) */
	final String typeName;
	/** the library entry, one text per {@link TemplateType}; null while no model is set */
	public String[] model;
	/** the directive lines of the Spice section, placeholders filled */
	public String spiceModel = "";
	/** the element lines of the Spice section, placeholders and node numbers filled */
	public String spiceIndividual = "";

	public ComponentItem(String typeName, Circuit owner) {
		this.typeName = typeName;
		this.owner = owner;
	}

	@Override
	public final char getType() {
		return 'c';
	}

	@Override
	public final String getTypeName() {
		return typeName;
	}

	@Override
	public final String getModel() {
		String name = section(TemplateType.Model).trim();
		return name.isEmpty() ? typeName : name;
	}

	/**
	 * @param translated in the second language when that is the GUI language and the entry has it
	 * @throws IllegalStateException without a model
	 */
	public final String getDescription(boolean translated) {
		if (model == null)
			throw new IllegalStateException("no model for " + name);
		String text = section(TemplateType.Translation);
		return translated && Settings.get(Settings.guiLang) == Languages.GERMAN.ordinal() && !text.trim().isEmpty() ? text.trim() : section(TemplateType.Description).trim();
	}

	/** @return the entry's component group, or null if it names none */
	public final ComponentGroup getComponentGroup() {
		String group = section(TemplateType.Group).trim();
		return group.isEmpty() ? null : new ComponentGroup(group);
	}

	final String section(TemplateType type) {
		return model == null || model[type.ordinal()] == null ? "" : model[type.ordinal()];
	}

	/**
	 * Fills the Spice section in: directive lines (".model" ...) go to spiceModel, element lines
	 * to spiceIndividual, with names, values (blanks removed) and the node number of each pin.
	 */
	final void resolveSpice() {
		String[] plain = new String[values.length];
		for (int i = 0; i < values.length; i++)
			plain[i] = values[i].replaceAll("\\s+", "");
		String text = cleanUp(section(TemplateType.Spice));
		for (Pin pin : pins)
			text = text.replace("[" + pin.name + "]", pin.node == null ? "NC_" + name + "_" + pin.name
					: String.valueOf(pin.node.index));
		text = resolve(text.replace("[value]", getValue().replaceAll("\\s+", "")), plain);
		StringBuilder directives = new StringBuilder(), elements = new StringBuilder();
		for (String ln : text.split("\n"))
			if (!ln.isEmpty())
				(SpiceKeywords.isDirective(ln.split("\\s+")[0]) ? directives : elements).append(ln).append("\n");
		spiceModel = directives.toString();
		spiceIndividual = elements.toString();
	}
}
