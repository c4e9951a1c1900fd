/*
 * Builds the side panel for the selected circuit element, either as a narrow collapsed strip or as
 * an expanded view whose widgets depend on whether the element is nothing, a subsheet, an
 * analysis, a wire, a component or something else. showSelection and refresh both go through
 * rebuild, which clears the panel and lays out new widgets with SpringLayout inside a scroll pane.
 * Component views attach spinner and document listeners that write the label offset back to the
 * item. The static instance gives listeners a way back to the panel, and describe renders any
 * element as key=value text for the panel and the help dialog.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import ui.FieldLabel;
import ui.LabelButton;
import ui.LinkLabel;
import ui.ButtonStyles;
import ui.Note;
import ui.Row;
import ui.SpinnerRow;
import ui.TextPane;

/** panel which shows the properties of the selected item */
@SuppressWarnings("serial")
public final class PropertiesPanel extends BasePanel {
	
	/**
	 * Preferred size of the color, node, group and datasheet buttons; its 30-pixel height also
	 * feeds the estimated content height of component views.
	 */
	private static final Dimension buttonSize = new Dimension(194, 30);
	
	/** current item */
	CircuitElement item;
	/** one row per connection */
	Row fieldRows[];
	
	private LabelButton headerLabel;
	private LabelButton tooltipLabel;
	
	/**
	 * colorButton is package-visible so ColorClickListener can compare the click source with it;
	 * both buttons keep their last value across rebuilds that do not recreate them.
	 */
	LabelButton subsheetButton;
	LabelButton colorButton;
	/**
	 * Set only while a component view is shown; rebuild resets them to null so updateSpinnerModels
	 * skips spinners of a discarded view.
	 */
	private SpinnerRow xField = null;
	private SpinnerRow yField = null;
	private ComponentHolder componentList = null;
	
	/**
	 * Layout of the panel itself, kept because every rebuild adds constraints to it for the
	 * header, tooltip label and scroll pane.
	 */
	private SpringLayout springLayout;

	/** update step size and range of spinner controls */
	public final void updateSpinnerModels() {
		// Scale factors are read on every call, so the steps follow the zoom at that moment.
		float zoomx = Scaling.getScaleX();
		float zoomy = Scaling.getScaleY();
		// avoid step=0 when zooming out
		if (xField != null) {
			// The step is two scaled units: at zoom 0.5 it is 4, while at zoom 4 the cast of 0.5
			// gives 0 and atLeast raises it to 1.
			int step = LayoutUtil.atLeast(1, Math.abs((int)(2f / zoomx)));
			// A new model replaces the old one, starting at the row's current value and allowing
			// the full int range.
			SpinnerNumberModel xModel = new SpinnerNumberModel(xField.value(), Integer.MIN_VALUE, Integer.MAX_VALUE, step);
			xField.spinner.setModel(xModel);
		}
		if (yField != null) {
			int step = LayoutUtil.atLeast(1, Math.abs((int)(2f / zoomy)));
			SpinnerNumberModel yModel = new SpinnerNumberModel(yField.value(), Integer.MIN_VALUE, Integer.MAX_VALUE, step);
			yField.spinner.setModel(yModel);
		}
	}
	
	/** PropertiesPanel(MainWindow host) constructor
	 * @param host frame
	 */
	public PropertiesPanel(MainWindow host) {
		super(host);
		springLayout = new SpringLayout();
		setLayout(springLayout);
		// Records the newest panel as the shared instance that listeners use to revalidate and
		// repaint.
		instance = this;
	}
	
