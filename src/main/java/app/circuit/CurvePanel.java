/*
 * Shows one row per curve in a SpringLayout: a read-only colored value field, a left button, a
 * name field, a right toggle button and a fill slider with its label. The constructor fills the
 * per-row lists with populate and then places them with arrangeComponents; rebuildColumns repeats
 * both steps when the curve list changes. Entry i of every list belongs to curve i, so all lists
 * must keep the same length and order. The curve list and the layout come from the superclass.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.SpringLayout;

import ui.CurveButton;
import ui.LabelField;
import ui.LabeledSlider;
import ui.ToggleButton;
import ui.ButtonStyles;

final class CurvePanel extends CurveDialogPanel {
    CurvePanel(final CurveEditDialog parent) {
        final byte lang = Settings.get(Settings.guiLang);
        // The header listener gets a null curve, unlike the per-row listeners created in populate.
        final CurveButtonListener headerListener = new CurveButtonListener(this, null);

        // The header image is chosen by the configured GUI language.
        this.header = new CurveButton(Images.get(Images.HEADER, lang));
        ButtonStyles.styleHeader(this.header);
        this.header.addMouseListener(headerListener);

        // Field initializers run before this constructor body, so the lists populate appends to
        // already exist.
        this.populate();
        this.arrangeComponents();
    }

    /**
     * Creates the representing elements for every curve.
     */
    private void populate() {
        final byte lang = Settings.get(Settings.guiLang);
        // Starts at -1 and is incremented before use, so the first curve is numbered 0; the number
        // only appears in the label for an unknown element type.
        int nr = -1;
        // With no curve list, every row list stays empty and arrangeComponents shows the empty
        // message.
        if (this.curves != null)
            for (final CurveSpec curve : this.curves) {
                nr++;
                final CurveButtonListener buttonListener = new CurveButtonListener(this, curve);
                final Pin p = curve.pin;
                Color c;
                LabelField value;
                final CircuitElement element = p.element;
                // A wire shows the voltage of its node, labelled with the node name and colored
                // with the node color.
                if (element.isWire()) {
                    final Node node = ((Wire) element).node;
                    value = new LabelField(node.name + " in " + "V", true);
                    c = node.color;
                } else if (element.isComponent()) {
                    // A component shows the current through the pin, labelled with the component
                    // value and the pin name, in the configured curve color.
                    final ComponentItem comp = (ComponentItem) element;
                    value = new LabelField(comp.getValue() + " " + p.name + " in " + "A", true);
                    c = Settings.get(Settings.curveColor);
                } else {
                    // Any other element gets a red field labelled with the row number, so the row
                    // still lines up with the other columns.
                    value = new LabelField(nr + ": " + "???UNKNOWN_TYPE???", true);
                    c = Color.red;
                }
                value.setEditable(false);
                value.setBackground(c);
                // The text color is derived from the background so the label stays readable on any
                // curve color.
                value.setForeground(LayoutUtil.contrastColor(c));
                this.values.add(value);

                CurveButton left;
                // One listener per curve is shared by the left and right buttons, so it can tell
                // which curve a click belongs to.
                this.leftButtons.add(left = new CurveButton(LayoutUtil.translate(Texts.upLabels[lang])));
                ButtonStyles.styleColumnButton(left);
                left.addMouseListener(buttonListener);

                final ToggleButton right;
                this.rightButtons.add(right = new ToggleButton(LayoutUtil.translate(Texts.downLabels[lang])));
                ButtonStyles.styleColumnButton(right);
                right.addMouseListener(buttonListener);

                // The slider runs from 0 to 100 in steps of 5 and starts at the curve's stored
                // fill; its listener writes changes back to the curve.
                final LabeledSlider fill = new LabeledSlider(" fill[%]:", curve.fill, 0, 100, 5);
                fill.addChangeListener(new FillChangeListener(curve, fill));
                this.sliders.add(fill);

                // Names are appended last, still in curve order, so index i matches the other
                // lists.
                this.names.add(new LabelField(curve.getName(), true));

            }
    }

    /**
     * Adds all elements to the panel.
     */
    final void arrangeComponents() {
        final byte lang = Settings.get(Settings.guiLang);
        final JLabel curvesLabel;

        // The "Curve:" label sits at the top and the header button sits 2 pixels to its right;
        // every row below is anchored to this label.
        LayoutUtil.placeTop(curvesLabel = new JLabel("Curve:"), this, this.layout);
        LayoutUtil.placeRightOf(this.header, curvesLabel, this, this.layout);
        this.layout.putConstraint(SpringLayout.WEST, this.header, 2, SpringLayout.EAST, curvesLabel);

        // With no curves only the language-specific empty message is placed under the label and no
        // rows are built.
        if (this.curves == null || this.curves.size() == 0) {
            LayoutUtil.placeBelow(new JLabel(LayoutUtil.translate(Texts.emptyMessages[lang])),
                    curvesLabel, this, this.layout);
            return;
        }

        /*
         * Now put all elements into the SpringLayout
         */
        final Dimension cell = AppFrame.cellSize;
        // Loops over the curve count and reads entry i of each list, which relies on populate
        // having added exactly one entry per curve to every list.
        for (int i = 0; i < this.curves.size(); i++) {
            final LabelField value = (LabelField) this.values.get(i);
            final LabelField function = (LabelField) this.names.get(i);
            final CurveButton left = (CurveButton) this.leftButtons.get(i);
            final CurveButton right = (CurveButton) this.rightButtons.get(i);
            final LabeledSlider fill = (LabeledSlider) this.sliders.get(i);

            /* we always set the components below the previous ones */
            if (i == 0)
                LayoutUtil.placeBelow(value, curvesLabel, this, this.layout);
            else
                LayoutUtil.placeBelow(value, (Component) this.values.get(i - 1), this, this.layout);
            // Value fields use the shared cell size, and both buttons are squares with the cell
            // height as their side.
            value.setPreferredSize(cell);
            left.setPreferredSize(new Dimension(cell.height, cell.height));
            right.setPreferredSize(new Dimension(cell.height, cell.height));

            // Each row chains horizontally: value, left button, name field (200 wide), right
            // button, then the slider and its label, with 2-pixel gaps between the first four.
            LayoutUtil.placeRightOf(left, value, this, this.layout);
            this.layout.putConstraint(SpringLayout.WEST, left, 2, SpringLayout.EAST, value);

            // placeRightOf aligns the field vertically with the value field; the WEST constraint
            // then moves it behind the left button.
            LayoutUtil.placeRightOf(function, value, this, this.layout);
            this.layout.putConstraint(SpringLayout.WEST, function, 2, SpringLayout.EAST, left);
            LayoutUtil.setWidth(function, this, this.layout, 200);

            // The right button follows the name field, so changing the name field width shifts the
            // button and the slider.
            LayoutUtil.placeRightOf(right, value, this, this.layout);
            this.layout.putConstraint(SpringLayout.WEST, right, 2, SpringLayout.EAST, function);
            if (right == null)
                LayoutUtil.placeTop(fill.slider, this, this.layout);
            else
                LayoutUtil.placeRightOf(fill.slider, right, this, this.layout);
            // The fill label follows the slider directly.
            LayoutUtil.placeRightOf(fill.label, fill.slider, this, this.layout);
            /* align the bottoms with the right button */
            this.layout.putConstraint(SpringLayout.SOUTH, fill.slider, 0, SpringLayout.SOUTH, right);
            // Slider and label bottoms are pinned to the right button's bottom so the whole row
            // shares one baseline.
            this.layout.putConstraint(SpringLayout.SOUTH, fill.label, 0, SpringLayout.SOUTH, right);
        }
    }

    /**
     * Rebuilds the layout of the given panel.
     */
    static void refresh(final CurvePanel panel) {
        // All children are removed first so arrangeComponents can add them again without
        // duplicates; revalidate and repaint then apply the new constraints.
        panel.removeAll();
        panel.arrangeComponents();
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Makes the rows anew from the current curves, then the layout.
     */
    final void rebuildColumns() {
        // Clearing through columns empties the same list objects the fields refer to; sliders are
        // not in columns, so they are cleared separately.
        for (final LinkedList column : this.columns) column.clear();
        this.sliders.clear();
        this.populate();
        CurvePanel.refresh(this);
    }

    /**
     * Row lists with one element per curve, filled by populate and read by index in
     * arrangeComponents.
     */
    final LinkedList names = new LinkedList();
    private final LinkedList values = new LinkedList();
    final LinkedList leftButtons = new LinkedList();
    final LinkedList rightButtons = new LinkedList();
    private final LinkedList sliders = new LinkedList();

    /**
     * The per-curve element lists, one for each column.
     */
    final LinkedList[] columns = new LinkedList[] {
            this.names, this.values, this.leftButtons, this.rightButtons };
    /**
     * Set only in the constructor and placed next to the "Curve:" label on every layout pass.
     */
    private CurveButton header;
}
