package app.circuit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

import ui.LabelButton;

/**
 * The side panel: which description texts are drawn at the items, whether the formulas are
 * drawn per step, the colours of the description texts, of the hover box and of a hovered node,
 * and the way back to the top sheet.
 */
@SuppressWarnings("serial")
public final class ViewOptions extends BasePanel {

	/** a switch with its check box */
	static final class Option {
		boolean enabled;
		final JCheckBox box;

		Option(String text, boolean enabled) {
			this.enabled = enabled;
			box = new JCheckBox(text, enabled);
			box.addActionListener(e -> {
				this.enabled = box.isSelected();
				ResultLoader.refresh(ColorScheme.current());
			});
		}
	}

	/** item name, value, further values */
	final Option[] infoFields = { new Option("names", false), new Option("values", true), new Option("all values", false) };
	/** draw the item formulas per step */
	final Option formulaOption = new Option("formulas", true);
	/** colour of the description texts */
	final JLabel textColor = colorLabel("text colour", new Color(0, 0, 160));
	/** colour of the hover box */
	final JLabel hoverColor = colorLabel("hover colour", new Color(255, 200, 0));
	/** colour of a hovered node */
	final JLabel nodeHoverColor = colorLabel("node hover colour", Color.ORANGE);

	public ViewOptions(MainWindow host) {
		super(host);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** @return the number of description texts drawn at the items */
	public final int getTextMode() {
		int n = 0;
		for (Option o : infoFields)
			if (o.enabled)
				n++;
		return n;
	}

	/**
	 * rebuilds the contents
	 * @param expand shown in full, else as a narrow strip
	 * @param preferred width, or the default when not positive
	 */
	public final void rebuild(boolean expand, int preferred) {
		removeAll();
		int height = mainWindow.getHeight();
		if (expand) {
			add(new JLabel("descriptions"));
			for (Option o : infoFields)
				add(o.box);
			add(formulaOption.box);
			add(textColor);
			add(hoverColor);
			add(nodeHoverColor);
			LabelButton top = new LabelButton("top sheet");
			top.setToolTipText("show the top sheet again");
			top.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					ResultLoader.show(Editor.getFile());
					rebuild(true, preferred);
				}
			});
			top.setVisible(Editor.getCircuit() != Editor.getFile());
			add(top);
			setPreferredSize(new Dimension(preferred > 0 ? preferred : 160, height));
		} else {
			LabelButton strip = new LabelButton("...");
			strip.setToolTipText("expand");
			strip.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					rebuild(true, -1);
				}
			});
			add(strip);
			setPreferredSize(new Dimension(20, height));
		}
		revalidate();
		repaint();
	}

	/** a label showing a colour; a click chooses another */
	private static JLabel colorLabel(String text, Color color) {
		JLabel label = new JLabel(text);
		label.setOpaque(true);
		label.setBackground(color);
		label.setForeground(LayoutUtil.contrastColor(color));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Color chosen = JColorChooser.showDialog(label, text, label.getBackground());
				if (chosen != null) {
					label.setBackground(chosen);
					label.setForeground(LayoutUtil.contrastColor(chosen));
					ResultLoader.refresh(ColorScheme.current());
				}
			}
		});
		return label;
	}
}
