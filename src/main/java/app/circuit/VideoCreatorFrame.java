/*
 * Builds the video-creation window with one SpringLayout: format combo, output-path field with
 * select button, images-per-second spinner, autoscale checkbox, ffmpeg input and output option
 * fields and four action buttons. The buttons feed one VideoButtonListener, the combo and
 * autoscale box share one FormatActionListener, and the path field feeds PathFieldListener. Those
 * listeners read and write selectedFile and selectedExtension directly and call back into
 * updateFileDisplay, which validates and colours the path field, and updateAutoscale, which locks
 * the checkbox for one format.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import ui.ButtonStyles;
import ui.InputField;

@SuppressWarnings("serial")
public final class VideoCreatorFrame extends JFrame {

	/** the allowed formats */
	static final String[] formatExtensions = {
			"",
			"",
			"",
			"",
			"",
			"",
			""
	};

	/**
	 * Returns the array itself rather than a copy, so a change made through it is also seen by
	 * updateFileDisplay's extension check.
	 */
	public static String[] getFormatExtensions() {
		return formatExtensions;
	}



	/**
	 * Single layout shared by every component; each placement below is a constraint against it.
	 */
	private final SpringLayout layout = new SpringLayout();
	private final Container contentPane;

	/** component that is used to specify where to save the video */
	final InputField videoPathField;

	/**
	 * Prefilled from the VIDEO_INPUT_OPTIONS setting; per its tooltip, blank means the standard
	 * ffmpeg settings.
	 */
	final InputField inputSettingsField;

	final InputField outputSettingsField;

	/**
	 * Lists formatExtensions in array order, so a selected index maps straight back into that
	 * array.
	 */
	final JComboBox formatCombo;

	final JButton selectButton;

	/** create button */
	final JButton createButton;

	/** cancel button */
	final JButton cancelButton;

	/** help button */
	final JButton helpButton;

	/** cmd button */
	final JButton cmdButton;

	JSpinner fpsSpinner;

	private SpinnerNumberModel fpsModel;

	/** the video file */
	File selectedFile = null;

	/** the user may have chosen a video format: here it is */
	String selectedExtension = formatExtensions[1];

	/** checkbox for autoscaling to a usual image size */
	JCheckBox autoscaleBox;


	/**
	 * Listeners are built first so each component can register them as it is created, and
	 * autoscaleBox must exist before the closing updateAutoscale call.
	 */
	public VideoCreatorFrame() {
		super();

		// One mouse listener shared by all five buttons.
		final VideoButtonListener buttonListener = new VideoButtonListener(this);

		// Shared by formatCombo and autoscaleBox; it tells them apart by event source.
		final FormatActionListener actionListener = new FormatActionListener(this);

		setTitle("create a " + AppInfo.getName() + "-Video");
		setSize(530, 270);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		WindowSetup.setupWindow(this);


		contentPane = getContentPane();
		contentPane.setLayout(layout);


		// output format:
		final JLabel formatLabel = new JLabel("Output-Format:");
		contentPane.add(formatLabel);
		layout.putConstraint(SpringLayout.WEST, formatLabel, 2, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, formatLabel, 2, SpringLayout.NORTH, contentPane);


		formatCombo = new JComboBox(formatExtensions);
		// Index 1 matches the initial selectedExtension; selecting before addActionListener keeps
		// the listener from firing for this setup choice.
		formatCombo.setSelectedIndex(1);
		formatCombo.addActionListener(actionListener);
		// The GUI language setting is used as an index into the Texts tooltip array.
		String tooltip = Texts.FORMAT_TOOLTIP[Settings.get(Settings.guiLang)];
		tooltip = LayoutUtil.formatTooltip(tooltip);
		formatCombo.setToolTipText(tooltip);
		layout.putConstraint(SpringLayout.WEST, formatCombo, 2, SpringLayout.EAST, formatLabel);
		layout.putConstraint(SpringLayout.NORTH, formatCombo, 0, SpringLayout.NORTH, formatLabel);
		// Tying the label's south to the combo's south gives both the same vertical span.
		layout.putConstraint(SpringLayout.SOUTH, formatLabel, 0, SpringLayout.SOUTH, formatCombo);
		contentPane.add(formatCombo);



		// select path:

		// button:
		selectButton = new JButton("select");
		selectButton.addMouseListener(buttonListener);
		ButtonStyles.styleBrowse(selectButton);
		contentPane.add(selectButton);
		layout.putConstraint(SpringLayout.WEST, selectButton, 0, SpringLayout.WEST, formatLabel);
		layout.putConstraint(SpringLayout.NORTH, selectButton, 2, SpringLayout.SOUTH, formatCombo);


		// input field:

		videoPathField = new InputField("", true);
		// Every change of the field's document goes through PathFieldListener back into
		// updateFileDisplay.
		videoPathField.getDocument().addDocumentListener(new PathFieldListener(this));

		// try to autoset the output path:
		final String videoDir = FileDialogs.resolvePath(Settings.get(StringSetting.VIDEO_DIR));
		final File firstFile;
		// No suggested path unless the configured video directory exists and a file is open in the
		// editor; otherwise the field shows its placeholder.
		if (!new File(videoDir).isDirectory() || Editor.getOpenFile() == null) {
			firstFile = null;
		} else {
			final String baseName = FileDialogs.removeExtension(Editor.getOpenFile().getName());
			// Suggestion: the open file's name with removeExtension applied, plus
			// selectedExtension, placed in the video directory.
			firstFile = FileDialogs.fileInDir(videoDir, baseName + selectedExtension);
		}
		updateFileDisplay(firstFile);

		contentPane.add(videoPathField);


		// The field spans from the select button's east edge to the window's east edge, matching
		// the button's height.
		layout.putConstraint(SpringLayout.NORTH, videoPathField, 0, SpringLayout.NORTH, selectButton);
		layout.putConstraint(SpringLayout.WEST, videoPathField, 2, SpringLayout.EAST, selectButton);
		layout.putConstraint(SpringLayout.EAST, videoPathField, 0, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.SOUTH, videoPathField, 0, SpringLayout.SOUTH, selectButton);



		// image per second
		fpsModel = new SpinnerNumberModel(30, 1, 120, 1);
		fpsSpinner = new JSpinner(fpsModel);
		final JFormattedTextField spinnerText = ((JSpinner.DefaultEditor) fpsSpinner.getEditor()).getTextField();
		// Text entry is locked, so the value only moves by the arrows and stays inside the model's
		// range.
		spinnerText.setEditable(false);
		spinnerText.setBackground(null);
		contentPane.add(fpsSpinner);
		layout.putConstraint(SpringLayout.NORTH, fpsSpinner, 2, SpringLayout.SOUTH, videoPathField);
		layout.putConstraint(SpringLayout.WEST, fpsSpinner, 0, SpringLayout.WEST, formatLabel);

		final JLabel fpsLabel = new JLabel("images per second");
		contentPane.add(fpsLabel);
		layout.putConstraint(SpringLayout.NORTH, fpsLabel, 0, SpringLayout.NORTH, fpsSpinner);
		layout.putConstraint(SpringLayout.SOUTH, fpsLabel, 0, SpringLayout.SOUTH, fpsSpinner);
		layout.putConstraint(SpringLayout.WEST, fpsLabel, 2, SpringLayout.EAST, fpsSpinner);


		// use this box to activate the autoscale function
		autoscaleBox = new JCheckBox("autoscale to usual image-size");
		contentPane.add(autoscaleBox);
		// Toggling the box only leads to FormatActionListener's updateAutoscale call; the format
		// is left unchanged.
		autoscaleBox.addActionListener(actionListener);
		final String autoScaleTooltip = Texts.AUTOSCALE_TOOLTIP[Settings.get(Settings.guiLang)];
		autoscaleBox.setToolTipText(LayoutUtil.formatTooltip(autoScaleTooltip));

		layout.putConstraint(SpringLayout.NORTH, autoscaleBox, 2, SpringLayout.SOUTH, fpsLabel);
		layout.putConstraint(SpringLayout.WEST, autoscaleBox, 0, SpringLayout.WEST, formatLabel);


		// input and output settings for ffmpeg:


		final String inputSettings = Settings.get(StringSetting.VIDEO_INPUT_OPTIONS);
		final JLabel inputLabel = new JLabel("input settings:");
		inputLabel.setMinimumSize(AppFrame.labelSize);
		final String inputTooltip = "<html>" +
				"input settings for ffmpeg." + "<br>" +
				"When the standard settings shall be used, then you can leave this field blank." + "<br>" +
				"See also help document, chapter \"input and output settings\"." +
				"</html>";
		inputLabel.setToolTipText(inputTooltip);
		contentPane.add(inputLabel);
		LayoutUtil.placeBelow(inputLabel, autoscaleBox, contentPane, layout);

		// Whitespace-only settings are shown as an empty field, not as spaces.
		inputSettingsField = new InputField((SpiceUtil.isBlank(inputSettings) ? "" : inputSettings), true);
		inputSettingsField.setToolTipText(inputTooltip);
		LayoutUtil.placeRightOf(inputSettingsField, inputLabel, contentPane, layout);
		LayoutUtil.stretchToEast(inputSettingsField, contentPane, layout, 2);
		inputSettingsField.setPreferredSize(AppFrame.fieldSize);
		layout.putConstraint(SpringLayout.SOUTH, inputLabel, 0, SpringLayout.SOUTH, inputSettingsField);


		final String outputSettings = Settings.get(StringSetting.VIDEO_OUTPUT_OPTIONS);
		final JLabel outputLabel = new JLabel("output settings:");
		outputLabel.setMinimumSize(AppFrame.labelSize);
		final String outputTooltip = "<html>" +
				"output settings for ffmpeg." + "<br>" +
				"When the standard settings shall be used, then you can leave this field blank." + "<br>" +
				"See also help document, chapter \"input and output settings\"." +
				"</html>";
		outputLabel.setToolTipText(outputTooltip);
		contentPane.add(outputLabel);
		LayoutUtil.placeBelow(outputLabel, inputLabel, contentPane, layout);

		outputSettingsField = new InputField((SpiceUtil.isBlank(outputSettings) ? "" : outputSettings), true);
		LayoutUtil.placeRightOf(outputSettingsField, outputLabel, contentPane, layout);
		LayoutUtil.stretchToEast(outputSettingsField, contentPane, layout, 2);
		outputSettingsField.setPreferredSize(AppFrame.fieldSize);
		outputSettingsField.setToolTipText(outputTooltip);
		layout.putConstraint(SpringLayout.SOUTH, outputLabel, 0, SpringLayout.SOUTH, outputSettingsField);






		// buttons: create, cancel, help, cmd

		createButton = new JButton("create");
		createButton.addMouseListener(buttonListener);
		ButtonStyles.setCreateIcon(createButton);
		contentPane.add(createButton);
		// Button row anchored at the bottom-left; cancel, help and cmd chain eastward from create
		// with 5-pixel gaps and share its top edge.
		layout.putConstraint(SpringLayout.WEST, createButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.SOUTH, createButton, 0, SpringLayout.SOUTH, contentPane);

		cancelButton = new JButton("cancel");
		cancelButton.addMouseListener(buttonListener);
		ButtonStyles.styleClose(cancelButton);
		contentPane.add(cancelButton);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, createButton);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 0, SpringLayout.NORTH, createButton);

		helpButton = new JButton("help");
		helpButton.addMouseListener(buttonListener);
		ButtonStyles.styleHelp(helpButton);
		contentPane.add(helpButton);
		layout.putConstraint(SpringLayout.WEST, helpButton, 5, SpringLayout.EAST, cancelButton);
		layout.putConstraint(SpringLayout.NORTH, helpButton, 0, SpringLayout.NORTH, cancelButton);

		cmdButton = new JButton("cmd");
		cmdButton.addMouseListener(buttonListener);
		ButtonStyles.setCommandIcon(cmdButton);
		contentPane.add(cmdButton);
		layout.putConstraint(SpringLayout.WEST, cmdButton, 5, SpringLayout.EAST, helpButton);
		layout.putConstraint(SpringLayout.NORTH, cmdButton, 0, SpringLayout.NORTH, helpButton);



		// Applies the format lock for the initial selectedExtension, since no combo event has done
		// so yet.
		updateAutoscale();
	}



	/**
	 * sets the selected file and updates {@link #videoPathField}
	 */
	final void updateFileDisplay(final File file) {
		// Stored before validation, so an invalid path is still kept as the selection; the checks
		// below only change how the field looks.
		selectedFile = file;

		if (selectedFile != null) {

			final String toolTipOnMistake;

			boolean fileOK = true;

			final byte lang = Settings.get(Settings.guiLang);

			// check extension:
			boolean extOK = false;
			// Lowercased before the comparison against each formatExtensions entry.
			final String extension = FileDialogs.getExtension(selectedFile.getAbsolutePath()).toLowerCase();
			for (String curr: formatExtensions) {
				if (extension.contentEquals(curr)) {
					extOK = true;
					break;
				}
			}
			// The extension check wins: when both the extension and the directory are wrong, only
			// the extension message is shown.
			if (!extOK) {
				String tipMsg = LayoutUtil.formatTooltip(Texts.INVALID_EXTENSION_MSG[lang]);
				// Appends every allowed extension, space-separated, to the tooltip so the user
				// sees the choices.
				for (String curr: formatExtensions)
					tipMsg += " " + curr;
				toolTipOnMistake = tipMsg;
				fileOK = false;
			// check directory:
			} else if (!selectedFile.getParentFile().isDirectory()) {
				// Reached only with a valid extension; names the missing parent directory on a new
				// line.
				final String tipMsg = LayoutUtil.formatTooltip(Texts.MISSING_DIRECTORY_MSG[lang]);
				toolTipOnMistake = tipMsg + "\n" + selectedFile.getParent();
				fileOK = false;
			} else {
				toolTipOnMistake = null;
			}

			if (!fileOK) {
				videoPathField.setToolTipText(toolTipOnMistake);
				// Yellow marks a rejected path; the text colour is derived from that background so
				// it stays readable.
				videoPathField.setBackground(Color.yellow);
				videoPathField.setForeground(LayoutUtil.contrastColor(videoPathField.getBackground()));
			} else {
				videoPathField.setToolTipText(null);
				videoPathField.setBackground(Color.GREEN);
				videoPathField.setForeground(Color.BLACK);
			}

			// Written last; this edit of the document reaches the field's document listeners,
			// PathFieldListener included.
			videoPathField.setText(selectedFile.getAbsolutePath());
		} else {
			videoPathField.setText("please select a video file");
			videoPathField.setToolTipText(null);
			videoPathField.setBackground(Color.white);
			videoPathField.setForeground(null);
		}

		videoPathField.revalidate();
		videoPathField.repaint();
	}


	/**
	 * selects and greys out {@link #autoscaleBox} for the matching format
	 */
	final void updateAutoscale() {
		// When selectedExtension equals this literal, the box is forced on and greyed; for other
		// formats only the grey is cleared, so a forced tick stays until the user removes it.
		if (selectedExtension.contentEquals("")) {
			autoscaleBox.setSelected(true);
			autoscaleBox.setForeground(Color.GRAY);
		} else {
			autoscaleBox.setForeground(null);
		}
		autoscaleBox.revalidate();
		autoscaleBox.repaint();
	}
}
