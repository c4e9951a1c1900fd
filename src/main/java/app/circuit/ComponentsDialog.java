/*
 * Builds a dialog that stacks the given components top to bottom in a scrolled panel, sized 300 by
 * 400 and placed relative to the editor's main view.
 */
package app.circuit;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Lists the components of a component group. */
@SuppressWarnings("serial")
public final class ComponentsDialog extends JDialog {

	public ComponentsDialog(Component[] components, String title) {
		setTitle(title);
		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		// Components keep their array order; an empty array gives an empty list.
		for (Component c : components)
			list.add(c);
		getContentPane().add(new JScrollPane(list));
		setSize(300, 400);
		setLocationRelativeTo(Editor.mainView);
	}
}
