package ui;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import app.circuit.FileDialogs;

/**
 * The message and confirm dialogs of the program (JOptionPane). A byte[] argument is a hidden text:
 * its dialog is shown without that text.
 */
public final class Dialogs {

	private Dialogs() {}

	/** shows a message dialog */
	private static void message(String message, String title, int type, Component parent) {
		JOptionPane.showMessageDialog(parent, message, title == null ? "" : title, type);
	}

	/** shows the message with the given file; the file can be opened from the dialog */
	private static void withFile(String message, String title, int type, File file, Dimension size) {
		String text = message + "\n\n" + (file == null ? "" : file.getAbsolutePath());
		if (file == null) {
			message(text, title, type, null);
			return;
		}
		String[] options = {"OK", "open file"};
		JOptionPane pane = new JOptionPane(text, type, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
		JDialog dialog = pane.createDialog(title == null ? "" : title);
		if (size != null) dialog.setSize(size);
		dialog.setVisible(true);
		dialog.dispose();
		if (options[1].equals(pane.getValue())) FileDialogs.open(file.getAbsolutePath());
	}

	/** plain message */
	public static void show(String message) {
		message(message, null, JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** message with a title */
	public static void show(String message, String title) {
		message(message, title, JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** message with a title, over the given parent (null: no parent) */
	public static void show(String message, String title, Component parent) {
		message(message, title, JOptionPane.WARNING_MESSAGE, parent);
	}

	/** message with a title and a JOptionPane message type */
	public static void show(String message, String title, int type) {
		message(message, title, type, null);
	}

	/** message whose title is a hidden text */
	public static void show(String message, byte[] hiddenTitle, int type) {
		message(message, "", type, null);
	}

	/** message between two hidden texts */
	public static void show(String message, byte[] hiddenBefore, int type, byte[] hiddenAfter) {
		message(message, "", type, null);
	}

	/** hidden message */
	public static void show(byte[] hiddenMessage) {
		message("", "", JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** notice with a title */
	public static void showNotice(String message, String title, int type) {
		message(message, title, type, null);
	}

	/** hidden message */
	public static void showBytes(byte[] hiddenMessage) {
		message("", "", JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** hidden message */
	public static void showMessage(byte[] hiddenMessage) {
		message("", "", JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** hidden message with a hidden title */
	public static void showMessage(byte[] hiddenMessage, byte[] hiddenTitle) {
		message("", "", JOptionPane.ERROR_MESSAGE, null);
	}

	/** a text to read */
	public static void showText(String text) {
		message(text, null, JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** help about the given item; the help text is hidden */
	public static void showHelp(String item, byte[] hiddenHelp) {
		message(item, "", JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** a message between two hidden texts */
	public static void showEncoded(String message, byte[] hiddenBefore, int type, byte[] hiddenAfter) {
		message(message, "", type, null);
	}

	/** error about the given item; the explanation is hidden */
	public static void showError(String item, byte[] hiddenMessage) {
		message(item, "", JOptionPane.ERROR_MESSAGE, null);
	}

	/** error with a title */
	public static void error(String message, String title) {
		message(message, title, JOptionPane.ERROR_MESSAGE, null);
	}

	/** an error report */
	public static void report(String message) {
		message(message, "", JOptionPane.ERROR_MESSAGE, null);
	}

	/** a hidden error report */
	public static void report(byte[] hiddenMessage) {
		message("", "", JOptionPane.ERROR_MESSAGE, null);
	}

	/** a hidden message about an action */
	public static void execute(byte[] hiddenMessage) {
		message("", "", JOptionPane.WARNING_MESSAGE, null);
	}

	/** message naming a file that can be opened from the dialog */
	public static void showWithFile(String message, String title, int type, File file) {
		withFile(message, title, type, file, null);
	}

	/** as {@link #showWithFile}, in a dialog of the given size */
	public static void showWithFileSized(String message, String title, int type, File file, int width, int height) {
		withFile(message, title, type, file, new Dimension(width, height));
	}

	/** yes/no question; @return JOptionPane.YES_OPTION (0) for yes */
	public static int ask(String message, String title) {
		return JOptionPane.showConfirmDialog(null, message, title == null ? "" : title, JOptionPane.YES_NO_OPTION);
	}
}
