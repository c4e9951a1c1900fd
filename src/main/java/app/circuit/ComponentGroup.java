package app.circuit;

import java.awt.Component;
import java.util.LinkedList;

import javax.swing.JLabel;

/** The library entries of one component group (the Group section). */
public final class ComponentGroup {
	private final String name;

	public ComponentGroup(String name) {
		this.name = name;
	}

	/** @return one label per library entry of the group: its model name, its description as tooltip */
	public final Component[] getComponents() {
		LinkedList<Component> list = new LinkedList<>();
		for (String[] entry : ResultLoader.library) {
			String group = entry[TemplateType.Group.ordinal()];
			if (group != null && group.trim().equals(name)) {
				String model = entry[TemplateType.Model.ordinal()];
				JLabel label = new JLabel(model == null ? "?" : model.trim());
				String description = entry[TemplateType.Description.ordinal()];
				label.setToolTipText(description == null ? null : description.trim());
				list.add(label);
			}
		}
		return list.toArray(new Component[0]);
	}
}
