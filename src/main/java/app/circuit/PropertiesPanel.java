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
	
	private static final Dimension buttonSize = new Dimension(194, 30);
	
	/** current item */
	CircuitElement item;
	/** one row per connection */
	Row fieldRows[];
	
	private LabelButton headerLabel;
	private LabelButton tooltipLabel;
	
	LabelButton subsheetButton;
	LabelButton colorButton;
	private SpinnerRow xField = null;
	private SpinnerRow yField = null;
	private ComponentHolder componentList = null;
	
	private SpringLayout springLayout;

	/** update step size and range of spinner controls */
	public final void updateSpinnerModels() {
		float zoomx = Scaling.getScaleX();
		float zoomy = Scaling.getScaleY();
		// avoid step=0 when zooming out
		if (xField != null) {
			int step = LayoutUtil.atLeast(1, Math.abs((int)(2f / zoomx)));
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
		instance = this;
	}
	
	/** rebuild the contents
	 * @param expand whether it should be expanded
	 * @param preferred preferred new width
	 */
	public final void rebuild(boolean expand, int preferred) {
		removeAll();
		componentList = null;
		xField = null;
		yField = null;
		
		if (expand) {
			
			Dimension size28 = new Dimension(getWidth() - 4, 28);
			headerLabel = new LabelButton("", springLayout);
			if (LinkLabel.canShowTooltip(headerLabel)) {
				headerLabel.setToolTipText(Strings.get(StringKeys.HEADER));
			} else {
				headerLabel.setText(Strings.get(StringKeys.HEADER));
			}
			headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			LayoutUtil.anchor(headerLabel, this, springLayout);
			springLayout.putConstraint(SpringLayout.WEST, headerLabel, -98, SpringLayout.EAST, headerLabel);
			
			tooltipLabel = new LabelButton(null, springLayout);
			if (LinkLabel.canShowTooltipAlt(tooltipLabel)) {
				tooltipLabel.setToolTipText(Strings.get(StringKeys.TOOLTIP));
			} else {
				tooltipLabel.setText(Strings.get(StringKeys.TOOLTIP));
			}
			LayoutUtil.place(tooltipLabel, this, springLayout);
			springLayout.putConstraint(SpringLayout.EAST, tooltipLabel, -2, SpringLayout.WEST, headerLabel);
			
			initLabel(tooltipLabel);
			
			byte lang = Settings.get(Settings.guiLang);
			Dimension dim = null;
			if (preferred <= 0) {
				dim = new Dimension(200, mainPanel.getHeight());
			} else {
				dim = new Dimension(preferred, mainPanel.getHeight());
			}
			setPreferredSize(dim);
			
			// ---- start build panel ----
			Container things = new Container();
			SpringLayout contentLayout = new SpringLayout();
			things.setLayout(contentLayout);
			int contentSize[] = new int[2];
			if (item == null) {
				LayoutUtil.placeAt(new TextPane("please select a component or wire"), things, contentLayout, 0);
				contentSize[0] = 10;
				contentSize[1] = 10;
			} else if (item.isSubsheet()) {
				subsheetButton = new LabelButton("view subsheet", springLayout);
				subsheetButton.addMouseListener(new SubsheetClickListener(this));
				LayoutUtil.placeAt(subsheetButton, things, contentLayout, 0);
				LayoutUtil.pad(subsheetButton, things, contentLayout, 2);
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeBelow(describe, subsheetButton, things, contentLayout);
				contentLayout.putConstraint(SpringLayout.EAST, describe, 0, SpringLayout.EAST, things);
				contentSize = describe.textSize();
				contentSize[1] += subsheetButton.getHeight() + 2;
			} else if (item.isSimpleElement()) {
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeAt(describe, things, contentLayout, 0);
				contentLayout.putConstraint(SpringLayout.EAST, describe, 0, SpringLayout.EAST, things);
				contentSize[0] = 10;
				contentSize[1] = 10;
			} else if (item.isWire()) {
				Wire wire = (Wire) item;
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.placeAt(describe, things, contentLayout, 0);
				contentLayout.putConstraint(SpringLayout.EAST, describe, 0, SpringLayout.EAST, things);
				colorButton = new LabelButton(LayoutUtil.localize(Labels.COLOR_BUTTON[lang]));
				colorButton.setPreferredSize(buttonSize);
				ButtonStyles.styleAsButton(colorButton);
				Node node = wire.node;
				if ((Editor.hoverThread != null) && (node == Editor.hoverThread.getComponentTarget())) {
					colorButton.setBackground(Editor.hoverThread.getHighlightColor());
				} else {
					colorButton.setBackground(wire.node.color);
				}
				colorButton.setForeground(LayoutUtil.contrastColor(colorButton.getBackground(), new Color[] {Color.BLACK, Color.WHITE}));
				colorButton.addMouseListener(new ColorClickListener(this));
				LayoutUtil.placeBelow(colorButton, describe, things, contentLayout);
				LayoutUtil.pad(colorButton, things, contentLayout, 2);
				LabelButton editName = new LabelButton(LayoutUtil.localize(Labels.NODE_BUTTON[lang]), springLayout);
				ButtonStyles.styleAsLabel(editName);
				editName.setPreferredSize(buttonSize);
				LayoutUtil.placeBelow(editName, colorButton, things, contentLayout);
				LayoutUtil.pad(editName, things, contentLayout, 2);
				editName.addMouseListener(new NodeClickListener(this));
				fieldRows = new Row[1];
				boolean special = CircuitElement.isSpecial(node);
				fieldRows[0] = new ConnectionRow(this, LayoutUtil.toText(new byte[][]{}), special);
				fieldRows[0].addTo(editName, things, contentLayout);
				FieldLabel lastField = fieldRows[0].field;
				LayoutUtil.pad(lastField, things, contentLayout, 2);
				
				contentSize[0] = 10;
				contentSize[1] = 10;
			} else if (item.isComponent()) {
				ComponentItem part = (ComponentItem) item;
				
				String description = null;
				JComponent lastLabel = null;
				byte mode;
				if ((mode = Settings.get(SettingKeys.DESCRIPTION_MODE)) != 0) {
					try {
						boolean translated = true;
						description = part.getDescription(translated);
					} catch (Exception e) {
						try {
							boolean original = false;
							description = part.getDescription(original);
						} catch(Exception e2) {
							description = null;
						}
					}
				}
				if (description != null) {
					if ((mode == 1 || mode == 4)) {
						TextPane htmlDescription = new TextPane(description);
						LayoutUtil.place(htmlDescription, things, contentLayout);
						htmlDescription.setSize(buttonSize.width, Short.MAX_VALUE);
						lastLabel = htmlDescription;
					} else if ((mode == 2 || mode == 5)) {
						Note plainDescription = new Note(description, "component description", (byte) 1);
						LayoutUtil.place(plainDescription, things, contentLayout);
						lastLabel = plainDescription;
						int fontSize = plainDescription.getFont().getSize();
					}
				}
				
				LinkLabel datasheet = null;
				try {
					for (int i = 0; i < part.getValueNames().length; i++) {
						if (part.getValueNames()[i].toLowerCase().contains("datasheet")) {
							if (SpiceUtil.isLink(part.getValues()[i])) {
								datasheet = new LinkLabel(part.getValues()[i], "datasheet", "doku");
								if (lastLabel != null) {
									LayoutUtil.placeBelow(datasheet, lastLabel, things, contentLayout);
								} else {
									LayoutUtil.place(datasheet, things, contentLayout);
								}
								datasheet.setPreferredSize(buttonSize);
								int height = datasheet.getPreferredSize().height;
							}
						}
					}
				} catch (Exception e) {
				}
				
				componentList = null;
				ComponentGroup group = part.getComponentGroup();
				
				Component groupButton = null;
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
						if (datasheet != null) {
							LayoutUtil.placeBelow(groupButton, datasheet, things, contentLayout);
						} else if (lastLabel != null) {
							LayoutUtil.placeBelow(groupButton, lastLabel, things, contentLayout);
						} else {
							LayoutUtil.place(groupButton, things, contentLayout);
						}
						groupButton.setPreferredSize(buttonSize);
						LayoutUtil.pad(groupButton, things, contentLayout, 2);
						int height = groupButton.getPreferredSize().height;
					}
				}
				
				// one row per connection
				fieldRows = new ConnectionRow[part.pins().length];
				for (int i = 0; i < fieldRows.length; i++) {
					String caption = part.pins()[i].name;
					boolean special = CircuitElement.isConnected(part.pins()[i]);
					fieldRows[i] = new ConnectionRow(this, caption + LayoutUtil.toText(new byte[][]{}), special);
					if (i == 0) {
						if (groupButton != null) {
							fieldRows[i].addTo(groupButton, things, contentLayout);
						} else if (datasheet != null) {
							fieldRows[i].addTo(datasheet, things, contentLayout);
						} else if (lastLabel != null) {
							fieldRows[i].addTo(lastLabel, things, contentLayout);
						} else {
							fieldRows[i].addTo(null, things, contentLayout);
						}
					} else {
						fieldRows[i].addTo(fieldRows[i - 1].label, things, contentLayout);
					}
					contentLayout.putConstraint(SpringLayout.EAST, fieldRows[i].field, -2, SpringLayout.EAST, this);
					int fontSize = fieldRows[i].field.getFont().getSize();
				}
				JLabel lastRow;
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
				updateSpinnerModels();
				
				Dimension dimSpinner = new Dimension(80, 20);
				xField.spinner.setPreferredSize(dimSpinner);
				xField.label.setPreferredSize(dimSpinner);
				yField.spinner.setPreferredSize(dimSpinner);
				yField.label.setPreferredSize(dimSpinner);
				
				xField.addTo(things, lastRow, contentLayout);
				yField.addTo(things, xField.label, contentLayout);
				
				xField.addChangeListener(spinnerChange);
				yField.addChangeListener(spinnerChange);
				
				CoordinateFieldListener docX = new CoordinateFieldListener(
					'x', part, xField
				);
				CoordinateFieldListener docY = new CoordinateFieldListener(
					'y', part, yField
				);
				xField.addDocumentListener(docX);
				yField.addDocumentListener(docY);
				FieldLabel lastField = yField.label;
				
				LabelButton details = new LabelButton("component details");
				ButtonStyles.styleAsDetails(details);
				details.addMouseListener(new InfoClickListener(this, item));
				
				details.setPreferredSize(size28);
				LayoutUtil.placeBelow(details, lastField, things, contentLayout);
				LayoutUtil.pad(details, things, contentLayout, 2);
				
				JLabel limit = details;
				Dimension itemSize = new Dimension(1, 18);
				for (int i = 0; i < part.getValues().length; i++) {
					String text = part.getValueNames()[i] + "=" + part.getValues()[i];
					boolean shown = part.isVisible(i);
					ValueRow valueRow = new ValueRow(text, shown, part, i);
					Row row = valueRow;
					valueRow.addTo(limit, things, contentLayout);
					limit = row.label;
					row.field.setPreferredSize(itemSize);
					LayoutUtil.pad(row.field, things, contentLayout, 2);
				}
				contentSize[0] = 198;
				contentSize[1] = (fieldRows.length * (buttonSize.height + 2)) + (itemSize.height * part.getValues().length);				
				contentLayout.putConstraint(SpringLayout.EAST, things, 0, SpringLayout.EAST, this);
				contentLayout.putConstraint(SpringLayout.WEST, things, 0, SpringLayout.WEST, this);
			} else {
				TextPane describe = new TextPane(PropertiesPanel.describe(item));
				LayoutUtil.place(describe, things, contentLayout);
				contentSize = describe.textSize();
			}
			things.setPreferredSize(new Dimension(contentSize[0], contentSize[1]));
			// ---- finish build panel ----
			
			
			// give it a scrollpane and place it below the tooltip label
			JScrollPane scroll = new JScrollPane(things, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			springLayout.putConstraint(SpringLayout.EAST, scroll, 0, SpringLayout.EAST, this);
			springLayout.putConstraint(SpringLayout.SOUTH, scroll, 0, SpringLayout.SOUTH, this);
			LayoutUtil.placeBelow(scroll, tooltipLabel, this, springLayout);
		} else {
			setPreferredSize(new Dimension(20, mainPanel.getHeight()));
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
		mainPanel.canvas.revalidate();
		mainPanel.canvas.repaint();
		initLabel(headerLabel);
	}
	
	/** show the given item, rebuilding when it changed or the panel is collapsed
	 * @param item selected item or null
	 */
	public final void showSelection(CircuitElement item) {
		if ((item != this.item) || (getPreferredSize().width < 200)) {
			this.item = item;
			boolean textFilled = (item != null);
			int preferred = -1;
			rebuild(textFilled, preferred);
		}
	}
	
	/** rebuild expanded, 50 pixels wider than now */
	public final void refresh() {
		boolean expand = true;
		int preferred = getWidth() + 50;
		rebuild(expand, preferred);
	}
	
	static PropertiesPanel instance;
	
	static String describe(CircuitElement z) {
		if (z == null) {
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[name]=" + z.getName() + "\n");
		PlacedItem j;
		try {
			j = (PlacedItem) z;
			builder.append("[model]=" + ((PlacedItem) j).getModel() + "\n");
			builder.append("[xpos]=" + j.position.x + "\n");
			builder.append("[ypos]=" + j.position.y + "\n");
			builder.append("[rotation]=" + j.getRotation() + "\n");
			if (j.mirrorX) {
				builder.append("[mirrorx]=1" + "\n");
			} else {
				builder.append("[mirrorx]=0" + "\n");
			}
			if (Circuit.getFormat() == SchematicFormat.EESCHEMA) {
				builder.append("[eeschema_u_n]=" + j.eeschemaN + "\n");
				builder.append("[eeschema_u_mm]=" + j.eeschemaMm + "\n");
			}
			if (j.individual != null) {
				builder.append("[individual]=" + j.individual + "\n");
			}
			if ((j.getSource() != null) && (j.getSource().file != null)) {
				builder.append("[file]=" + FileDialogs.displayName(j.getSource().file.getName()) + "\n");
			} else {
				builder.append("[file]=null" + "\n");
			}
			if ((j.getSource() != null) && (j.getSource().sheet != null)) {
				builder.append("[sheet]=" + j.getSource().sheet.getName() + "");
			} else {
				builder.append("[sheet]=null");
			}
		} catch (java.lang.ClassCastException e) {
			;
		}
		z.isSubsheet();
		if (z.isWire()) {
			Wire wire = (Wire) z;
			Node node = wire.node;
			builder.append("[node]=" + node.name + "\n"); 
			if (node.info != null) {
				builder.append("" + node.info.getName() + "\n");
			}
		}
		builder.append("\n---- connections ----\n");
		
		for (int i = 0; i < z.pins().length; i++) {
			builder.append(i + ": " + z.pins()[i].name + "" + z.pins()[i].getText() + "\n");
		}
		
		try {
			
			PlacedItem k = (PlacedItem) z;
			builder.append("\n---- additional values ----" + "\n");
			try {
				for (int i = 0; i < k.getValues().length; i++) {
					builder.append(i + ": ");
					builder.append(k.getValueNames()[i] + "=");
					builder.append(k.getValues()[i]);
					builder.append("\n");
				}
			} catch (NullPointerException e2) {
				builder.append("!NULL!" + "\n");
			} catch (IndexOutOfBoundsException e2) {
				builder.append("!INDEX!" + "\n");
			}
			
			try {
				
				ComponentItem part = (ComponentItem) k;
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
