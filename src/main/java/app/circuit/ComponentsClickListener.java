/*
 * On each click, opens and shows a new dialog listing the components kept in the holder, titled
 * with the localized show-components string.
 */
package app.circuit;

import java.awt.event.MouseEvent;

final class ComponentsClickListener extends MouseAdapterBase {
	ComponentsClickListener(ComponentHolder peer) {
		this.peer = peer;
	}
	
	private ComponentHolder peer;
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		String title = Strings.get(StringKeys.SHOW_COMPONENTS);
		ComponentsDialog componentsDialog = new ComponentsDialog(peer.components, title);
		componentsDialog.setVisible(true);
	}
}
