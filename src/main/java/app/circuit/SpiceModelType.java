package app.circuit;

/**
 * this class holds the pin order and the spice save template for one spice element type
 */
final class SpiceModelType {
    /**
     * the default pin order
     */
    public static final byte[] DEFAULT_PINS = new byte[] {
            63
    };

    /**
     * template of the expression written after ".save"
     */
    String spiceTemplate;
    /**
     * the order of the component's pins
     */
    byte[] pinOrder;

    private SpiceModelType(final byte[] pinOrder, final String spiceTemplate) {
        this.pinOrder = pinOrder;
        this.spiceTemplate = spiceTemplate;
    }

    /**
     * Entries are indexed by letter minus 'a', so their order must follow A..Z, 26 in all. Types
     * with an empty template produce only ".save ".
     */
    private static SpiceModelType[] TYPES = new SpiceModelType[] {
            // 00 A
            new SpiceModelType(DEFAULT_PINS, "i(SPICENAME)"),
            // 01 B behavioral source
            new SpiceModelType(DEFAULT_PINS, ""),
            // 02 C capacitor
            new SpiceModelType(new byte[]{1,-1}, "@SPICENAME[i]"),
            // 03 D diode
            new SpiceModelType(new byte[]{1,-1}, "@SPICENAME[id]"),
            // 04 E voltage dependent voltage source
            new SpiceModelType(DEFAULT_PINS, ""),
            // 05 F current dependent current source
            new SpiceModelType(DEFAULT_PINS, ""),
            // 06 G voltage dependent current source
            new SpiceModelType(DEFAULT_PINS, ""),
            // 07 H current dependent voltage source
            new SpiceModelType(DEFAULT_PINS, ""),
            // 08 I current source
            new SpiceModelType(new byte[]{1,-1}, "@SPICENAME[current]"),
            // 09 J JFET
            new SpiceModelType(new byte[]{1,1,1}, "@SPICENAME[iPINNAME]"),
            // 0a K
            new SpiceModelType(DEFAULT_PINS, ""),
            // 0b L inductor
            new SpiceModelType(new byte[]{1,-1}, "@SPICENAME[i]"),
            // 0c M MOSFET
            new SpiceModelType(new byte[]{1,1,1}, "@SPICENAME[iPINNAME]"),
            // 0d N
            new SpiceModelType(DEFAULT_PINS, ""),
            // 0e O
            new SpiceModelType(DEFAULT_PINS, ""),
            // 0f P
            new SpiceModelType(DEFAULT_PINS, ""),
            // 10 Q BJT
            new SpiceModelType(new byte[]{1,1,1}, "@SPICENAME[iPINNAME]"),
            // 11 R resistor
            new SpiceModelType(new byte[]{1,-1}, "@SPICENAME[i]"),
            // 12 S voltage controlled switch
            new SpiceModelType(DEFAULT_PINS, ""),
            // 13 T
            new SpiceModelType(DEFAULT_PINS, ""),
            // 14 U
            new SpiceModelType(DEFAULT_PINS, ""),
            // 15 V voltage source
            new SpiceModelType(new byte[]{1,-1}, "i(SPICENAME)"),
            // 16 W current controlled switch
            new SpiceModelType(DEFAULT_PINS, ""),
            // 17 X subcircuit
            new SpiceModelType(DEFAULT_PINS, ""),
            // 18 Y
            new SpiceModelType(DEFAULT_PINS, ""),
            // 19 Z MESFET
            new SpiceModelType(new byte[]{1,1,1}, ""),
    };

    /**
     * returns the type with the given name or throws an {@code IndexOutOfBoundsException}
     *
     * @param typeCode -
     * @return -
     * @throws IndexOutOfBoundsException -
     */
    public static SpiceModelType forTypeCode(char typeCode) {
        // Upper case is folded first. For example, 'R' becomes 'r', index 17, the resistor entry.
        // Any other character, including digits, throws.
        if (typeCode >= 'A' && typeCode <= 'Z') {
            typeCode = (char) (typeCode + 'a' - 'A');
        }
        int idx = typeCode - 'a';
        if (idx >= 0 && idx < SpiceModelType.TYPES.length) {
            return SpiceModelType.TYPES[typeCode - 'a'];
        }
        throw new IndexOutOfBoundsException("type is '" + typeCode + "' but must be between a-z or between A-Z");
    }

    /**
     * converts the current template into a single line of the form<br>
     * <code>".save <i>something</i>"</code>.
     *
     * @param component -
     * @return - the generated line or an empty {@link java.lang.String} if generation was not possible
     */
    public final String toSaveStatement(ComponentItem component) {
        String spiceName, template;
        // A component whose spice name is blank yields an empty string rather than a bare ".save
        // ".
        if (SpiceUtil.isBlank(spiceName = SpiceUtil.spiceName(component.name))) {
            return "";
        }
        StringBuilder result = new StringBuilder(".save ");
        Pin[] pins = component.pins();
        String placeholder = "PINNAME";
        // A template containing PINNAME gets one term per pin, each followed by a space. For spice
        // name "q1" and pins c, b, e the result is ".save @q1[ic] @q1[ib] @q1[ie] ". With no pins
        // it is just ".save ".
        if (spiceTemplate.contains(placeholder)) {
            template = spiceTemplate.replace("SPICENAME", spiceName);
            for (Pin pin : pins) {
                result.append(template.replace(placeholder, pin.getName()));
                result.append(" ");
            }
        } else {
            // Only SPICENAME is replaced here. For example, "i(SPICENAME)" with "v1" gives ".save
            // i(v1)".
            result.append(spiceTemplate.replace("SPICENAME", spiceName));
        }
        return result.toString();
    }
}
