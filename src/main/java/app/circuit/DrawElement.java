/*
 * Parses one whitespace-separated drawing line from a library item into a text, rectangle,
 * ellipse, line, arc or polygon shape, converting its coordinates through the item's transform.
 * The first token selects the type by prefix, and the remaining values are read from fixed token
 * positions for each type; for polygons, the point count comes from the first token. Parse
 * failures show a dialog and rethrow. getBounds gives the box in the same coordinates as the item
 * position, and draw renders the shape on a NetworkCanvas shifted by the canvas offset. isValid
 * rejects an element without points and prepares the points of the others.
 */
package app.circuit;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JOptionPane;

import ui.Dialogs;

/**
 * Standardized storage of the decoration elements of a library item like
 * {@code text}, {@code rectangle}, {@code ellipse}, {@code line}, {@code arc}
 * and {@code polygon}.
 */
public final class DrawElement {

    /**
     * The shape type, one of {@link #elementTypes} ({@code earc} is stored as
     * {@code arc}).
     */
    String type;
    /**
     * The symbolic names ({@link String} objects) which can occur in library
     * items as specifications to draw decorations.
     */
    private static String[] elementTypes = new String[] { "text",
            "rectangle", "ellipse", "line", "earc", "arc", "polygon" };
    /**
     * The points needed to draw this {@code element}.
     */
    private DrawPoint[] points;
    /**
     * For a text the font size, for an arc the arc angle.
     */
    private int size;
    /**
     * The text which shall be displayed as label.
     */
    private String text;
    /**
     * The Color of the element as RGB value.
     */
    private int color;

    /**
     * The transparency value.
     * 127 means "filled and fully opaque".<br/>
     * 0 or less means only the outline is drawn.
     */
    private byte fillAlpha;

    /**
     * The angle under which the arc will start; for texts the rotation value.
     */
    private int startAngle;

