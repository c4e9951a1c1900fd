/*
 * Paints a circuit diagram and its simulation results into an ARGB image and keeps one Graphics2D
 * for all drawing, so colour, composite, stroke and font carry over from one paint call to the
 * next. computeBounds gives the world-coordinate box that sizes the first constructor, and the two
 * copy constructors make padded copies of a canvas. paintDiagram draws the static layer: frame,
 * label box, name and date lines, items, wires, description text and hover box. paintDiagram also
 * sets the shared static label and legend geometry, which paintAxes and paintStep read, so it must
 * run before them. paintStep then overlays the values of one sample index: current arrows, current
 * and voltage labels, voltage fills, the sweep knob and the formulas.
 */
package app.circuit;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

/**
 * modeling a BufferedImage to draw the circuit diagram with all
 * dynamic data as simulation results, probe positions and value
 * descriptions
 */
public final class NetworkCanvas extends BufferedImage {
	
	// this is drawn "infoHeight" higher than the image
	// at (labelX|labelY) with width "labelWidth"
	private static int labelX, labelY, infoHeight, labelWidth, labelHeight;
	// this is drawn in same row as the label
	// shifted left with "legendWidth"
	// place for the mouse position curve information
	private static int legendX, legendY, legendWidth;
	
	/**
	 * Returns a new array with the label corner as the last paintDiagram left it. Because the
	 * fields are static, that is the most recently painted canvas, and both values are zero before
	 * any paint.
	 */
	public static int[] getLabelOrigin(){
		return new int[] {labelX, labelY};
	}

    /**
     * Gap in pixels between the image edge and the outer frame rectangle; paintDiagram also uses
     * it to size the legend.
     */
    private static final int FRAME_MARGIN = 2;

    // Transparency for hover focus overlay.
    private static AlphaComposite translucentComposite = 
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
    /**
     * Fully opaque SRC_OVER; most paint methods set it before drawing so that a translucent
     * composite left by an earlier step does not carry over.
     */
    public static final AlphaComposite srcOverComposite =
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
    /**
     * One-pixel stroke that paintArrow falls back to, and that it restores after drawing arrows.
     */
    private static final BasicStroke thinStroke = new BasicStroke(1.0f);

    // Coordinates of circuit drawing in the correct space.
    public int offsetX;
    /**
     * A world coordinate minus this offset gives the pixel in an unpadded canvas. The first
     * constructor sets both offsets 5 below the minimum bounds, which leaves a 5-pixel margin.
     */
    public int offsetY;
    
    // Shift for drawing painted wire pins and labels the correct space.
    private int shiftX;
    /**
     * A world coordinate plus this shift gives the pixel in a padded copy, since shift = pad -
     * offset. In a canvas from the first constructor, shift stays zero.
     */
    private int shiftY;

    // Padding for circuit when drawing a pin hover effect
    int padX;
    /**
     * Space that copyWithPadding reserves around the copied image; both pads are zero for a canvas
     * built from bounds.
     */
    int padY;
    
    // Image type used for the backing image
    private int imageType;
    
    // The graphics context for this image
    Graphics2D graphics;
    
    /**
     * Constructor sets the size based upon the bounds of the drawing.
     * @param bounds Array of (minX, minY, maxX, maxY)
     */
    public NetworkCanvas(int[] bounds) {
        // Adds 10 pixels to each dimension, and the info strip height to the height. For example,
        // bounds {10,20,110,70} with INFOHEIGHT 30 give 110 by 90, with offsetX 5 and offsetY 15.
        super(10 + bounds[2] - bounds[0], 
            10 + Settings.get(IntSetting.INFOHEIGHT) + bounds[3] - bounds[1],
            BufferedImage.TYPE_INT_ARGB);
        // Stored separately so the copy constructors can create images of the same type.
        imageType = BufferedImage.TYPE_INT_ARGB;
        offsetX = bounds[0] - 5;
        offsetY = bounds[1] - 5;
        
        // The single graphics context for this canvas; every paint method draws through it.
        graphics = createGraphics();
    }
    
    /**
     * Grows the source by MAX_VOLT_HEIGHT on every side, so voltage fills drawn above or left of a
     * wire still fit. The source is copied into the middle.
     */
    public NetworkCanvas(NetworkCanvas img, Color fill) {
        super(img.getWidth() + 2*Settings.get(
            DoubleSetting.MAX_VOLT_HEIGHT),
            img.getHeight() + 2*Settings.get(
            DoubleSetting.MAX_VOLT_HEIGHT),
            img.imageType);
        // The padding passed in equals the growth above, so the copied diagram lands exactly
        // centred.
        graphics = copyWithPadding(img, 
            Settings.get(DoubleSetting.MAX_VOLT_HEIGHT), 
            Settings.get(DoubleSetting.MAX_VOLT_HEIGHT), fill);
    }
    
    /**
     * Uses the given size but the same MAX_VOLT_HEIGHT padding. Any part of the copy that falls
     * outside the size is clipped by the image bounds.
     */
    public NetworkCanvas(NetworkCanvas img, Dimension size, Color fill) {
        // Super must come first, so the image type is read from the source here and set again
        // inside copyWithPadding.
        super(size.width, size.height, img.imageType);
        graphics = copyWithPadding(img, 
             Settings.get(DoubleSetting.MAX_VOLT_HEIGHT), 
             Settings.get(DoubleSetting.MAX_VOLT_HEIGHT), fill);
    }
    
    /**
     * Copy the other image into this image with a different padding.
     * @param other The other image to copy into this one
     */
    private Graphics2D copyWithPadding(
        NetworkCanvas other, int padX, int padY, Color fill) {
        // Must be set on the copy so that further copies made from it keep the same image type.
        imageType = other.imageType;
        // Records the padding so that the hover box in paintDiagram and the formula text in
        // paintFormulas are offset by the same amount.
        this.padX = padX;
        this.padY = padY;
        
        // Keeps the source's world offset, so the offset-based drawing in paintDiagram still
        // matches the copied pixels.
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY; 
        // Example: padX 20 and offsetX 5 give shiftX 15, so world x=30 maps to 45, which is (30-5)
        // plus the 20 pixels of padding.
        this.shiftX = padX - offsetX;
        this.shiftY = padY - offsetY;
        
        // A new context for this image; the caller stores it in the graphics field.
        Graphics2D graphics = createGraphics();    
        // With a null fill the padding keeps whatever the new image held initially; otherwise the
        // whole image, padding included, is painted with the fill colour first.
        if(fill != null) {
            graphics.setBackground(fill);
            graphics.setComposite(srcOverComposite);
            graphics.setColor(fill);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        }

        // Draws the source at the pad offset, so the source's pixel (0,0) appears at (padX,padY).
        graphics.drawImage(other, padX, padY, null);
        return graphics;
    }
    
