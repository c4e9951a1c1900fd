/*
 * Holds one CurveFunction per CurveParameter, indexed by the enum ordinal, with default range
 * texts and two-language descriptions kept in the same order. The constructor parses each saved
 * setting and falls back to the default range when parsing fails. It also checks that the
 * StringSetting at each position has the same name as the parameter. Resets set the current or
 * voltage dirty flag according to the parameter name prefix, and both flags start out true.
 */
package app.circuit;

import ui.Dialogs;

public final class CurveSettings {
    private final CurveFunction[] settings;

    /**
     * Returns the curve function stored for the given parameter.
     */
    public final CurveFunction getSettings(final CurveParameter cvp) {
        return this.settings[cvp.ordinal()];
    }

    /**
     * Sets the curve back to its default range.
     */
    public final void resetCurve(final CurveParameter cvp, final EditAction action) {
        // The default text is parsed into the existing function object with the caller's action,
        // and then the matching side is marked dirty.
        final int index = cvp.ordinal();
        this.settings[index].parse(CurveSettings.ranges[index], action, false);
        this.markDirty(cvp);
    }

    private void markDirty(final CurveParameter cvp) {
        // Names starting with "I_" mark the current drawing dirty and "V_" the voltage drawing;
        // every present constant has one of these prefixes.
        if (cvp.toString().startsWith("I_"))
            this.currentDirty = true;
        else if (cvp.toString().startsWith("V_"))
            this.voltageDirty = true;
        else
            System.err.println("e=" + cvp.toString());
    }

    /**
     * Row 0 holds the English texts and row 1 the German ones, each in enum ordinal order.
     */
    private static final String[][] descriptions = new String[][] {
            { "voltage aqueduct height",
                    "voltage shining wire width",
                    "current arrow width",
                    "current arrow thickness",
                    "distance between current arrows" },
            { "Hoehe des Spannungs-Aquaeducts",
                    "Leuchtintensitaet der Spannung darstellenden Lichteffekte",
                    "Weite der Strompfeile",
                    "Dicke der Strompfeile",
                    "Abstand zwischen den Strompfeilen" } };

    /**
     * A language outside 0 and 1 falls back to row 0; curveNumber is not checked and must be from
     * 0 to 4.
     */
    public static String getDescription(final int lang, final int curveNumber) {
        int index = lang;
        if (index < 0 || index >= 2)
            index = 0;
        return CurveSettings.descriptions[index][curveNumber];
    }

    /**
     * Default texts in enum ordinal order, e.g. I_ARROW_THICKNESS at ordinal 3 defaults to
     * "constant 1".
     */
    private static final String[] ranges = new String[] { "range [vmin] [vmax]",
            "range [vmin] [vmax]", "range [imin] [imax]",
            "constant 1", "constant 5" };

    public static String getRange(final int index) {
        return CurveSettings.ranges[index];
    }

    public static String getRange(final CurveParameter cvp) {
        return CurveSettings.ranges[cvp.ordinal()];
    }

    /**
     * Parses into a fresh function; only on success is the slot replaced and the results reloaded,
     * so a text that does not parse leaves the previous function in place.
     */
    public final void loadCurve(final int index, final String description) {
        final CurveFunction c = new CurveFunction();
        if (c.parse(description, null, true)) {
            this.settings[index] = c;
            ResultLoader.refresh(ColorScheme.current());
        }
    }

    public CurveSettings() {
        // Both this array and the other per-parameter arrays are indexed by ordinal, so the
        // settings enum must list the same names in the same order.
        this.settings = new CurveFunction[CurveParameter.values().length];
        for (int i = 0; i < CurveParameter.values().length; i++) {
            final CurveParameter c = CurveParameter.values()[i];
            final StringSetting s = StringSetting.values()[i];
            // A name mismatch at any position shows a dialog and then aborts construction with an
            // exception.
            if (!c.toString().contentEquals(s.toString())) {
                Dialogs.show("internal error: ");
                throw new IllegalArgumentException(s.toString() + "!=" + c.toString());
            }
            // The slot must be filled before parsing into settings[i]; a saved text that does
            // not parse gives way to the default.
            this.settings[i] = new CurveFunction();
            if (!this.settings[i].parse(Settings.get(s), null, false))
                this.resetCurve(c, null);
        }
    }

    /**
     * Both start true, so the first use treats both the current and the voltage drawings as
     * changed.
     */
    boolean currentDirty = true;
    boolean voltageDirty = true;
}