    /**
     * Starts with no type, color 0xff and fully opaque fill; fields a type does not read keep
     * these values, e.g. a line keeps fillAlpha 127, which draw never uses for lines.
     */
    public DrawElement(final PlacedItem item, final String str) {
        this.text = null;
        this.type = null;
        this.color = 0xff;
        this.fillAlpha = 127;
        /*
         * find out which expression we have to deal with
         */
        final String[] fields = str.split("\\s+");
        // Matching uses the lower-cased first token as a prefix test in array order, so
        // "Rectangle" and "polygon_4" both match, and the loop stops at the first hit.
        for (byte i = 0; i < DrawElement.elementTypes.length; i++)
            if (fields[0].toLowerCase().startsWith(DrawElement.elementTypes[i])) {
                if (DrawElement.elementTypes[i].contentEquals("earc")) {
                    /*
                     * the elliptical arc is handled like an arc
                     */
                    this.type = "arc";
                } else
                    this.type = DrawElement.elementTypes[i];
                break;
            }
        try {
            // An unmatched first token only produces a warning and leaves points null, so the
            // element is still built and isValid later returns false.
            if (this.type == null) {
                DrawElement.reportUnknownType(fields[0], str);
                return;
            }
            /* special treatment for the 'text' type */
            if (this.type.contentEquals("text")) {
                this.readPoints(1, fields, item);
                // Field 3 is the font size; for EESCHEMA it is scaled to 20 percent with integer
                // division (60 becomes 12, 4 becomes 0), and QUCS keeps it unchanged. Any other
                // format throws an IllegalArgumentException, which neither catch below handles, so
                // no dialog is shown for it.
                int rawSize = this.parseInteger(3, fields);
                if (Circuit.getFormat() == SchematicFormat.EESCHEMA)
                    rawSize = rawSize * 20 / 100;
                else if (Circuit.getFormat() != SchematicFormat.QUCS)
                    throw new IllegalArgumentException("can not rescale for unknown format");
                this.size = rawSize;
                // Text layout: fields 1 and 2 give the anchor, 3 the size, 4 the color, 5 the
                // rotation, and field 6 onward the text itself.
                this.color = this.parseColor(4, fields);
                /* rotation... */
                this.startAngle = this.parseInteger(5, fields);
                // A literal backslash followed by n in the library text becomes a real line break.
                this.text = this.parseText(fields).replace("\\n", "\n");
                return;
            }
            if (this.type.contentEquals("rectangle") || this.type.contentEquals("ellipse")) {
                // The second point is the extent from the first. Color is at field 5 and the fill
                // at field 10, so the line needs at least 11 tokens; otherwise the
                // IndexOutOfBoundsException handler reports it as incomplete.
                this.readPoints(2, fields, item);
                this.color = this.parseColor(5, fields);
                /* these values are only checked, not used */
                this.parseFloat(6, fields);
                this.parseFloat(7, fields);
                this.fillAlpha = this.parseAlpha(10, fields);
                return;
            }
            if (this.type.contentEquals("line")) {
                // Fields 1 to 4 hold the start point and the offset to the end point, and field 5
                // the color; no fill is read.
                this.readPoints(2, fields, item);
                this.color = this.parseColor(5, fields);
                /* these values are only checked, not used */
                this.parseFloat(6, fields);
                this.parseFloat(7, fields);
                return;
            }
            if (this.type.contentEquals("arc")) {
                /*
                 * the points are at positions 1,2 and 5,6,
                 * the start angle at 3 and the arc angle at 4
                 */
                this.readPoints(new int[] { 1, 2, 5, 6 }, fields, item);
                this.startAngle = this.parseInteger(3, fields);
                this.size = this.parseInteger(4, fields);
                this.color = this.parseColor(7, fields);
                /* these values are only checked, not used */
                this.parseFloat(8, fields);
                this.parseFloat(9, fields);
                // Field 12 is the fill, so an arc line needs at least 13 tokens.
                this.fillAlpha = this.parseAlpha(12, fields);
                return;
            }
            if (this.type.contentEquals("polygon")) {
                String typeStr = fields[0].toLowerCase().replace("polygon", "");
                if (typeStr.startsWith("_") || typeStr.startsWith("-"))
                    typeStr = typeStr.substring(1);
                // "polygon_3" leaves "_3" after removing the word, the separator is dropped and
                // nPoints becomes 3. A bare "polygon" leaves an empty string, and parseInt throws
                // a NumberFormatException that is reported below.
                final int nPoints = Integer.parseInt(typeStr);
                this.readPoints(nPoints, fields, item);

                // Every position after the points shifts by 2 per point: with 3 points, fields 1
                // to 6 are coordinates, 7 is the color, 8 and 9 are checked, and 12 is the fill.
                this.color = this.parseColor(1 + 2 * nPoints, fields);
                /* these values are only checked, not used */
                this.parseFloat(2 + 2 * nPoints, fields);
                this.parseFloat(3 + 2 * nPoints, fields);

                this.fillAlpha = this.parseAlpha(6 + 2 * nPoints, fields);
                return;
            }
            // Reached only by a recognized type that has no branch above; the empty point array
            // makes isValid return false.
            this.points = new DrawPoint[0];
            DrawElement.reportUnknownType(fields[0], str);

        } catch (final NumberFormatException e) {
            // parseColor, parseInteger and parseFloat show their own dialog before rethrowing, so
            // a failure there brings up two dialogs before the exception reaches the caller.
            Dialogs.show("The following drawing description of component type "
                    + item.getTypeName() + " needs a proper integer value:\n\""
                    + str + "\"", "Please correct your library",
                    JOptionPane.ERROR_MESSAGE);
            throw e;
        } catch (final IndexOutOfBoundsException e) {
            // Raised when the line has fewer tokens than the fixed field positions of its type
            // require.
            Dialogs.show("The following drawing description of component type "
                    + item.getTypeName() + " is not a complete one:\n\""
                    + str + "\"", "Please correct your library",
                    JOptionPane.ERROR_MESSAGE);
            throw e;
        }
    }