    /**
     * Returns {minX, minY, maxX, maxY} in world coordinates, covering the pins of connected wires
     * and the bounds of every item's draw elements.
     */
    public static int[] computeBounds() {
        // Both an open file and a circuit are required; either missing raises
        // IllegalArgumentException before anything is scanned.
        if(Editor.getFile() == null)
            throw new IllegalArgumentException("FSC is null");
        if(Editor.getCircuit() == null)
            throw new IllegalArgumentException("DSC is null");
        
        // Starts from inverted extremes. If there are no connected wires and no element bounds,
        // the result stays {MAX, MAX, MIN, MIN}, with min greater than max.
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, 
            minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        
        for(Wire wire : Editor.getCircuit().wires) {
            // Wires that are not connected do not widen the drawing area.
            if(!wire.connected) continue;
            
            for(Pin pin : wire.pins()) {
                if(pin.position.getX() < minX) 
                    minX = pin.position.getX();
                if(pin.position.getY() < minY) 
                    minY = pin.position.getY();
                if(pin.position.getX() > maxX) 
                    maxX = pin.position.getX();
                if(pin.position.getY() > maxY) 
                    maxY = pin.position.getY();
            }
        }
        
        // Each item widens the box by its draw elements only; its pins count only through
        // connected wires.
        for(PlacedItem item : Editor.getCircuit().items) {
            // The current box is passed in, so the result already contains it; the comparisons
            // below then simply take it over.
            int[] bounds = expandBounds(item, 
                new int[]{minX, minY, maxX, maxY});
            if(bounds[0] < minX) minX = bounds[0];
            if(bounds[1] < minY) minY = bounds[1];
            if(bounds[2] > maxX) maxX = bounds[2];
            if(bounds[3] > maxY) maxY = bounds[3];
        }
        
        return new int[]{ minX, minY, maxX, maxY };
    }
    
    // Given an item and a bounds array (or null),
    // calculate the boundaries of a region that also includes the item's draw elements.
    // boundaries = int[]{ minX, minY, maxX, maxY }
    private static int[] expandBounds(PlacedItem item, int[] boundaries) {
        // Without a starting box the result begins inverted. It comes back inverted if no element
        // reports bounds.
        int minX, minY, maxX, maxY;
        if(boundaries != null) {
            minX = boundaries[0];
            minY = boundaries[1];
            maxX = boundaries[2];
            maxY = boundaries[3];
        } else {
            minX = Integer.MAX_VALUE;
            minY = Integer.MAX_VALUE;
            maxX = Integer.MIN_VALUE;
            maxY = Integer.MIN_VALUE;
        }
        
        // Each element's bounds are in the same order as the result. Elements that return null
        // bounds are skipped.
        for(DrawElement element : item.drawElements()) {
            int[] bounds = element.getBounds(item);
            if(bounds == null) continue;
            if(bounds[0] < minX) minX = bounds[0];
            if(bounds[1] < minY) minY = bounds[1];
            if(bounds[2] > maxX) maxX = bounds[2];
            if(bounds[3] > maxY) maxY = bounds[3];
        }
        
        return new int[]{ minX, minY, maxX, maxY };
    }
    
