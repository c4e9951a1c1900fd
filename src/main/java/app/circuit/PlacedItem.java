package app.circuit;

import java.util.LinkedList;

/**
 * An item placed on a sheet: a component, a sub-sheet or a label. It has a position, a rotation
 * (quarter turns counter-clockwise), a mirroring, a symbol (draw elements and pins) and values.
 */
public abstract class PlacedItem extends CircuitElement {
	/** the name in the schematic, e.g. "R1" */
	public String name = "";
	/** the position of the symbol origin */
	public DrawPoint position = new DrawPoint(0, 0);
	/** the offset of the value text from the position */
	public DrawPoint textOffset = new DrawPoint(0, 0);
	/** quarter turns counter-clockwise */
	int rotation;
	/** mirrored at the x axis */
	public boolean mirrorX;
	/** EESCHEMA orientation matrix (a b c d), null for QUCS */
	int[] matrix;
	/** EESCHEMA unit line values (U n mm ...) */
	public String eeschemaN, eeschemaMm;
	/** the schematic text this item was read from */
	public String individual;
	/** text lines drawn per step, with V1, I1 ... replaced by pin voltages and currents */
	public String formula;
	/** value names, values and whether each is shown */
	String[] valueNames = new String[0], values = new String[0];
	boolean[] visibility = new boolean[0];

	final LinkedList<DrawElement> elements = new LinkedList<>();
	Pin[] pins = new Pin[0];

	public final LinkedList<DrawElement> drawElements() {
		return elements;
	}

	@Override
	public final Pin[] pins() {
		return pins;
	}

	@Override
	public String getName() {
		return name;
	}

	/** @return the schematic type, e.g. "R" or "Device:R" */
	public abstract String getTypeName();

	/** @return the model name shown to the user */
	public abstract String getModel();

	public final int getRotation() {
		return rotation;
	}

	/** @return the owning sheet */
	public final Circuit getSource() {
		return owner;
	}

	public final String[] getValueNames() {
		return valueNames;
	}

	public final String[] getValues() {
		return values;
	}

	public final boolean[] getVisibility() {
		return visibility;
	}

	public final boolean isVisible(int i) {
		return visibility[i];
	}

	public final void setVisible(int i, boolean shown) {
		visibility[i] = shown;
	}

	/** @return the main value (named "value", else the first one), "" without values */
	public final String getValue() {
		for (int i = 0; i < values.length; i++)
			if (valueNames[i].equalsIgnoreCase("value"))
				return values[i];
		return values.length > 0 ? values[0] : "";
	}

	/** @return one "name=value" line per value */
	public final String[] getLines() {
		String[] lines = new String[values.length];
		for (int i = 0; i < values.length; i++)
			lines[i] = valueNames[i] + "=" + values[i];
		return lines;
	}

	/** moves the value text horizontally */
	public final void setTextX(int x) {
		textOffset.x = x;
	}

	/** moves the value text vertically */
	public final void setTextY(int y) {
		textOffset.y = y;
	}

	/**
	 * Turns a symbol coordinate into an offset from the position: QUCS mirrors (y = -y) and turns
	 * by quarter turns; EESCHEMA applies the orientation matrix to mils and scales to 1/5.
	 */
	public final float[] transform(float x, float y) {
		if (matrix != null)
			return new float[] { (matrix[0] * x + matrix[1] * y) / 5f, (matrix[2] * x + matrix[3] * y) / 5f };
		if (mirrorX)
			y = -y;
		for (int i = 0; i < (rotation & 3); i++) {
			float t = x;
			x = y;
			y = -t;
		}
		return new float[] { x, y };
	}

	/** drops "//" comments and blank lines, trims the rest */
	public final String cleanUp(String text) {
		StringBuilder out = new StringBuilder();
		for (String ln : text.split("\n")) {
			int c = ln.indexOf("//");
			if (c >= 0)
				ln = ln.substring(0, c);
			if (!ln.trim().isEmpty())
				out.append(ln.trim()).append("\n");
		}
		return out.toString();
	}

	/**
	 * Fills the placeholders [name], [value], [filetype] and [value name] in.
	 * @param given values in the order of the value names, null for this item's own
	 */
	public final String resolve(String text, String[] given) {
		String[] v = given == null ? values : given;
		text = text.replace("[name]", name).replace("[filetype]",
				Circuit.getFormat() == SchematicFormat.EESCHEMA ? "eeschema" : "qucs");
		for (int i = 0; i < valueNames.length && i < v.length; i++)
			text = text.replace("[" + valueNames[i] + "]", v[i]);
		return text.replace("[value]", getValue());
	}

	/**
	 * Keeps the lines inside "IF a EQUAL_TO b THEN" ... "END"/"ENDIF" only where a equals b, and
	 * drops the IF and END lines.
	 */
	public static String stripTags(String text) {
		StringBuilder out = new StringBuilder();
		boolean keep = true;
		for (String ln : text.split("\n")) {
			String[] w = ln.trim().split("\\s+");
			if (w.length == 5 && w[0].equals("IF") && w[2].equals("EQUAL_TO") && w[4].equals("THEN"))
				keep = w[1].equalsIgnoreCase(w[3]);
			else if (w[0].equals("END") || w[0].equals("ENDIF"))
				keep = true;
			else if (keep)
				out.append(ln).append("\n");
		}
		return out.toString();
	}

	/** encloses every line that is not yet enclosed in "&lt;" and "&gt;" */
	public final String getRaw(String text) {
		StringBuilder out = new StringBuilder();
		for (String ln : text.split("\n")) {
			ln = ln.trim();
			if (ln.isEmpty())
				continue;
			out.append(ln.startsWith("<") ? ln : "<" + ln + ">").append("\n");
		}
		return out.toString();
	}

	/**
	 * Reads the symbol: "PortSym x y name" (QUCS) and "X name number x y ..." (EESCHEMA) lines give
	 * the pins, DRAW/ENDDRAW are skipped, every other line is a {@link DrawElement}.
	 */
	final void readSymbol(String symbol) {
		LinkedList<Pin> found = new LinkedList<>();
		for (String ln : stripTags(resolve(cleanUp(symbol), null)).split("\n")) {
			ln = ln.trim();
			if (ln.startsWith("<"))
				ln = ln.substring(1);
			if (ln.endsWith(">"))
				ln = ln.substring(0, ln.length() - 1);
			ln = ln.trim();
			String[] f = ln.split("\\s+");
			if (ln.isEmpty() || f[0].equals("DRAW") || f[0].equals("ENDDRAW"))
				continue;
			if (f[0].equals(".PortSym"))
				found.add(newPin(f[3], Float.parseFloat(f[1]), Float.parseFloat(f[2]), found.size() + 1));
			else if (f[0].equals("X"))
				found.add(newPin(f[1], Float.parseFloat(f[3]), Float.parseFloat(f[4]), found.size() + 1));
			else {
				DrawElement element = new DrawElement(this, ln);
				// an unknown type has been reported and is left out
				if (element.isValid())
					elements.add(element);
			}
		}
		pins = found.toArray(new Pin[0]);
	}

	private Pin newPin(String pinName, float x, float y, int number) {
		float[] xy = transform(x, y);
		Pin pin = new Pin(position.x + xy[0], position.y + xy[1], this,
				pinName.replace("[", "").replace("]", ""), owner);
		pin.number = number;
		return pin;
	}
}