    /**
     * Returns {left, top, right, bottom} as stored points plus the item position, without the
     * canvas offset, or null when the type was not recognized.
     */
    public final int[] getBounds(final PlacedItem item) {
        int x1, y1, x2, y2;
        if (this.type == null)
            return null;
        // For rectangle, ellipse, line and arc, the second point is an extent added to the first,
        // e.g. (10,20) and (30,-5) give corners (10,20) and (40,15); the min and max below order
        // the corners, so a negative extent still gives a proper box.
        if (this.type.contentEquals("rectangle") || this.type.contentEquals("ellipse")) {
            x1 = this.points[0].getX();
            y1 = this.points[0].getY();
            x2 = this.points[0].getX() + this.points[1].getX();
            y2 = this.points[0].getY() + this.points[1].getY();
        } else if (this.type.contentEquals("line")) {
            x1 = this.points[0].getX();
            y1 = this.points[0].getY();
            x2 = this.points[0].getX() + this.points[1].getX();
            y2 = this.points[0].getY() + this.points[1].getY();
        } else if (this.type.contentEquals("arc")) {
            x1 = this.points[0].getX();
            y1 = this.points[0].getY();
            x2 = this.points[0].getX() + this.points[1].getX();
            y2 = this.points[0].getY() + this.points[1].getY();
        } else if (this.type.contentEquals("polygon")) {
            // A polygon's box is the minimum and maximum over all of its points.
            x1 = this.points[0].getX();
            y1 = this.points[0].getY();
            x2 = this.points[0].getX();
            y2 = this.points[0].getY();
            for (int i = 1; i < this.points.length; i++) {
                x1 = LayoutUtil.min(x1, this.points[i].getX());
                y1 = LayoutUtil.min(y1, this.points[i].getY());
                x2 = LayoutUtil.max(x2, this.points[i].getX());
                y2 = LayoutUtil.max(y2, this.points[i].getY());
            }
        } else if (this.type.contentEquals("text")) {
            // A text box is approximated as a square of the font size, extending right and up from
            // the anchor: anchor (10,20) with size 12 gives x from 10 to 22 and y from 8 to 20.
            x1 = this.points[0].getX();
            y1 = this.points[0].getY();
            x2 = this.points[0].getX() + this.size;
            y2 = this.points[0].getY() - this.size;
        } else {
            System.err.println("WARNING: For drawing element type \"" + this.type
                    + "\" there is no algorithm to get positions");
            // Any other type falls back to a zero-size box at the first point.
            x2 = x1 = this.points[0].getX();
            y2 = y1 = this.points[0].getY();
        }
        final int left = LayoutUtil.min(x1, x2);
        final int right = LayoutUtil.max(x1, x2);
        final int top = LayoutUtil.min(y1, y2);
        final int bottom = LayoutUtil.max(y1, y2);

        // The item position is added after ordering, so left never exceeds right and top never
        // exceeds bottom in the result.
        x1 = left + item.position.getX();
        y1 = top + item.position.getY();

        x2 = right + item.position.getX();
        y2 = bottom + item.position.getY();

        return new int[] { x1, y1, x2, y2 };
    }

    /**
     * Draws the element with no extra shift.
     */
    final void draw(final NetworkCanvas c, final PlacedItem item) {
        this.draw(c, item, 0, 0);
    }