    /**
     * Draws elements into buffer which don't depend on simulation results.
     */
    public final void paintDiagram() {
        // Measured on this image, so a padded copy gets its label and legend placed relative to
        // its own larger size.
        int width = this.getWidth();
        int height = this.getHeight();
        Color bg = ColorScheme.background();

        // Draw white space.
        if(bg != null) {
            graphics.setBackground(bg);
            graphics.setColor(bg);
            graphics.fillRect(0, 0, width, height);
        }
        
        int nameLength = Editor.getCircuit().getName().length();

        // Label width allows 7 pixels per character of the circuit name plus 2. For example, a
        // 3-character name gives 23.
        if(Editor.getCircuit() != null) 
            labelWidth = 2 + 7 * nameLength;
        else
            labelWidth = 100;

        // The static label and legend fields written here are shared by every canvas and are read
        // later by paintAxes and paintStep.
        infoHeight = Settings.get(IntSetting.INFOHEIGHT);

        // Example: width 300, height 200, labelWidth 23, infoHeight 30 give labelX 275 and labelY
        // 168. The legend is then 273 wide, and legendX works out to 2, the frame margin.
        labelX = width -  2 - labelWidth;
        labelY = height - 2 - infoHeight;
        // legendX = labelX - legendWidth simplifies to FRAME_MARGIN for any width, so the legend
        // always starts at the left frame edge and ends at the label.
        legendWidth = getWidth() - labelWidth - 2*FRAME_MARGIN;
        labelHeight = infoHeight;
        legendX = labelX - legendWidth;
        legendY = labelY;

        // Draw outlined rectangle for label box.
        Color border = ColorScheme.border();
        // Without a border colour the outer frame and the two separator lines above the label and
        // legend are not drawn.
        if(border != null) {
            graphics.setColor(border);
            graphics.drawRect(FRAME_MARGIN, FRAME_MARGIN, 
                width - 2*FRAME_MARGIN, height - 2*FRAME_MARGIN);
            graphics.drawLine(labelX, labelY, labelX+labelWidth, labelY);
            graphics.drawLine(legendX, legendY, legendX+legendWidth, legendY);
        }
        
        // draw the label with DotMatrix font
        if(bg != null && offsetX == offsetY) {
           	int r = bg.getRed(),
            	g = bg.getGreen(),
            	b = bg.getBlue();
           	
            // Moves each channel one step toward the middle of its range: below 127 it goes up by
            // one, otherwise down by one. For example, a white background gives 254 in each
            // channel.
            r = r < 127 ? r+1 : r-1;
            g = g < 127 ? g+1 : g-1;
            b = b < 127 ? b+1 : b-1;
			Color signatureColor = new Color(r,g,b, 255); 
          	graphics.setColor(signatureColor);
          	
			// one bit pattern per pixel row
			int[] letters = new int[]{
				926248212, 
				340960562, 
				875720017,
				626174354, 
				842165524 
				};
            // Five rows, one int each. Bits 0 to 29 are tested from low to high, and each set bit
            // draws one pixel at column labelX+bit and row labelY+line+2, so the pattern fills 30
            // by 5 pixels.
            for(int line=0; line<5; line++){
            	int ticker = 0;
            	int degree = 1;
            	while(degree <= (1 << 29)){
                	if((letters[line] & degree) == degree){
                		int x = labelX + ticker;
                		int y = labelY + line + 2;
                		// A line with equal end points draws a single pixel.
                		graphics.drawLine(x, y, x, y);
                	}
                	ticker++;
                	degree <<= 1;
            	}
            }
        }

        // Draw name.
        graphics.setColor(ColorScheme.text());
        
        // date and time formatting
        boolean labelDate = Settings.get(BoolSetting.DRAW_FILEDAY);
        boolean labelTime = Settings.get(BoolSetting.DRAW_FILETIME);
        
        if(labelDate)
            Settings.get(StringSetting.DATE_FORMAT_DAY).length();
        if(labelTime)
            Settings.get(StringSetting.DATE_FORMAT_TIME).length();
        
        // The sweep axis and its curves exist only once a simulation solution is available.
        if(Editor.getSolution() != null)
            paintAxes(); 
        
        
        // Line height comes from the current font. After paintAxes it is the 12-point monospaced
        // font that paintAxes sets.
        int lnHeight = graphics.getFont().getSize();
        
        // The name goes on row 2, the day on row 3 and the time on row 4, each row lnHeight below
        // labelY.
        int offset = 2;
        graphics.setColor(ColorScheme.text());
        graphics.drawString(Editor.getCircuit().getName(), 
		    labelX, labelY+offset*lnHeight);
        offset++;

            if(Settings.get(BoolSetting.DRAW_FILEDAY)){
                    String day = DateFormatter.formatDay(Editor.getCircuit());
                    graphics.drawString(day, labelX, labelY+offset*lnHeight);
            }
            // The offset advances even when the day is hidden, so the time always stays on row 4.
            offset++;
            if(Settings.get(BoolSetting.DRAW_FILETIME)) {
            	 String time = DateFormatter.formatTime(Editor.getCircuit());
            	 graphics.drawString(time, labelX, labelY+offset*lnHeight);
            }
            
            // Items are drawn before the wires, so wire lines and their knots end up on top of the
            // item graphics.
            for(PlacedItem item : Editor.getCircuit().items) {
                for(DrawElement element: item.drawElements()) {
                    element.draw(this, item);
                }
                for(Pin pin: item.pins()) {
                    // A pin with no connections gets the unconnected marker after its item is
                    // drawn.
                    if(pin.connections.size() == 0)
                        paintUnconnected(pin);
                }
            }
        

        // Draw descriptive text, if it is enabled.
        if(Editor.mainView != null){
            // Text appears only when the side panel's mode is above zero. The colour, composite
            // and font are still set whenever a main view exists.
            int textDisplayMode  = Editor.mainView.sidePanel.getTextMode();
            graphics.setColor(Editor.mainView.sidePanel.textColor.getBackground());
            graphics.setComposite(srcOverComposite);
            // The description font size is stored as a byte, and it also sets the line spacing
            // below: fontSize + 1 pixels per text line.
            byte fontSize = Settings.get(
                SettingKeys.DESCRIPTION_TEXT_SIZE);
            graphics.setFont(new Font("Monospaced", Font.PLAIN, fontSize));
            
            // Each item's text starts at its position plus its optional text offset, minus the
            // canvas offset.
            if(textDisplayMode > 0) {
                for(PlacedItem item : Editor.getCircuit().items) {
                    int x = item.position.getX() + 
                        (item.textOffset == null ? 0 : item.textOffset.getX()) - offsetX;
                    int y = item.position.getY() + 
                        (item.textOffset == null ? 0 : item.textOffset.getY()) - offsetY;
                    // infoFields 0, 1 and 2 switch the name, the value and the attribute lines.
                    // Each line drawn moves y down, so the enabled fields stack without gaps.
                    if(Editor.mainView.sidePanel.infoFields[0].enabled) {
                        graphics.drawString(item.getName(), x, y);
                        y += fontSize + 1;
                    }
                    if(Editor.mainView.sidePanel.infoFields[1].enabled) {
                        graphics.drawString(item.getValue(), x, y);
                        y += fontSize + 1;
                    }
                    if(Editor.mainView.sidePanel.infoFields[2].enabled) {
                        String[] attributes = item.getLines();
                        if(attributes != null) {
                            for(int i=0; i<attributes.length; i++) {
                                // Only attribute lines that the item marks as visible are drawn,
                                // and hidden ones take up no space.
                                if(item.isVisible(i)) {
                                    graphics.drawString(attributes[i], x, y);
                                    y += fontSize + 1;
                                }
                            }
                        }
                    } 
                }
            }
        }

        // Draw conducting segments.
        if( Settings.get(BoolSetting.ENABLE_STROKES) )
        	graphics.setStroke(new BasicStroke(
            Settings.get(FloatSetting.STROKE_THICKNESS)));

        // Each connected wire is a line in its node's colour, with both ends translated by the
        // canvas offset.
        for(Wire wire : Editor.getCircuit().wires) {
            if(!wire.connected) continue;
            
            Color knotColor = wire.node.color;
            graphics.setColor(knotColor);
            // Only the first two pins are used as the line's end points.
            Pin[] pins = wire.pins();  
            int x1 = pins[0].position.getX();
            int y1 = pins[0].position.getY();
            int x2 = pins[1].position.getX();
            int y2 = pins[1].position.getY();
            graphics.drawLine(x1 - this.offsetX, y1 - this.offsetY,
            	x2 - this.offsetX, y2 - this.offsetY);
            for(Pin wirePin : pins) {
                int connectionCount = wirePin.connections.size();
                // A pin joining two or more others gets a filled 6-pixel dot centred on it,
                // marking a junction.
                if(connectionCount >= 2) {
                    graphics.setColor(knotColor);
                    graphics.fillOval(wirePin.position.getX() - this.offsetX - 3,
                        wirePin.position.getY() - this.offsetY - 3, 6, 6);
                } else if(connectionCount == 1) {
                    // With one connection, a 4-pixel square is drawn unless both this pin's
                    // element and the connected element have type 'w'.
                    char elementType = wirePin.element.getType();
                    char otherType = 
                        wirePin.connections.get(0).element.getType();
                    if(elementType != 'w' || otherType != 'w') {
                        graphics.setColor(knotColor);
                        graphics.fillRect(wirePin.position.getX() - 
                            this.offsetX - 2, wirePin.position.getY() - 
                            this.offsetY - 2, 4, 4);
                    }
                } else
                   paintUnconnected(wirePin);
            }
        } 

        // Highlight mouse-hovered item
        
        int hoverMode = Settings.get(SettingKeys.HOVER_COMPONENTS_MODE);
        // hoverMode acts as bit flags: bit 1 draws the outline and bit 2 the translucent fill, so
        // mode 3 does both.
        if(hoverMode > 0 && Editor.hoverThread != null) {
            PlacedItem hoveredItem = Editor.hoverThread.getItemTarget();
            if(hoveredItem != null) {
                int x, y, boxWidth, boxHeight;
                int[] bounds = null; 
                LinkedList<DrawElement> elements = hoveredItem.drawElements();
                // Items without draw elements have no box to highlight.
                if(elements != null && elements.size() > 0) {
                   bounds = expandBounds(hoveredItem, null);
                }
            
                if(bounds != null) {
                    // The box uses the hovered item's own element bounds, translated by the offset
                    // and shifted by the padding so it lines up in a padded copy.
                    x = bounds[0] - this.offsetX + padX;
                    y = bounds[1] - this.offsetY + padY;
                    boxWidth = bounds[2] - bounds[0];
                    boxHeight = bounds[3] - bounds[1];
            
                    graphics.setColor(Editor.mainView.sidePanel.hoverColor
                        .getBackground());
                    
                    // The fill uses the half-transparent composite so the item stays visible
                    // beneath it.
                    if((hoverMode & 2) != 0) {
                        graphics.setComposite(translucentComposite);
                        graphics.fillRect(x, y, boxWidth, boxHeight);
                    }
                    if((hoverMode & 1) != 0) {
                        graphics.setComposite(srcOverComposite);
                        graphics.drawRect(x, y, boxWidth, boxHeight);
                    }
                }
            }
        }               
    }
    
