package app.circuit;

/**
 * this is just a collection of keywords found in spice models
 */
public abstract class SpiceKeywords {
    /**
     * first characters of spice lines that denote one of these element types
     */
    static private char[] ELEMENT_PREFIXES = new char[]{
            'b', 'e', 'f', 'g', 'h', 'i', 'v'
    };

    /**
     * returns true for the following spice directives<br>
     * <code>
     * .model, .subckt, .ends, .global, .include, .lib, .param, .func, .csparam
     * </code>
     *
     * @param word -
     * @return -
     */
    public static boolean isDirective(final String word) {
        // A null word is never a directive.
        if (word == null) {
            return false;
        }
        String lcWord = word.toLowerCase();
        // Matching is exact and case-insensitive, and the leading dot is required. ".MODEL"
        // matches, but "model" and ".models" do not.
        for (String directive : DIRECTIVES) {
            if (directive.contentEquals(lcWord)) {
                return true;
            }
        }
        return false;
    }

    /**
     * the known spice directives
     */
    public static final String[] DIRECTIVES =
            new String[]{".model", ".subckt", ".ends", ".global", ".include", ".lib", ".param", ".func", ".csparam"};

    /**
     * returns {@code true} iff {@code str}, once at the first position converted
     * to lower case is one of the first characters specified by table
     * {@code ELEMENT_PREFIXES}.
     *
     * @param str -
     * @return -
     */
    public static boolean isElementLine(final String str) {
        // Null or blank input is never an element line.
        if (str == null) {
            return false;
        }
        if (SpiceUtil.isBlank(str)) {
            return false;
        }
        // Only the very first character is checked, after lower-casing. "V1 1 0 5" is true, "R1 1
        // 2 1k" is false, and a line starting with a space is false.
        char c = str.substring(0, 1).toLowerCase().charAt(0);
        if (c >= 'A' && c <= 'Z') {
            c = (char) (c + 'a' - 'A');
        }
        // The table holds lower-case letters only, because the character is lower-cased before the
        // comparison.
        char prefix, table[] = ELEMENT_PREFIXES;
        for (int i = 0, len = table.length; i < len; i++) {
            prefix = table[i];
            if (c == prefix) {
                return true;
            }
        }
        return false;
    }
}