    /**
     * @param offsetX
     *        horizontal shift of the drawing
     * @param offsetY
     *        vertical shift of the drawing
     */
    final void draw(final NetworkCanvas c, final PlacedItem item, final int offsetX, final int offsetY) {
        // Color and the optional stroke are set on the canvas graphics before the type check. Each
        // coordinate below is the item position plus the stored point, minus the canvas offset,
        // plus the caller's shift.
        c.graphics.setColor(new Color(this.color));
        if (Settings.get(BoolSetting.ENABLE_STROKES))
            c.graphics.setStroke(new BasicStroke(Settings.get(FloatSetting.STROKE_THICKNESS)));
        if (this.type == null)
            return;
        if (this.type.contentEquals("line")) {
            // The end point is the start point plus the stored offset, so both ends move together
            // with the item.
            final int x1 = item.position.getX() + this.points[0].getX() - c.offsetX + offsetX;
            final int y1 = item.position.getY() + this.points[0].getY() - c.offsetY + offsetY;
            final int x2 = x1 + this.points[1].getX();
            final int y2 = y1 + this.points[1].getY();
            c.graphics.drawLine(x1, y1, x2, y2);
            return;
        }
        if (this.type.contentEquals("arc")) {
            // The second stored point is used as the arc's bounding width and height rather than
            // as a position.
            int x = item.position.getX() + this.points[0].getX() - c.offsetX + offsetX;
            int y = item.position.getY() + this.points[0].getY() - c.offsetY + offsetY;
            int width = this.points[1].getX();
            int height = this.points[1].getY();

            /*
             * negative sizes are turned into positive ones by moving the origin
             */
            if (width < 0) {
                width = -width;
                x -= width;
            }
            if (height < 0) {
                height = -height;
                y -= height;
            }
            // size holds the sweep and startAngle the start, both in degrees as Graphics arc calls
            // expect; an item rotation of 1 adds 90 to the start.
            final int arcAngle = this.size;
            /*
             * the start angle is turned by the item's rotation in quarter turns
             */
            final int arcStart = this.startAngle + (item.getRotation() * 90);

            /*
             * fill vs draw
             */
            if (this.fillAlpha == 127)
                c.graphics.fillArc(x, y, width, height, arcStart, arcAngle);
            else if (this.fillAlpha <= 0)
                c.graphics.drawArc(x, y, width, height, arcStart, arcAngle);
            else {
                // A partial fill such as 95 draws with opacity 95/127, about 0.75; the shared
                // composite is restored afterwards so later drawing is opaque again.
                c.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.fillAlpha / 127f));
                c.graphics.fillArc(x, y, width, height, arcStart, arcAngle);
                /* restore default transparency */
                c.graphics.setComposite(NetworkCanvas.srcOverComposite);
            }
            return;
        }
        if (this.type.contentEquals("text")) {
            final int fontSize = this.size;
            // A new bold monospaced font is created only when there is no current font or its size
            // differs.
            if (c.graphics.getFont() == null || c.graphics.getFont().getSize() != fontSize) {
                c.graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, fontSize));
            }
            // The text is roughly centred on its anchor: it is shifted left by a quarter of size
            // times text length and down by half the size, e.g. size 12 and "R1" shift it 6 left
            // and 6 down.
            final int x1 = item.position.getX() + this.points[0].getX() - fontSize * this.text.length() / 4 + offsetX;
            final int y1 = item.position.getY() + this.points[0].getY() + fontSize / 2 + offsetY;
            c.graphics.drawString(this.text, x1 - c.offsetX, y1 - c.offsetY);
            return;
        }
        if ((this.type.contentEquals("rectangle")) || (this.type.contentEquals("ellipse"))) {
            // getBounds already adds the item position and orders the corners, so width and height
            // are never negative; only the caller's shift and the canvas offset are applied here.
            final int[] boundaries = this.getBounds(item);
            final int x1 = boundaries[0] + offsetX;
            final int y1 = boundaries[1] + offsetY;
            final int x2 = boundaries[2] + offsetX;
            final int y2 = boundaries[3] + offsetY;
            final int width = x2 - x1;
            final int height = y2 - y1;
            // The "rect" prefix separates rectangles from ellipses; both use the same three fill
            // modes as arcs.
            if (this.type.startsWith("rect"))
                if (this.fillAlpha == 127)
                    c.graphics.fillRect(x1 - c.offsetX, y1 - c.offsetY, width, height);
                else if (this.fillAlpha <= 0)
                    c.graphics.drawRect(x1 - c.offsetX, y1 - c.offsetY, width, height);
                else {
                    c.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.fillAlpha / 127f));
                    c.graphics.fillRect(x1 - c.offsetX, y1 - c.offsetY, width, height);
                    /* restore default transparency */
                    c.graphics.setComposite(NetworkCanvas.srcOverComposite);
                }
            else if (this.fillAlpha == 127)
                c.graphics.fillOval(x1 - c.offsetX, y1 - c.offsetY, width, height);
            else if (this.fillAlpha <= 0)
                c.graphics.drawOval(x1 - c.offsetX, y1 - c.offsetY, width, height);
            else {
                c.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.fillAlpha / 127f));
                c.graphics.fillOval(x1 - c.offsetX, y1 - c.offsetY, width, height);
                /* restore default transparency */
                c.graphics.setComposite(NetworkCanvas.srcOverComposite);
            }
            return;
        }
        if (this.type.contentEquals("polygon")) {
            // Builds absolute coordinate arrays once, so the fill and outline calls below share
            // them.
            final int[] xs = new int[this.points.length];
            final int[] ys = new int[this.points.length];
            for (int i = 0; i < this.points.length; i++) {
                xs[i] = this.points[i].getX() + item.position.getX() - c.offsetX + offsetX;
                ys[i] = this.points[i].getY() + item.position.getY() - c.offsetY + offsetY;
            }
            if (this.fillAlpha == 127)
                c.graphics.fillPolygon(xs, ys, xs.length);
            else if (this.fillAlpha <= 0) {
                // Outline mode joins consecutive points from first to last, with no segment from
                // the last point back to the first.
                for (int i = 1; i < this.points.length; i++)
                    c.graphics.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i]);
            } else {
                c.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.fillAlpha / 127f));
                c.graphics.fillPolygon(xs, ys, xs.length);
                /* restore default transparency */
                c.graphics.setComposite(NetworkCanvas.srcOverComposite);
            }
            return;
        }
    }

    /**
     * Integer.decode reads a leading "#" or "0x" as hexadecimal, so "#FF0000" gives 0xFF0000; a
     * missing field throws IndexOutOfBoundsException, which the constructor handles.
     */
    private int parseColor(final int pos, final String[] fields) {
        try {
            return Integer.decode(fields[pos]);

        } catch (final NumberFormatException e) {
            Dialogs.show("In the drawing element " + this.type
                    + "there is a value  called \"" + fields[pos] + "\""
                    + "\nat a place where a Color definition (inclusive \"#\"at the beginning) number should be.",
                    "Please write correct Color in the library",
                    JOptionPane.ERROR_MESSAGE);
            throw e;
        }
    }

    /**
     * Shows an error dialog for a malformed integer and rethrows the NumberFormatException.
     */
    private int parseInteger(final int pos, final String[] fields) {
        try {
            return Integer.parseInt(fields[pos]);

        } catch (final NumberFormatException e) {
            Dialogs.show("In the drawing element " + this.type + "there is a value called \"" + fields[pos] + "\""
                    + "\nat a place where an integer number should be.",
                    "Please write correct Integer number in the library",
                    JOptionPane.ERROR_MESSAGE);
            throw e;
        }
    }

    /**
     * Used to check fields whose values are dropped; callers ignore the returned float.
     */
    private float parseFloat(final int pos, final String[] fields) {
        try {
            return Float.parseFloat(fields[pos]);

        } catch (final NumberFormatException e) {
            Dialogs.show("In the drawing element " + this.type + "there is a value called \"" + fields[pos] + "\""
                    + "\nat a place where a float number should be.",
                    "Please write correct Float number in the library",
                    JOptionPane.ERROR_MESSAGE);
            throw e;
        }
    }

    /**
     * Joins every token from field 6 on with single spaces after removing double quotes and '>'
     * characters, so "Hello  world"> becomes Hello world; runs of whitespace collapse because the
     * line was split on them.
     */
    private String parseText(final String[] fields) {
        if (!this.type.contentEquals("text")) {
            System.err.println("You want to parse a Text but this is not a text, but a "
                    + this.type);
            throw new IllegalArgumentException();
        }
        final StringBuilder fullText = new StringBuilder();
        /* the text starts at position 6 */
        for (int i = 6; i < fields.length; i++) {
            fullText.append(fields[i].replace("\"", "").replace(">", ""));
            fullText.append(" ");
        }
        /*
         * make sure there is no whitespace around the text
         */
        return fullText.toString().trim();
    }

    /**
     * Maps "1" to 127 (opaque fill), "0" to 0 (outline only), and a fraction to 127 times its
     * value, truncated, e.g. "0.75" gives 95; draw divides by 127 again to get the opacity.
     */
    private byte parseAlpha(final int pos, final String[] fields) {
        final String token = fields[pos].trim();
        if (token.equals("1"))
            return 127;
        else if (token.equals("0"))
            return 0;
        else {
            try {
                return (byte) (127 * Float.parseFloat(token));
            } catch (NumberFormatException | ClassCastException e) {
                Dialogs.show("In the drawing element " + this.type + "there is a value called \"" + fields[pos] + "\""
                        + "\nat a place where 0 or 1 (or a value between that, like 0.75) should be.",
                        "Please write correct number 0 or 1 or a number between that"
                                + " in the library",
                        JOptionPane.ERROR_MESSAGE);
                throw e;
            }
        }
    }

    /**
     * Reads a certain specified number of {@link Float} point parameters out
     * of {@link String}s.
     * 
     * @param nrPoints
     *        Specifies how many points (pairs of 2 parameters each)
     *        will be read in.
     * @param fields
     *        The {@link String} which contains all parameters which can also
     *        be non-point-parameters.
     * @param item
     *        the item which transforms the read coordinates.
     */
    private void readPoints(final int nrPoints, final String[] fields, final PlacedItem item) {
        // Point i comes from fields 1+2i and 2+2i, so n points occupy fields 1 to 2n; each pair is
        // passed through the item's transform before it is stored.
        this.points = new DrawPoint[nrPoints];
        for (int i = 0; i < nrPoints; i++) {
            float[] xy = item.transform(Float.parseFloat(fields[1 + 2 * i]), Float.parseFloat(fields[2 + 2 * i]));

            this.points[i] = new DrawPoint(xy[0], xy[1]);
        }
    }

    /**
     * Reads two points out of {@link String}s.
     * This function is used for cases where the position coordinates
     * are not within a sequence.
     * 
     * @param pointPositions
     *        The positions of the x and y values of both points.
     * @param fields
     *        The {@link String} which contains all parameters which can also
     *        be non-point-parameters.
     * @param item
     *        the item which transforms the read coordinates.
     */
    private void readPoints(final int[] pointPositions, final String[] fields, final PlacedItem item) {
        // Reads exactly two points, taking the x and y field indexes from the array in order, e.g.
        // {1,2,5,6} reads fields 1,2 and then 5,6.
        this.points = new DrawPoint[2];
        for (int i = 0; i < 2; i++) {
            final int xPos = pointPositions[2 * i];
            final int yPos = pointPositions[2 * i + 1];
            float[] xy = item.transform(Float.parseFloat(fields[xPos]), Float.parseFloat(fields[yPos]));

            this.points[i] = new DrawPoint(xy[0], xy[1]);
        }
    }

    /**
     * Shows a warning that lists every accepted type name; it does not throw, so the element is
     * still constructed and later rejected by isValid.
     */
    private static void reportUnknownType(final String str, final String rawString) {
        final StringBuilder elementTypesAllowed = new StringBuilder();
        for (final String elementType : DrawElement.elementTypes)
            elementTypesAllowed.append("\n - " + elementType);
        Dialogs.show("The following drawing description contains a so-called "
                + "\"" + str + "\":" +
                "\n\"" + rawString + "\"" +
                "\n\nBut only the following types of drawing Elements are allowed:"
                + elementTypesAllowed.toString(),
                "Please correct your library",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Clears and flushes the shared Cache on every call, then returns false when no points were
     * read; points are prepared only when at least one exists.
     */
    public final boolean isValid() {
        Cache.clear();
        Cache.flush();
        /*
         * make sure the elements have points
         */
        if (this.points == null)
            return false;
        if (this.points.length == 0)
            return false;
        /*
         * prepare every point
         */
        for (int i = 0; i < this.points.length; i++)
            this.points[i].prepare();

        return true;

    }

}
