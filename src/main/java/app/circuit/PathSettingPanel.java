package app.circuit;

import java.io.File;

import ui.FieldLine;

/**A field line with a title and a text field.*/
final class PathSettingPanel extends FieldLine {
	/**Name of the stored setting.*/
	private final String settingName;

	public PathSettingPanel(PathSettingsDialog parent, String settingName) {

		super("", parent.content, parent.contentLayout);
		this.settingName = settingName;
		initValue(AppPaths.readPathFile(settingName));
	}

	@Override
	public final boolean isClearable() {return false;}

	@Override
	public final boolean isEditable() {return true;}

	@Override
	public final void saveValue(String path) {
		String dirPath = AppPaths.programPathDirectory(true);
		FileDialogs.write(path, new File(dirPath, settingName + ".txt"));
	}
}