    // Paint stuff that changes depending on where the mouse is on the graph.
    public final void paintStep(int index) {
        // Paint arrows and/or strength labels.
        if(Editor.getSolution().count > 0) {
            // Index selects the sample column of the solution; every evaluator is run for that
            // column, and a null evaluator gives a null value.
            Evaluator[] evals = Editor.getSolution().valueTable.values;
            Double[] vals = new Double[evals.length];
            for(int i=0; i<vals.length; i++) {
                vals[i] = evals[i] == null ? null : evals[i].evaluate(
                    Editor.getSolution(), index);
            }
            if(evals.length != vals.length) {
            	throw new ArrayIndexOutOfBoundsException();
            }

            // Any null in the chain from evaluator to wire to pins is caught, and that entry is
            // skipped without stopping the remaining arrows.
            for(int idx = 0; idx < evals.length; idx++) {
            	try {
	            	Wire wire = evals[idx].wire;
	                // Arrows are drawn only on connected wires whose two pins both belong to the
	                // circuit being edited.
	                if(wire.connected) {
	                	if(wire.pins()[0].circuit == Editor.getCircuit()
		            		&& wire.pins()[1].circuit == Editor.getCircuit()){
	                		paintArrow(wire, vals[idx]);
	                	}
	                } 
            	} catch (NullPointerException npe){
                }
            	
            }
            
            // Paint current strength labels too.
            if(Editor.getSolution().currentDigits > 0) {
                Series series;
                for(PlacedItem item : Editor.getCircuit().items) {
                    for(Pin pin : item.pins()) {
                        if((series = Editor.getSolution()
                            .seriesFor(pin)) != null) {
                            double strength = series.valueAt(index);
                            paintCurrent(item, pin, strength);
                        }
                    }
                }
            }
        }

        // Paint voltages
        if( Editor.getSolution().voltageMode > 0)
                paintVoltageCurves(index);

        // Row 0 of data holds the sweep variable, so this is the sweep value at the chosen index.
        double voltage = Editor.getSolution().data[0][index];
        graphics.setColor(ColorScheme.text());
        graphics.setComposite(srcOverComposite);
        String voltageString = SpiceUtil.format(voltage,
                Editor.getSolution().sweepDigits);
           // The knob y is the middle of the legend strip. This and the x range below must stay
           // identical to paintAxes, so the knob sits on that axis.
           int voltY = (int) (legendY + 0.5f*labelHeight);
           double v0 = Editor.getSolution().data[0][0];
           double vend = 
                Editor.getSolution().data[0][Editor.getSolution().data[0].length - 1];
           int voltX1 =legendX + 10, voltX2 = voltX1 + legendWidth - 10 - 55;
           // Linear mapping of the sweep range onto the axis. Example: v0 0, vend 10, value 2.5,
           // voltX1 12, voltX2 212 give 12 + 0.25*200 = 62.
           int voltXVoltText = 
                (int)(voltX1+(float)((voltage-v0)/(vend-v0))*(voltX2-voltX1));
           //draw knob
           graphics.drawLine(voltXVoltText+shiftX+offsetX, voltY+shiftY+offsetY - 10,
                   voltXVoltText+shiftX+offsetX, voltY+shiftY+offsetY + 10);
           // On a padded copy, shiftX+offsetX equals padX, so the knob and its value move with the
           // padding. The 20-pixel knob line is centred on the axis, and the text baseline sits 2
           // pixels above the knob top.
           graphics.drawString(voltageString, voltXVoltText+shiftX+offsetX 
        		   - (voltageString.length()/2), 
                   voltY+shiftY+offsetY - 10 - 2);
        
        	// Formulas require a main view and the side panel's formula option.
        	if(Editor.mainView != null && Editor.mainView.sidePanel.formulaOption.enabled){
        		paintFormulas(index);
        }
    }

