package app.circuit;

import java.awt.event.MouseEvent;

/** Opens a help page on a click. */
final class HelpPageListener extends MouseAdapterBase {

	/** the page's name in the help folder */
	private final String page;

	HelpPageListener(String page) {
		this.page = page;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		FileDialogs.openHelpPage(page);
	}
}
