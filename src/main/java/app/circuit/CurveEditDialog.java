/*
 * Builds a tabbed window, 640 by 200 pixels by default, with an "Information" page and a "Curves"
 * page in that tab order; each panel is given this dialog as its parent.
 */
package app.circuit;

import java.awt.Dimension;

public final class CurveEditDialog extends TabbedFrame {
    private final AbsoluteLimitsPanel infoPanel;
    private final CurvePanel curvesPanel;
    private static final Dimension defaultSize = new Dimension(640, 200);

    public CurveEditDialog() {
        super("Edit curves", defaultSize);
        WindowSetup.setupWindow(this);
        this.infoPanel = new AbsoluteLimitsPanel(this);
        this.addPage("Information", this.infoPanel);
        this.curvesPanel = new CurvePanel(this);
        this.addPage("Curves", this.curvesPanel);
    }
}