    // Draws the current strength next to a pin.
    private void paintCurrent(PlacedItem item, Pin pin, double strength) {
        // Drawn when the item is null, when the item does not have exactly two pins, or when the
        // pin says it shows current.
        if(item == null || item.pins().length != 2 || pin.showsCurrent()) {
            graphics.setComposite(srcOverComposite);
            // -2 is white, -1 black, 0 the curve colour, 1 a darker curve colour; any other value
            // uses a brighter curve colour.
            byte colorMode = Settings.get(SettingKeys.CURRENT_TEXT_COLOR_MODE);
            if(colorMode == -2)
                graphics.setColor(Color.WHITE);
            else if(colorMode == -1)
                graphics.setColor(Color.BLACK);
            else if(colorMode == 0)
                graphics.setColor(Settings.get(Settings.curveColor));
            else if(colorMode == 1)
                graphics.setColor(Settings.get(Settings.curveColor).darker());
            else
                graphics.setColor(Settings.get(Settings.curveColor).brighter());
            // Shows the magnitude with the solution's current digits and "A". The baseline is 5/4
            // of the font size below the pin, 15 pixels for a 12-point font.
            graphics.drawString(SpiceUtil.format(Math.abs(strength),
                    Editor.getSolution().currentDigits) + "A",
                pin.position.getX() + shiftX,
                pin.position.getY() + shiftY + graphics.getFont().getSize() * 5 / 4);
        }
    }

    // Draws each item's formula with the pin voltages and currents filled in.
    private void paintFormulas(int index){
        
        // Only items with a formula are drawn. For each pin numbered n, the formula's "Vn" and
        // "In" are replaced with numbers for this sample index.
        for(PlacedItem item: Editor.getCircuit().items) {
        	String format = item.formula;
    		if(format != null){
    			for(int i=0; i<item.pins().length; i++){
    				Pin pin = item.pins()[i];
    				if(pin == null) continue;
    				String shortV = "V"+pin.number;
        			String shortI = "I"+pin.number;
        			
    				// The voltage comes from the node of the first connected wire. If no connected
    				// element is a wire, "Vn" is left as written.
    				if(format.contains(shortV)){	
                        Node node = null;
                        for (Pin wirePin : pin.connections){
                            CircuitElement element = wirePin.element;
                          if ( element.isWire() ){
                            node = ((Wire)element).node;
                            break;
                          }
                        }
                        if (node != null){
                          double volt = Editor.getSolution().valueAt(node.index, index
                        		  );
                  		 format = format.replace(shortV, String.valueOf(volt));	
                        }
    					
    				}
    				if(format.contains(shortI)){
    					Series series;
                    	  double current;
                          // A pin without a current series puts NaN into the text.
                          if ((series = Editor.getSolution()
                                  .seriesFor(pin)) == null) {
                              current = Double.NaN;
                          }else{
                              current = series.valueAt(index);
                          }  
                          format = format.replace(shortI, String.valueOf(current));	
    				}
    			}
    			
    			// The filled formula goes through the item's cleanUp, resolve, stripTags and
    			// getRaw, then TextSplitter.split, and is finally split between "<" and ">" into
    			// separate lines.
    			LinkedList<String> textList = SpiceUtil.splitBetween(
    				TextSplitter.split(
    				item.getRaw(
    				PlacedItem.stripTags(
    				item.resolve(
    				item.cleanUp(
    				format), null)))), "<", ">");

    			// Each line becomes a DrawElement of the item, drawn with this canvas's padding so
    			// it lines up in padded copies.
    			for(String rawLine: textList){
                	DrawElement text = new DrawElement(item, rawLine);
                	text.isValid();
                	text.draw(this, item, padX, padY);
    			}
    		}
        }
    }
    
    // Draws current arrows along a wire in flow direction.
    private void paintArrow(Wire wire, Double current) {
    	// Null or zero current draws nothing.
    	if(wire == null || current == null || current == 0.0)
    		return;
        Pin from, to;
        // The sign sets the direction: negative current runs from pin 0 to pin 1 and is then made
        // positive; positive current runs from pin 1 to pin 0.
        if(current < 0) {
            from = wire.pins()[0];
            to = wire.pins()[1];
            current = Math.abs(current);
        } else if(current > 0) {
            from = wire.pins()[1];
            to = wire.pins()[0];
        } else
            return;
        int thickness;
        // Stroke width comes from the thickness curve evaluated with 20 as its second argument,
        // when that curve is configured; otherwise, or for a non-positive result, the thin stroke
        // is used.
        if(Editor.getArrowSettings() != null 
            && Editor.getArrowSettings().getSettings(
            CurveParameter.I_ARROW_THICKNESS) != null) {
            thickness = Editor.getArrowSettings().getSettings(
                CurveParameter.I_ARROW_THICKNESS).evaluate(current, 20);
            if(thickness > 0 && thinStroke.getLineWidth() != thickness)
                graphics.setStroke(new BasicStroke(thickness));
            else
                graphics.setStroke(thinStroke);
        } else
           graphics.setStroke(thinStroke);
        int step;
        if(Editor.getArrowSettings() != null 
            && Editor.getArrowSettings().getSettings(
            CurveParameter.I_ARROW_DISTANCE) != null) {
            // Spacing between arrows is at least 1 pixel, and 5 when no distance curve is
            // configured.
            step = Math.max(Editor.getArrowSettings().getSettings(
                CurveParameter.I_ARROW_DISTANCE).evaluate(current, 50), 1);
        } else  {
            step = 5;
        }
        int maxAmperageWidth;
        if(Editor.getArrowSettings() != null 
            && Editor.getArrowSettings().getSettings(
            CurveParameter.I_ARROW_WIDTH) != null) {
            // Arrow size is the width curve's result, never below MIN_AMP_ARRWIDTH. Without a
            // curve it is |current| times currentScale, for example 0.02 * 500 = 10, raised to the
            // minimum if smaller.
            maxAmperageWidth = Math.max(
                Editor.getArrowSettings().getSettings(
                    CurveParameter.I_ARROW_WIDTH).evaluate(current,
                    Settings.get(DoubleSetting.MAX_AMP_ARRWIDTH)),
                Settings.get(DoubleSetting.MIN_AMP_ARRWIDTH));
        } else {
            maxAmperageWidth = LayoutUtil.max(
                Settings.get(DoubleSetting.MIN_AMP_ARRWIDTH), 
                (int) (Math.abs(current) * Editor.getSolution()
                .currentScale));
        }
        // The first arrow sits one arrow width from the start pin, and each next arrow is one step
        // further.
        int arrow_width = LayoutUtil.max(maxAmperageWidth, 0);
        
        graphics.setComposite(srcOverComposite);
        graphics.setColor(Settings.get(
        		Settings.curveColor));
        int x;
        int y;
        // Direction is chosen by x first: a y direction is used only when both pins share the same
        // x. 'r', 'l', 'd' and 'u' tell drawArrow where to point.
        if(from.position.getX() <  to.position.getX()) {
            x = from.position.getX();
            y = from.position.getY();
            // Example: from x 0 to x 40, width 10, step 15 gives arrows at 10 and 25; at 40 the
            // loop stops.
            while(arrow_width < to.position.getX() 
                - from.position.getX() || arrow_width == 0) {
                LayoutUtil.drawArrow(graphics, x + shiftX + arrow_width, y + shiftY, 'r'
                    , maxAmperageWidth);
                arrow_width += step;
            }
        } else if(from.position.getX() > to.position.getX()) {
            x = from.position.getX();
            y = from.position.getY();
            while(arrow_width < from.position.getX() - to.position.getX()
                || arrow_width == step) {
                LayoutUtil.drawArrow(graphics, x + shiftX - arrow_width, y + shiftY, 'l'
                    , maxAmperageWidth);
                arrow_width += step;
            }
        } else if(from.position.getY() < to.position.getY()) {
            x = from.position.getX();
            y = from.position.getY();
            while(arrow_width < to.position.getY() - from.position.getY()
                || arrow_width == step) {
                LayoutUtil.drawArrow(graphics, x + shiftX, y + shiftY + arrow_width, 'd'
                    , maxAmperageWidth);
                arrow_width += step;
            }
        } else if(from.position.getY() > to.position.getY()) {
            x = from.position.getX();
            y = from.position.getY();
            while(arrow_width < from.position.getY() - to.position.getY() ||
                arrow_width == step) {
                LayoutUtil.drawArrow(graphics, x + shiftX, y + shiftY - arrow_width, 'u'
                    , maxAmperageWidth);
                arrow_width += step;
            }
        }
        // Restores the thin stroke so later drawing is not affected by the arrow thickness.
        graphics.setStroke(thinStroke);
       
    }

