package app.circuit;

import javax.swing.JComponent;
import javax.swing.JLabel;

import ui.HeaderPanel;

/**A dialog for editing external program locations.*/
public final class PathSettingsDialog extends AppFrame {

	/**Names of the external programs whose paths can be changed by this dialog.*/
	private String[] settingNames;

	/**Create a new dialog for changing path names of important external programs.*/
	public PathSettingsDialog() {
		settingNames = new String[ExternalProgram.values().length];
		for (int i = 0; i < settingNames.length; i++) {
			settingNames[i] = ExternalProgram.values()[i].name().toLowerCase().trim();
		}
		JComponent topPanel = new HeaderPanel(
				"you can set the paths by entering them into the fields and then clicking on the save button",
				"set paths of external programs", (byte) 1);

		for (int i = 0; i < settingNames.length; i++) {

			final String name = settingNames[i];
			JLabel title = new JLabel(name + ":");
			LayoutUtil.placeBelow(title, topPanel, content, contentLayout);
			PathSettingPanel panel = new PathSettingPanel(this, name);
			panel.attachLabel(title);
			topPanel = (JComponent) panel.bottomComponent();
		}
	}
}
