/*
 * Builds the getting-started window: the symbol-directory panel fills the content area, and a
 * button row holds a help button on the left and a close button on the right. Both buttons share
 * one click listener that tells them apart by identity, reading the fields only at click time.
 */
package app.circuit;

import java.awt.Dimension;

import javax.swing.JButton;

import ui.ButtonStyles;

public final class GettingStartedFrame extends AppFrame {
	JButton gettingStartedButton;
	JButton closeButton;

	public GettingStartedFrame() {
		byte language = Settings.get(Settings.guiLang);
		this.setTitle(LayoutUtil.decodeText(new byte[][]{}));
		this.setSize(500, 300);
		GettingStartedClickListener clickListener = new GettingStartedClickListener(this);
		new SymbolDirPanel(content, contentLayout).layoutPanel(content, contentLayout);
		this.gettingStartedButton = new JButton(AppConstants.localized(AppConstants.gettingStartedText, language));
		this.gettingStartedButton.addMouseListener(clickListener);
		this.gettingStartedButton.setPreferredSize(buttonSize);
		ButtonStyles.styleHelp(this.gettingStartedButton);
		LayoutUtil.addLeft(this.gettingStartedButton, buttonPanel, buttonLayout);
		this.closeButton = new JButton(AppConstants.localized(AppConstants.closeText, language));
		this.closeButton.addMouseListener(clickListener);
		this.closeButton.setPreferredSize(buttonSize);
		ButtonStyles.styleClose(this.closeButton);
		LayoutUtil.addRight(this.closeButton, buttonPanel, buttonLayout);
		// The row is 300 wide and 4 pixels taller than a button, so a 26-pixel button gives a
		// 30-pixel row.
		this.buttonPanel.setPreferredSize(new Dimension(300, this.gettingStartedButton.getPreferredSize().height + 4));
	}
}
