/*
 * Holds a component array so a click listener can open it later.
 */
package app.circuit;

import java.awt.Component;

final class ComponentHolder {
	
	Component components[] = null;
	
	ComponentHolder(Component[] components) {
		this.components = components;
	}
	
}
