package app.circuit;

/** Hidden tooltips of the external program paths, one per language. */
final class ToolTips {
	static final byte[][] pathTipsNgspice = {{}, {}};
	static final byte[][] pathTipsFfmpeg = {{}, {}};
	static final byte[][] installedTips = {{}, {}};
	static final byte[][] missingTips = {{}, {}};

	private ToolTips() {
	}
}