    // Draw the height field of the canvas.
    private void paintVoltageCurves(int index) {
        // Each node with a non-zero, non-NaN voltage at the index gets fills and possibly a label
        // in a brighter version of its colour.
        for(Node node : Circuit.getNodes()) {
            graphics.setColor(node.color.brighter());
            double voltage = Editor.getSolution().valueAt(node.index, index);
            if (0.0 != voltage && !Double.isNaN(voltage)) {
                int str = 0;
                int maxdy;
                int vmode = Editor.getSolution().voltageMode;
                // Mode 1 limits the size by MAX_VOLT_HEIGHT and mode 2 by MAX_VOLT_WIDTH; any
                // other mode prints a warning and uses 10.
                if(vmode == 1)
                    maxdy = Settings.get(
                        DoubleSetting.MAX_VOLT_HEIGHT);
                else if(vmode == 2)
                    maxdy = Settings.get(
                        DoubleSetting.MAX_VOLT_WIDTH);
                else {
                    System.err.println("WARNING maxdy not defined correctly! Set to 10");
                    maxdy = 10;
                }
                // Pixel size comes from the node's own function first, then from the arrow
                // settings curve for the mode, and finally from plain scaling: for example voltage
                // 2.5 with scaleY 8 gives 20 in mode 1.
                if(node.drawingFunction != null)
                  str = node.drawingFunction.evaluate(voltage, maxdy);
                else {
                    if(Editor.getArrowSettings() != null
                        && (1 == vmode || 2 == vmode)) {
                        if(1 == vmode)
                            str = Editor.getArrowSettings().getSettings(
                                CurveParameter.V_AQUEDUCT_HEIGHT)
                                    .evaluate(voltage, maxdy);
                        else
                            str = Editor.getArrowSettings().getSettings(
                                CurveParameter.V_SHINING_WIDTH)
                                    .evaluate(voltage, maxdy);
                    } else {
                        if(1 == vmode)
                            str = (int) (voltage 
                                * Editor.getSolution().scaleY);
                        else if(2 == vmode)
                            str = (int) (voltage 
                                * Editor.getSolution().scaleX);
                        else {
                            System.err.println("for voltage drawing mode "
                                    + vmode + " calculation fails and is set to 0");
                            str = 0;
                        }
                    }
                }

                // Every connected wire of the node that lies wholly in the current circuit gets
                // the same fill.
                for(Wire wire : node.wires) {
                     if(wire.connected) {
                         if(wire.pins()[0].circuit == Editor.getCircuit()
                             && wire.pins()[1].circuit == Editor.getCircuit()) {
                            paintVoltageFill(wire, str);
                         }
                     }
                }
                int length_threshold = 
                    Settings.get( 
                    IntSetting.VWRITE_MIN_LENGTH);
                Wire wire;
                // At most one label per node: on the node's representative wire, which must be in
                // this circuit and at least VWRITE_MIN_LENGTH long.
                if(Editor.getSolution().voltageDigits > 0) {
                    if(!((wire = node.getWire()) == null)
                    	&& wire.pins()[0].circuit == Editor.getCircuit() 
                        && wire.pins()[1].circuit == Editor.getCircuit() 
                        && wire.length() >= length_threshold) {
                        // Mode 1 shifts the label by the fill size to sit on the raised copy of
                        // the wire; mode 2 keeps it on the wire itself.
                        vmode = Editor.getSolution().voltageMode;
                        if(vmode == 1)
                            paintVoltageLabel(voltage, wire, str);
                        else if(vmode == 2)
                            paintVoltageLabel(voltage, wire, 0);
                        else {
                            System.err.println("don't know where to draw \"" + voltage 
                                    + "V\" for vmode " + vmode);
                            paintVoltageLabel(voltage, wire, 0);
                        }
                    }
                }
            }
        }
    }