	/** rebuild the contents
	 * @param expand whether it should be expanded
	 * @param preferred preferred new width
	 */
	public final void rebuild(boolean expand, int preferred) {
		// Every rebuild starts empty; clearing these references keeps a view without spinners or a
		// group from leaving stale ones behind.
		removeAll();
		componentList = null;
		xField = null;
		yField = null;
		
		if (expand) {
			
			Dimension size28 = new Dimension(getWidth() - 4, 28);
			headerLabel = new LabelButton("", springLayout);
			// Puts the header text in a tooltip when the label can show one, otherwise as visible
			// text.
			if (LinkLabel.canShowTooltip(headerLabel)) {
				headerLabel.setToolTipText(Strings.get(StringKeys.HEADER));
			} else {
				headerLabel.setText(Strings.get(StringKeys.HEADER));
			}
			headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			LayoutUtil.anchor(headerLabel, this, springLayout);
			// Fixes the header's west edge 98 pixels left of its east edge, giving it a 98-pixel
			// width.
			springLayout.putConstraint(SpringLayout.WEST, headerLabel, -98, SpringLayout.EAST, headerLabel);
			
			tooltipLabel = new LabelButton(null, springLayout);
			if (LinkLabel.canShowTooltipWhenEmpty(tooltipLabel)) {
				tooltipLabel.setToolTipText(Strings.get(StringKeys.TOOLTIP));
			} else {
				tooltipLabel.setText(Strings.get(StringKeys.TOOLTIP));
			}
			LayoutUtil.placeTop(tooltipLabel, this, springLayout);
			// The tooltip label ends 2 pixels left of the header, so the two share the top row.
			springLayout.putConstraint(SpringLayout.EAST, tooltipLabel, -2, SpringLayout.WEST, headerLabel);
			
			initLabel(tooltipLabel);
			
			byte lang = Settings.get(Settings.guiLang);
			Dimension dim = null;
			// A non-positive width, such as the -1 passed by showSelection, falls back to 200
			// pixels; the height always follows the main window.
			if (preferred <= 0) {
				dim = new Dimension(200, mainWindow.getHeight());
			} else {
				dim = new Dimension(preferred, mainWindow.getHeight());
			}
			setPreferredSize(dim);
			
			// ---- start build panel ----
			Container content = new Container();
			SpringLayout contentLayout = new SpringLayout();
			content.setLayout(contentLayout);
			// Width and height for the content's preferred size, which decides when the scroll
			// pane shows scrollbars.
			int contentSize[] = new int[2];
			// Reached when rebuild expands with no selection, as refresh can; showSelection
			// collapses the panel for null instead.
			if (item == null) {
				LayoutUtil.placeAt(new TextPane("please select a component or wire"), content, contentLayout, 0);
				contentSize[0] = 10;
				contentSize[1] = 10;
			} else if (item.isSubsheet()) {
				subsheetButton = new LabelButton("view subsheet", springLayout);
				subsheetButton.addMouseListener(new SubsheetClickListener(this));
				LayoutUtil.placeAt(subsheetButton, content, contentLayout, 0);
				LayoutUtil.stretchToEast(subsheetButton, content, contentLayout, 2);
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeBelow(describe, subsheetButton, content, contentLayout);
				contentLayout.putConstraint(SpringLayout.EAST, describe, 0, SpringLayout.EAST, content);
				// Size comes from the description text plus the button height and the 2-pixel gap
				// above the text.
				contentSize = describe.textSize();
				contentSize[1] += subsheetButton.getHeight() + 2;
			} else if (item.isAnalysis()) {
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeAt(describe, content, contentLayout, 0);
				contentLayout.putConstraint(SpringLayout.EAST, describe, 0, SpringLayout.EAST, content);
				contentSize[0] = 10;
				contentSize[1] = 10;
			} else if (item.isWire()) {
				Wire wire = (Wire) item;
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeAt(describe, content, contentLayout, 0);
				contentLayout.putConstraint(SpringLayout.EAST, describe, 0, SpringLayout.EAST, content);
				colorButton = new LabelButton(LayoutUtil.localize(Labels.COLOR_BUTTON[lang]));
				colorButton.setPreferredSize(buttonSize);
				ButtonStyles.styleAsButton(colorButton);
				Node node = wire.node;
				// When the hover thread targets this wire's node, the button takes the thread's
				// stored original color instead of the node's current color.
				if ((Editor.hoverThread != null) && (node == Editor.hoverThread.getNodeTarget())) {
					colorButton.setBackground(Editor.hoverThread.getOriginalColor());
				} else {
					colorButton.setBackground(wire.node.color);
				}
				colorButton.setForeground(LayoutUtil.contrastColor(colorButton.getBackground(), new Color[] {Color.BLACK, Color.WHITE}));
				colorButton.addMouseListener(new ColorClickListener(this));
				LayoutUtil.placeBelow(colorButton, describe, content, contentLayout);
				LayoutUtil.stretchToEast(colorButton, content, contentLayout, 2);
				LabelButton editName = new LabelButton(LayoutUtil.localize(Labels.NODE_BUTTON[lang]), springLayout);
				ButtonStyles.styleAsLabel(editName);
				editName.setPreferredSize(buttonSize);
				LayoutUtil.placeBelow(editName, colorButton, content, contentLayout);
				LayoutUtil.stretchToEast(editName, content, contentLayout, 2);
				editName.addMouseListener(new NodeClickListener(this));
				// A wire gets exactly one connection row, marked special when its node is ground.
				fieldRows = new Row[1];
				boolean special = CircuitElement.isGround(node);
				fieldRows[0] = new ConnectionRow(this, LayoutUtil.toText(new byte[][]{}), special);
				fieldRows[0].addTo(editName, content, contentLayout);
				FieldLabel lastField = fieldRows[0].field;
				LayoutUtil.stretchToEast(lastField, content, contentLayout, 2);
				
				contentSize[0] = 10;
				contentSize[1] = 10;
			} else if (item.isComponent()) {
				ComponentItem part = (ComponentItem) item;
				
				String description = null;
				JComponent lastLabel = null;
				byte mode;
				// Mode 0 skips descriptions; other modes try the true variant first, fall back to
				// the false one, and leave null if both throw.
				if ((mode = Settings.get(SettingKeys.DESCRIPTION_MODE)) != 0) {
					try {
						description = part.getDescription(true);
					} catch (Exception e) {
						try {
							description = part.getDescription(false);
						} catch(Exception e2) {
							description = null;
						}
					}
				}
				if (description != null) {
					// Modes 1 and 4 show the text as a TextPane, modes 2 and 5 as a Note; any
					// other nonzero mode builds no description widget.
					if ((mode == 1 || mode == 4)) {
						TextPane htmlDescription = new TextPane(description);
						LayoutUtil.placeTop(htmlDescription, content, contentLayout);
						htmlDescription.setSize(buttonSize.width, Short.MAX_VALUE);
						lastLabel = htmlDescription;
					} else if ((mode == 2 || mode == 5)) {
						Note plainDescription = new Note(description, "component description", (byte) 1);
						LayoutUtil.placeTop(plainDescription, content, contentLayout);
						lastLabel = plainDescription;
					}
				}
				
				LinkLabel datasheet = null;
				try {
					// Any value whose name contains "datasheet" in any letter case and holds a
					// link gets a LinkLabel; with several matches, the last one is what later
					// widgets anchor to.
					for (int i = 0; i < part.getValueNames().length; i++) {
						if (part.getValueNames()[i].toLowerCase().contains("datasheet")) {
							if (SpiceUtil.isLink(part.getValues()[i])) {
								datasheet = new LinkLabel(part.getValues()[i], "datasheet", "doku");
								if (lastLabel != null) {
									LayoutUtil.placeBelow(datasheet, lastLabel, content, contentLayout);
								} else {
									LayoutUtil.placeTop(datasheet, content, contentLayout);
								}
								datasheet.setPreferredSize(buttonSize);
							}
						}
					}
				} catch (Exception e) {
				}
				
				componentList = null;
				ComponentGroup group = part.getComponentGroup();
				
				Component groupButton = null;
				// A single group component is placed directly; two or more are replaced by a
				// header button that opens them in a dialog through the shared holder.
				if (group != null) {
					Component[] components = group.getComponents();
					if ((components != null) && (components.length > 0)) {
						componentList = new ComponentHolder(components);
						if (components.length == 1) {
							groupButton = components[0];
						} else {
							LabelButton openList = new LabelButton(Strings.get(StringKeys.SHOW_COMPONENTS));
							ButtonStyles.styleAsHeader(openList);
							openList.addMouseListener(new ComponentsClickListener(componentList));
							groupButton = openList;
						}
						// Each widget anchors below the nearest one actually built: datasheet,
						// then description, else the top.
						if (datasheet != null) {
							LayoutUtil.placeBelow(groupButton, datasheet, content, contentLayout);
						} else if (lastLabel != null) {
							LayoutUtil.placeBelow(groupButton, lastLabel, content, contentLayout);
						} else {
							LayoutUtil.placeTop(groupButton, content, contentLayout);
						}
						groupButton.setPreferredSize(buttonSize);
						LayoutUtil.stretchToEast(groupButton, content, contentLayout, 2);
					}
				}
				
				// one row per connection
				fieldRows = new ConnectionRow[part.pins().length];
				// The first row hangs below the lowest optional widget (group, datasheet,
				// description, or the top via null); later rows hang below the previous row's
				// label.
				for (int i = 0; i < fieldRows.length; i++) {
					String caption = part.pins()[i].name;
					boolean special = CircuitElement.isConnected(part.pins()[i]);
					fieldRows[i] = new ConnectionRow(this, caption + LayoutUtil.toText(new byte[][]{}), special);
					if (i == 0) {
						if (groupButton != null) {
							fieldRows[i].addTo(groupButton, content, contentLayout);
						} else if (datasheet != null) {
							fieldRows[i].addTo(datasheet, content, contentLayout);
						} else if (lastLabel != null) {
							fieldRows[i].addTo(lastLabel, content, contentLayout);
						} else {
							fieldRows[i].addTo(null, content, contentLayout);
						}
					} else {
						fieldRows[i].addTo(fieldRows[i - 1].label, content, contentLayout);
					}
					// Fields are pinned 2 pixels inside the panel's east edge, not the content's.
					contentLayout.putConstraint(SpringLayout.EAST, fieldRows[i].field, -2, SpringLayout.EAST, this);
				}
				JLabel lastRow;
				// With zero pins, index -1 throws and lastRow becomes null, which is what
				// xField.addTo then receives.
				try {
					lastRow = fieldRows[fieldRows.length - 1].label;
				} catch (ArrayIndexOutOfBoundsException e) {
					lastRow = null;
				}
				
				int x = (int) part.textOffset.x;
				int y = (int) part.textOffset.y;
				
				ValueSpinnerListener spinnerChange = new ValueSpinnerListener(part);
				xField = new SpinnerRow("xtext", x);
				yField = new SpinnerRow("ytext", y);
				// Must run after both rows exist, since it replaces their models with steps sized
				// to the zoom.
				updateSpinnerModels();
				
				Dimension dimSpinner = new Dimension(80, 20);
				xField.spinner.setPreferredSize(dimSpinner);
				xField.label.setPreferredSize(dimSpinner);
				yField.spinner.setPreferredSize(dimSpinner);
				yField.label.setPreferredSize(dimSpinner);
				
				xField.addTo(content, lastRow, contentLayout);
				yField.addTo(content, xField.label, contentLayout);
				
				// One listener serves both spinners and tells them apart by their tooltip text,
				// compared with xtext and ytext.
				xField.addChangeListener(spinnerChange);
				yField.addChangeListener(spinnerChange);
				
				CoordinateFieldListener docX = new CoordinateFieldListener(
					'x', part, xField
				);
				CoordinateFieldListener docY = new CoordinateFieldListener(
					'y', part, yField
				);
				// Typed text is applied by one listener per axis, separately from arrow changes.
				xField.addDocumentListener(docX);
				yField.addDocumentListener(docY);
				FieldLabel lastField = yField.label;
				
				LabelButton details = new LabelButton("component details");
				ButtonStyles.styleAsDetails(details);
				details.addMouseListener(new InfoClickListener(this, item));
				
				details.setPreferredSize(size28);
				LayoutUtil.placeBelow(details, lastField, content, contentLayout);
				LayoutUtil.stretchToEast(details, content, contentLayout, 2);
				
				JLabel above = details;
				Dimension itemSize = new Dimension(1, 18);
				// Names and values are read by the same index, so there must be at least as many
				// names as values; each row hangs below the details button or the previous row.
				for (int i = 0; i < part.getValues().length; i++) {
					String text = part.getValueNames()[i] + "=" + part.getValues()[i];
					boolean shown = part.isVisible(i);
					ValueRow valueRow = new ValueRow(text, shown, part, i);
					valueRow.addTo(above, content, contentLayout);
					above = valueRow.label;
					valueRow.field.setPreferredSize(itemSize);
					LayoutUtil.stretchToEast(valueRow.field, content, contentLayout, 2);
				}
				// The height is an estimate: 3 pins and 4 values give 3*(30+2) + 18*4 = 96 + 72 =
				// 168 pixels, with the width fixed at 198.
				contentSize[0] = 198;
				contentSize[1] = (fieldRows.length * (buttonSize.height + 2)) + (itemSize.height * part.getValues().length);				
				contentLayout.putConstraint(SpringLayout.EAST, content, 0, SpringLayout.EAST, this);
				contentLayout.putConstraint(SpringLayout.WEST, content, 0, SpringLayout.WEST, this);
			} else {
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeTop(describe, content, contentLayout);
				contentSize = describe.textSize();
			}
			content.setPreferredSize(new Dimension(contentSize[0], contentSize[1]));
			// ---- finish build panel ----
			
			
			// give it a scrollpane and place it below the tooltip label
			JScrollPane scroll = new JScrollPane(content, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			// The scroll pane fills the panel to its east and south edges, starting below the
			// tooltip label.
			springLayout.putConstraint(SpringLayout.EAST, scroll, 0, SpringLayout.EAST, this);
			springLayout.putConstraint(SpringLayout.SOUTH, scroll, 0, SpringLayout.SOUTH, this);
			LayoutUtil.placeBelow(scroll, tooltipLabel, this, springLayout);
		} else {
			// Collapsed, the panel is a 20-pixel strip whose header label, pinned on all four
			// sides, fills it.
			setPreferredSize(new Dimension(20, mainWindow.getHeight()));
			headerLabel = new LabelButton("...");
			headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
			headerLabel.setToolTipText(Strings.get(StringKeys.EXPAND));
			springLayout.putConstraint(SpringLayout.NORTH, headerLabel, 0, SpringLayout.NORTH, this);
			springLayout.putConstraint(SpringLayout.EAST, headerLabel, 0, SpringLayout.EAST, this);
			springLayout.putConstraint(SpringLayout.SOUTH, headerLabel, 0, SpringLayout.SOUTH, this);
			springLayout.putConstraint(SpringLayout.WEST, headerLabel, 0, SpringLayout.WEST, this);
			
			add(headerLabel);
		}
		revalidate();
		repaint();
		// The canvas is laid out and redrawn as well, since the panel's preferred width may have
		// changed.
		mainWindow.canvas.revalidate();
		mainWindow.canvas.repaint();
		initLabel(headerLabel);
	}
	
	/** show the given item, rebuilding when it changed or the panel is collapsed
	 * @param item selected item or null
	 */
	public final void showSelection(CircuitElement item) {
		// Rebuilds only for a different item or when the preferred width is under 200, as in the
		// 20-pixel collapsed state, so reselecting the shown item does nothing; null collapses the
		// panel.
		if ((item != this.item) || (getPreferredSize().width < 200)) {
			this.item = item;
			rebuild(item != null, -1);
		}
	}
	
	/** rebuild expanded, 50 pixels wider than now */
	public final void refresh() {
		// Each call widens by another 50 pixels: a panel 200 pixels wide is rebuilt with preferred
		// width 250, then 300.
		rebuild(true, getWidth() + 50);
	}
	
	/**
	 * Set by the constructor to the most recent panel; ColorClickListener repaints through it.
	 */
	static PropertiesPanel instance;
	
	/**
	 * Returns "null" for no element; otherwise the name, then position and source data for placed
	 * items, node data for wires, every pin, and values and spice fields when the casts succeed.
	 */
	static String describe(CircuitElement element) {
		if (element == null) {
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[name]=" + element.getName() + "\n");
		PlacedItem placed;
		// An element that is not a PlacedItem fails the cast and skips this whole block, keeping
		// only the name line.
		try {
			placed = (PlacedItem) element;
			builder.append("[model]=" + placed.getModel() + "\n");
			builder.append("[xpos]=" + placed.position.x + "\n");
			builder.append("[ypos]=" + placed.position.y + "\n");
			builder.append("[rotation]=" + placed.getRotation() + "\n");
			if (placed.mirrorX) {
				builder.append("[mirrorx]=1" + "\n");
			} else {
				builder.append("[mirrorx]=0" + "\n");
			}
			if (Circuit.getFormat() == SchematicFormat.EESCHEMA) {
				builder.append("[eeschema_u_n]=" + placed.eeschemaN + "\n");
				builder.append("[eeschema_u_mm]=" + placed.eeschemaMm + "\n");
			}
			if (placed.individual != null) {
				builder.append("[individual]=" + placed.individual + "\n");
			}
			if ((placed.getSource() != null) && (placed.getSource().file != null)) {
				builder.append("[file]=" + FileDialogs.displayName(placed.getSource().file.getName()) + "\n");
			} else {
				builder.append("[file]=null" + "\n");
			}
			if ((placed.getSource() != null) && (placed.getSource().sheet != null)) {
				builder.append("[sheet]=" + placed.getSource().sheet.getName() + "");
			} else {
				builder.append("[sheet]=null");
			}
		} catch (ClassCastException e) {
			;
		}
		if (element.isWire()) {
			Wire wire = (Wire) element;
			Node node = wire.node;
			builder.append("[node]=" + node.name + "\n"); 
			if (node.info != null) {
				builder.append("" + node.info.getName() + "\n");
			}
		}
		builder.append("\n---- connections ----\n");
		
		// One line per pin: index, name and pin text, the last two joined without a separator.
		for (int i = 0; i < element.pins().length; i++) {
			builder.append(i + ": " + element.pins()[i].name + "" + element.pins()[i].getText() + "\n");
		}
		
		try {
			
			PlacedItem placedItem = (PlacedItem) element;
			builder.append("\n---- additional values ----" + "\n");
			// A null array adds !NULL! and too few names adds !INDEX!, after whatever lines were
			// already written.
			try {
				for (int i = 0; i < placedItem.getValues().length; i++) {
					builder.append(i + ": ");
					builder.append(placedItem.getValueNames()[i] + "=");
					builder.append(placedItem.getValues()[i]);
					builder.append("\n");
				}
			} catch (NullPointerException e) {
				builder.append("!NULL!" + "\n");
			} catch (IndexOutOfBoundsException e) {
				builder.append("!INDEX!" + "\n");
			}
			
			try {
				
				// Only components add the spice section; any other placed item throws on this cast
				// and the exception is dropped.
				ComponentItem part = (ComponentItem) placedItem;
				builder.append("\n---- spice ----" + "\n");
				builder.append("model=" + "\"" + part.spiceModel + "\"" + "\n");
				builder.append("indiv=" + "\"" + part.spiceIndividual + "\"" + "\n");
				
			} catch (Exception e) {
				;
			}
			
		} catch (Exception e) {
			;
		}
		return builder.toString();
	}
}