    private void paintVoltageLabel(double voltage, Wire wire, int str) {
        if(wire == null)
            return ;

        graphics.setComposite(srcOverComposite);
        // Same colour codes as the current labels, but based on the node's colour instead of the
        // curve colour.
        if(Settings.get(
        		SettingKeys.VOLTAGE_TEXT_COLOR_MODE)
        		== -2)
            graphics.setColor(Color.WHITE);
        else if(Settings.get(
        		SettingKeys.VOLTAGE_TEXT_COLOR_MODE)
             == -1)
                 graphics.setColor(Color.BLACK);
             else if(Settings.get(
             		SettingKeys.VOLTAGE_TEXT_COLOR_MODE)
             		== 0)
             			graphics.setColor(wire.node.color);
             	else if(Settings.get(
             			SettingKeys.VOLTAGE_TEXT_COLOR_MODE)
             			== 1)
             				graphics.setColor(wire.node.color.darker());
             			else
             				graphics.setColor(wire.node.color.brighter());
        
        // A wire counts as vertical whenever its end points differ in y.
        boolean vertical = (wire.pins()[0].position.getY() 
            != wire.pins()[1].position.getY());
        String vt = SpiceUtil.format(voltage, Editor.getSolution()
            .voltageDigits) + "V";
        // The midpoint moved back by half the fill size. Example: pins (0,50) and (100,50) with
        // str 20 give (40,40).
        int vx = (wire.pins()[0].position.getX() + wire.pins()[1].position.getX() 
            - str) / 2, vy = (wire.pins()[0].position.getY() 
                + wire.pins()[1].position.getY() - str) / 2;

        // The text is centred by about a third of a font size per character. For example, "2.5V"
        // at 12 points moves 16 pixels up or left.
        if(vertical)
            LayoutUtil.drawText(graphics, vt, vx + shiftX,
                vy + shiftY - vt.length() * graphics.getFont().getSize() / 3);
        else {
           graphics.drawString(vt, vx + shiftX - vt.length()
                * graphics.getFont().getSize() / 3, vy + shiftY);
            }
    }
    
    private void paintVoltageFill(Wire wire, int str) {
        Pin[] pins = wire.pins();
        int x1 = pins[0].position.getX();
        int y1 = pins[0].position.getY();
        int x2 = pins[1].position.getX();
        int y2 = pins[1].position.getY();
        // Mode 1 draws a quadrilateral between the wire and a copy moved up and left by str, first
        // as an opaque outline and then filled half transparent.
        if(Editor.getSolution().voltageMode == 1) {
            int xx1 = x2 - str;
            int yy1 = y2 - str;
            int xx2 = x1 - str;
            int yy2 = y1 - str;
            int[] xPoints = new int[]{x1 + shiftX, x2 + shiftX,
                xx1 + shiftX, xx2 + shiftX },
               yPoints = new int[]{y1 + shiftY, y2 + shiftY,
                yy1 + shiftY, yy2 + shiftY };
            graphics.setComposite(srcOverComposite);
            graphics.drawPolygon(xPoints, yPoints, 4);
            graphics.setComposite(translucentComposite);
            graphics.fillPolygon(xPoints, yPoints, 4);
        } else if(Editor.getSolution().voltageMode == 2) {
            int minX = LayoutUtil.min(x1,x2), maxX = LayoutUtil.max(x1,x2),
                minY = LayoutUtil.min(y1,y2), maxY = LayoutUtil.max(y1,y2);
            // AlphaComposite rejects alpha outside 0 to 1, so MAX_VOLT_WIDTH must be at least 1.5
            // here.
            graphics.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, 1.5f/
            Settings.get(DoubleSetting.MAX_VOLT_WIDTH)));
            // Stacked rectangles that are each one pixel shorter at both ends and one pixel
            // thicker on both sides. Overlaps add up, so the glow is densest along the wire.
            if(x1 != x2) {
                for(int i=0; i < str; i++) {
                    // Example for a horizontal wire from x 0 to 100: i=0 covers 0 to 100 and is 4
                    // high; i=1 starts at 1, is 98 wide and 6 high.
                    graphics.fillRect(minX + shiftX + i, minY + shiftY - i - 2,
                        maxX - minX - 2*i, 2*(i + 2));
                }
            } else if(y1 != y2) {
                for(int i=0; i < str; i++) {
                    graphics.fillRect(minX + shiftX - i - 2, minY + shiftY + i,
                        2*(i + 2), maxY - minY - 2*i);
                }
            }

        } else
            System.err.println("for voltage drawing mode "+Editor.getSolution().voltageMode
               + " paintVoltage is not prepared");
    }
    
    // Draws the axis labels.
    private void paintAxes() {
        Color fg = ColorScheme.text();
        graphics.setColor(fg);
        graphics.setComposite(srcOverComposite);
        // Same axis range as in paintStep: 10 pixels into the legend, and ending 55 pixels short
        // so the variable name fits to the right.
        int voltX1 =legendX + 10, voltX2 = voltX1 + legendWidth - 10 - 55;
        int voltY = (int) (legendY + 0.5f*labelHeight);
        // The axis line runs 10 pixels past voltX2 and ends in an arrowhead made of two 5-pixel
        // strokes.
        graphics.drawLine(voltX1, voltY, voltX2+10, voltY);
        graphics.drawLine(voltX2+10, voltY, voltX2+5, voltY-5);
        graphics.drawLine(voltX2+10, voltY, voltX2+5, voltY+5);
        // Row 0's name is the sweep variable. When it matches an entry in PhaseNames.phases, the
        // matching label is drawn in brackets one line below it.
        String phase = Editor.getSolution().names[0];
            int xoffset = 10 + 8;
            graphics.setFont(new Font("Monospaced", Font.PLAIN, 12));
                graphics.drawString(phase, voltX2 + xoffset, (int)(voltY+6.0));
        String phaseLabel = null;
        for(int i=0; i<PhaseNames.phases.length; i++)
            if(phase.equals(PhaseNames.phases[i])) {
            phaseLabel = "["+PhaseNames.labels[i] + "]";
            break;
        }
        if(phaseLabel != null)
        	graphics.drawString(phaseLabel, voltX2 + xoffset, (int)(voltY+6.0) + graphics.getFont().getSize() + 1);

        double vamin = Editor.getSolution().data[0][0], 
           vamax = Editor.getSolution().data[0][Editor.getSolution().data[0].length-1];
        // indPlLen is the number of tick intervals. With a value of zero, the division throws
        // ArithmeticException, and index 0 is used.
        int indPlLen = Settings.get(
        	DoubleSetting.INDEPLINE_DATAPOINTS) - 1;
        int arraylen = Editor.getSolution().data[0].length - 1;
        for(int k=0; k <= indPlLen; k++) {
            int idx;
            try{
                // Example: 101 samples (arraylen 100) with 4 intervals give sample indices 0, 25,
                // 50, 75 and 100.
                idx = arraylen * k/indPlLen;
            } catch(ArithmeticException e) { idx = 0; }
            double voltKnob = Editor.getSolution().data[0][idx];
            int voltXVoltText = (int)(voltX1+((float)((voltKnob-vamin)/(vamax-vamin)))*(voltX2-voltX1));
            graphics.drawLine(voltXVoltText, voltY, voltXVoltText, voltY+7);
            // Only the first and last ticks get a value, moved left by a quarter font size per
            // character, for example 9 pixels for "0.0" at 12 points.
            if(k==0||k==indPlLen) {
                String voltageString = String.valueOf(voltKnob);
                graphics.drawString(voltageString, voltXVoltText - (voltageString.length()
                   * graphics.getFont().getSize())/4, voltY + 14 + 1);
            }
        }

        if(Editor.curves != null) {
            int infoHeight = Settings.get(IntSetting.INFOHEIGHT);
            // Each curve is plotted across the axis: voltage curves for wire pins ('w') and
            // current curves for 'c' and 'f' pins, with each sample scaled to a pixel height by
            // the spec.
            for(CurveSpec spec: Editor.curves) {
                Pin pin = spec.pin;
                CircuitElement element = pin.element;
                char type = element.getType();
                
                AlphaComposite overlay = srcOverComposite;
                // A positive fill percentage becomes the fill's alpha, for example 40 gives 0.4.
                // AlphaComposite rejects values above 100.
                AlphaComposite fillComposite = spec.fill > 0 ?
                    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                                               spec.fill / 100.0f) : null;
                if(type == 'w') {
                    Node knot = ((Wire) element).node;
                    graphics.setColor(knot.color); 
                    // Looks up the data row for the node. A negative index skips this curve with a
                    // message.
                    int index = Editor.getSolution().indexOf(knot.index);
                    if(index < 0 || index > Editor.getSolution().data[0].length) {
                        System.err.println("can not find index="+index+" to draw Vcurve for "+knot.index);
                        continue;
                    }
                    int str = spec.evaluateScaled(Editor.getSolution().data[index][0], infoHeight),
                        oldX = scaleX(0, vamin, vamax, voltX2, voltX1);
                    for (int k=1; k < Editor.getSolution().data[0].length; k++) {
                        double voltage = Editor.getSolution().data[index][k];
                        int px = scaleX(k, vamin, vamax, voltX2, voltX1);
                        int strK = spec.evaluateScaled(voltage, infoHeight);
                        // Integer.MIN_VALUE + 1 from evaluateScaled skips the sample. The previous point
                        // is kept, so the next segment bridges the gap.
                        if(strK == Integer.MIN_VALUE + 1)
                            continue;
                        
                        if(fillComposite != null) {
                            graphics.setComposite(fillComposite);
                            // Each fill rectangle spans from the previous point's x to this one's
                            // and from the axis to the value: above the axis for positive heights,
                            // below it for negative ones.
                            if(strK < 0)
                                graphics.fillRect(voltX1 + oldX, voltY, px - oldX, 0-strK);
                            else
                                graphics.fillRect(voltX1 + oldX, voltY - strK, px - oldX, strK);
                            graphics.setComposite(overlay);
                        }
                         // Connects the previous point to this one. Pixel heights are measured
                         // upward from the axis, so they are subtracted from voltY.
                         graphics.drawLine(voltX1 + oldX, voltY - str, voltX1 + px, voltY - strK);
                         str = strK;
                         oldX = px;
                    }
                } else if(type == 'c' || type == 'f') {
                    graphics.setColor(Settings.get(Settings.curveColor));
                    Series series;
                    // Current curves are drawn only for pins that have a current series, in the
                    // curve colour.
                    if((series = Editor.getSolution().seriesFor(pin)) != null) {
                        int str = spec.evaluateScaled(series.valueAt(0), infoHeight),
                            oldX = scaleX(0, vamin, vamax, voltX2, voltX1);
                        for (int k=1; k < Editor.getSolution().data[0].length; k++) {
                            double current = series.valueAt(k);
                            int px = scaleX(k, vamin, vamax, voltX2, voltX1);
                            int strK = spec.evaluateScaled(current, infoHeight);
                            if(strK == Integer.MIN_VALUE + 1)
                                continue;
                        
                            if(fillComposite != null) {
                                graphics.setComposite(fillComposite);
                                if(strK < 0)
                                    graphics.fillRect(voltX1 + oldX, voltY, px - oldX, 0-strK);
                                else
                                    graphics.fillRect(voltX1 + oldX, voltY - strK, px - oldX, strK);
                                graphics.setComposite(overlay);
                            }
                            graphics.drawLine(voltX1 + oldX, voltY - str, voltX1 + px, voltY - strK);
                            str = strK;
                            oldX = px;
                        }
                    }
                } else
                    System.err.println("drawing graph for element type"+type+" is not yet implemented");
            }
        }   
    }
    
    /**
     * Returns the sample's x distance in pixels from voltX1. Note the argument order: voltX2 comes
     * before voltX1. Example: a value a quarter of the way through the range on a 200-pixel axis
     * gives 50.
     */
    private static int scaleX(int k, double vamin, double vamax, int voltX2
    	, int voltX1) {
               return (int)((float)((Editor.getSolution().data[0][k] - vamin)
                       /(vamax - vamin)) * (voltX2 - voltX1));
    }

    // Hands this image to the view's painter.
    public final void render() {
        // Requires a main view; the painter receives the canvas itself.
        Editor.mainView.painter.paint(this);
    }

    private void paintUnconnected(Pin pin) {

        // A radius of 0 turns the marker off. A positive radius draws a red circle outline and a
        // negative one a filled red disc of the absolute size, both centred on the pin.
        int radius = Settings.get(
            SettingKeys.RADIUS_NOT_CONNECTED);
        if(radius != 0) {
            graphics.setColor(Color.RED);
            graphics.setComposite(srcOverComposite);
            if(radius > 0)
                graphics.drawOval(pin.position.getX() - this.offsetX - radius,
                    pin.position.getY() - this.offsetY - radius, 
                    2 * radius, 2 * radius);
           else
                graphics.fillOval(pin.position.getX() - this.offsetX - (byte)(0-radius),
                    pin.position.getY() - this.offsetY - (byte)(0-radius), 
                    2 * (byte) (0-radius), 2 * (byte) (0-radius));
        }
    }
}
