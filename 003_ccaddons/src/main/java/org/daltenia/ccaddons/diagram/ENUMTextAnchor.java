/*
 * Enumerates nine placements of text around a shape's box and three positions along a line, and
 * turns a placement into alignment words, default offsets and "x;y;w;h;z" bounds strings. For the
 * eight outer shape placements, bounds come from a private getTextCoords overload that finds a
 * point on or outside the shape, then the instance's relative text offset is added and toBounds
 * formats the result. MIDDLECENTER and the three line anchors fall to the default branch, which
 * returns the whole area "0;0;100%;100%;z". Alignment is mirrored to the side: text left of the
 * shape is right-aligned and text above it is bottom-aligned.
 */
package org.daltenia.ccaddons.diagram;

import java.awt.Font;

import org.daltenia.ccaddons.diagram.svg.SVGUtils;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.TextUtils;
import org.daltenia.ccaddons.diagram.util.Utils;

public enum ENUMTextAnchor {

    TOPLEFT,
    TOPCENTER,
    TOPRIGHT,
    MIDDLELEFT,
    MIDDLECENTER,
    MIDDLERIGHT,
    BOTTOMLEFT,
    BOTTOMCENTER,
    BOTTOMRIGHT,
    
    /**
     * Line label positions, returned by getLineTextAnchors; every shape bounds method sends them
     * to its default branch, just like MIDDLECENTER.
     */
    LINEFROM,
    LINECENTER,
    LINETO;
    
    /**
     * SVG text-anchor vocabulary; the TEXTALIGN and TEXTVALIGN groups below are the words getAlign
     * and getValign return.
     */
    public final static String SVGTEXTALIGN_START = "start";
    public final static String SVGTEXTALIGN_END = "end";
    public final static String SVGTEXTALIGN_MIDDLE = "middle";
    public final static String TEXTALIGN_LEFT = "left";
    public final static String TEXTALIGN_RIGHT = "right";
    public final static String TEXTALIGN_MIDDLE = "center";
    public final static String TEXTVALIGN_BOTTOM = "bottom";
    public final static String TEXTVALIGN_TOP = "top";
    public final static String TEXTVALIGN_MIDDLE = "middle";

    /**
     * Gap that getTextRelXDefault and getTextRelYDefault put between text and the shape, with a
     * negative sign toward the left and the top.
     */
    public final static int DEFAULT_DIST = 12;
    
    /**
     * Builds a new array on each call, so a caller may change it without affecting other callers.
     */
    public final static ENUMTextAnchor[] getLineTextAnchors () {
        ENUMTextAnchor[] result = new ENUMTextAnchor[3];
        result[0] = LINEFROM;
        result[1] = LINECENTER;
        result[2] = LINETO;
        return result;
    }
    
    public final static ENUMTextAnchor[] getShapeTextAnchors () {
        ENUMTextAnchor[] result = new ENUMTextAnchor[9];
        result[0] = TOPLEFT;
        result[1] = TOPCENTER;
        result[2] = TOPRIGHT;
        result[3] = MIDDLELEFT;
        result[4] = MIDDLECENTER;
        result[5] = MIDDLERIGHT;
        result[6] = BOTTOMLEFT;
        result[7] = BOTTOMCENTER;
        result[8] = BOTTOMRIGHT;
        return result;
    }
    
    /**
     * Names the corner or edge of the text box that touches the anchor point; TOPLEFT text sits
     * above and to the left, so its right-bottom corner is the one at the anchor. The line anchors
     * get the TOPLEFT value through the default branch.
     */
    public String getTextboundsanchorPropertyValue () {
        switch (this) {
            case TOPLEFT: return "rightbottom";
            case MIDDLELEFT: return "rightmiddle";
            case BOTTOMLEFT: return "righttop";
            case TOPRIGHT: return "leftbottom";
            case MIDDLERIGHT: return "leftmiddle";
            case BOTTOMRIGHT: return "lefttop";
            case TOPCENTER: return "centerbottom";
            case MIDDLECENTER: return "centermiddle";
            case BOTTOMCENTER: return "centertop";
            default:
                return "rightbottom";
        }
    }
    
    public String getAlign () {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
            return TEXTALIGN_RIGHT;
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
            return TEXTALIGN_LEFT;
        default:
            return TEXTALIGN_MIDDLE;
        }
    }
    
    public String getValign () {
        switch (this) {
        case TOPLEFT:
        case TOPRIGHT:
        case TOPCENTER:
            return TEXTVALIGN_BOTTOM;
        case BOTTOMLEFT:
        case BOTTOMRIGHT:
        case BOTTOMCENTER:
            return TEXTVALIGN_TOP;
        default:
            return TEXTVALIGN_MIDDLE;
        }
    }
    
    /**
     * Examples: MIDDLELEFT gives -12, BOTTOMRIGHT gives 12, and TOPCENTER, MIDDLECENTER and the
     * line anchors give 0.
     */
    public int getTextRelXDefault () {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
            return -DEFAULT_DIST;
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
            return DEFAULT_DIST;
        default:
            return 0;
        }
    }
    
    public int getTextRelYDefault () {
        switch (this) {
        case TOPLEFT:
        case TOPRIGHT:
        case TOPCENTER:
            return -DEFAULT_DIST;
        case MIDDLELEFT:
        case MIDDLERIGHT:
        case MIDDLECENTER:
            return 0;
        default:
            // Covers the BOTTOM placements and also the three line anchors, so a line anchor
            // defaults to (0, 12).
            return DEFAULT_DIST;
        }
    }

    /**
     * Starts from the bare point on the shape's box, not from a box shifted by the text size, then
     * widens by 5 on each side and fixes the height at 250. For example, TOPLEFT at x=100, y=50
     * with relX=-12, relY=-12 and extern width 80 gives "83;38;90;250;z".
     */
    public String getBoundsForEdit (ChartShapeInstance csi, int z) {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
        case TOPCENTER:
        case BOTTOMCENTER:
            int[] pos = getTextCoords(csi);
            int h = 250;
            return toBounds(pos[0] + csi.getTextRelX() - 5, pos[1] + csi.getTextRelY(), csi.getExternTextWidth() + 10, h, z);
        default:
            return "0;0;100%;100%;" + z;
        }
    }
    /**
     * Uses the same point as getBoundsForEdit but the plain extern text width; a height of 0 makes
     * toBounds write "undefined". For example, MIDDLERIGHT with x=100, width=80, y=50, height=40,
     * rel (12, 0) and text width 60 gives "192;70;60;undefined;z".
     */
    public String getBoundsForExternText (ChartShapeInstance csi, int z) {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
        case TOPCENTER:
        case BOTTOMCENTER:
            int[] pos = getTextCoords(csi);
            int w = csi.getExternTextWidth();
            int h = 0;
            return toBounds(pos[0] + csi.getTextRelX(), pos[1] + csi.getTextRelY(), w, h, z);
        default:
            return "0;0;100%;100%;" + z;
        }
    }
    public String getBoundsForText (ChartShapeInstance csi, int z) {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
        case TOPCENTER:
        case BOTTOMCENTER:
            // Unlike getBoundsForExternText, this passes the extern text size, so the point is the
            // top-left corner of a box that lies fully outside the shape on the anchor's side.
            int[] pos = getTextCoords(
                    csi.getX(), csi.getY(), csi.getExternTextWidth(), csi.getExternTextHeight(), csi.getWidth(), csi.getHeight());
            int w = csi.getExternTextWidth();
            int h = 0;
            return toBounds(pos[0] + csi.getTextRelX(), pos[1] + csi.getTextRelY(), w, h, z);
        default:
            return "0;0;100%;100%;" + z;
        }
    }
    
    /**
     * For the eight outer placements it wraps the text with a plain SansSerif font of the
     * instance's font size (11 when that is empty) and returns the larger of the measured height
     * and the stored extern height. A font size that is not an integer makes Integer.parseInt
     * throw NumberFormatException. MIDDLECENTER and the line anchors return the stored height
     * without measuring.
     */
    public int getExternTextHeight (ChartShapeInstance csi) {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
        case TOPCENTER:
        case BOTTOMCENTER:
            Font font = new Font("SansSerif", Font.PLAIN, Utils.isNotEmptyOrNull(csi.getTextFontSize()) ? Integer.parseInt(csi.getTextFontSize()) : 11);
            TextBlock textBlock = TextUtils.createTextLines(TextUtils.getTextDimension(csi), csi.getText(), font, false, csi.getTextColor(), null);
            if (textBlock.getTextHeight() > csi.getExternTextHeight()) {
                return textBlock.getTextHeight();
            }
            break;
        default:
        }
        return csi.getExternTextHeight();
    }
    
    /**
     * Returns null when the line has no text. Otherwise it asks InterimPointsCalculator for the
     * label point, using both end shapes, the anchor counts of their shape types and whether lines
     * start at corners, and adds the line's relative offset. The result never depends on which
     * constant it is called on, and its z is always 0.
     */
    public String getBoundsForExternText (ChartLineInstance cli, ChartShapeInstance shapeFrom, ChartShapeInstance shapeTo, ShapeType shapeFromType, ShapeType shapeToType, Chart chart) {
        
        if (Utils.isNotEmptyOrNull(cli.getText())) {
            int[] offset = InterimPointsCalculator.calculateLineTextPositionOffset(
                cli, 
                chart,
                shapeFrom, 
                shapeFromType.getAnchorCount(cli.getAnchorFrom()), 
                shapeFromType.isStartLineAnchorAtCorner(),
                shapeTo, 
                shapeToType.getAnchorCount(cli.getAnchorTo()), 
                shapeToType.isStartLineAnchorAtCorner());

            int[] pos = new int[2];
            pos[0] = offset[0] + cli.getTextRelX();
            pos[1] = offset[1] + cli.getTextRelY();
            // Wraps at the line's text width with an unbounded height limit, so every wrapped line
            // counts toward the height passed to toBounds.
            TextBlock textBlock = TextUtils.createTextLines(new int[] {cli.getTextWidth(), Integer.MAX_VALUE}, cli.getText(), null, false, cli.getTextColor(), null);
            return toBounds(offset[0] + cli.getTextRelX(), offset[1] + cli.getTextRelY(), cli.getTextWidth(),  textBlock.getTextHeight(), 0);
        } else {
            return null;
        }
    }
    
    /**
     * Gives the bare point on the shape's box for this placement, with no allowance for the text
     * size.
     */
    public int[] getTextCoords (ChartShapeInstance csi) {
        return getTextCoords (csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
    }
    
    /**
     * Places the text box outside the shape using the extern text size, then hands that point and
     * fontSize to SVGUtils.compensateBaseLinePosition.
     */
    public int[] getTextCoords (ChartShapeInstance csi, int fontSize) {
        return SVGUtils.compensateBaseLinePosition(csi, getTextCoords (csi.getX(), csi.getY(), csi.getExternTextWidth(), csi.getExternTextHeight(), csi.getWidth(), csi.getHeight()), fontSize);
    }
    
    /**
     * Formats the given point as it is, with no anchor math, so every constant gives the same
     * string.
     */
    public String getBounds (int[] coords, int textWidth, int textHeight, int z) {
        return toBounds (coords[0], coords[1], textWidth, textHeight, z);
    }
    
    /**
     * Same path as getBoundsForText, but every value comes from the arguments instead of a shape
     * instance.
     */
    public String getBounds (int x, int y, int textWidth, int textHeight, int shapeWidth, int shapeHeight, int x_rel, int y_rel, int z) {
        switch (this) {
        case TOPLEFT:
        case MIDDLELEFT:
        case BOTTOMLEFT:
        case TOPRIGHT:
        case MIDDLERIGHT:
        case BOTTOMRIGHT:
        case TOPCENTER:
        case BOTTOMCENTER:
            int[] pos = getTextCoords(x, y, textWidth, textHeight, shapeWidth, shapeHeight);
            return toBounds(pos[0] + x_rel, pos[1] + y_rel, textWidth, textHeight, z);
        default:
            return "0;0;100%;100%;" + z;
        }
    }
    
    /**
     * Corners are taken directly; mid-edge points use integer halves. For example, MIDDLERIGHT
     * with x=100, y=50, w=80, h=41 gives {180, 70}, since 41/2 is 20.
     */
    private int[] getTextCoords (int x, int y, int shapeWidth, int shapeHeight) {
        switch (this) {
        case TOPLEFT:
            return new int[] {x, y};
        case MIDDLELEFT:
            return new int[] {x, y + shapeHeight / 2};
        case BOTTOMLEFT:
            return new int[] {x, y + shapeHeight};
        case TOPRIGHT:
            return new int[] {x + shapeWidth, y};
        case MIDDLERIGHT:
            return new int[] {x + shapeWidth, y + shapeHeight / 2};
        case BOTTOMRIGHT:
            return new int[] {x + shapeWidth, y + shapeHeight};
        case TOPCENTER:
            return new int[] {x + shapeWidth / 2, y};
        case BOTTOMCENTER:
            return new int[] {x + shapeWidth / 2, y + shapeHeight};
        default:
            return new int[] {0, 0};
        }
    }
    
    /**
     * Gives the top-left corner of a textWidth by textHeight box next to the shape. LEFT and TOP
     * placements subtract the text size so the box ends at the shape edge, while RIGHT and BOTTOM
     * placements start at the edge. For example, TOPCENTER with x=100, y=50, shape width 80 and
     * text size 40x20 gives {120, 30}.
     */
    private int[] getTextCoords (int x, int y, int textWidth, int textHeight, int shapeWidth, int shapeHeight) {
        switch (this) {
        case TOPLEFT:
            return new int[] {x - textWidth, y - textHeight};
        case MIDDLELEFT:
            return new int[] {x - textWidth, y + (shapeHeight - textHeight) / 2};
        case BOTTOMLEFT:
            return new int[] {x - textWidth, y + shapeHeight};
        case TOPRIGHT:
            return new int[] {x + shapeWidth, y - textHeight};
        case MIDDLERIGHT:
            return new int[] {x + shapeWidth, y + (shapeHeight - textHeight) / 2};
        case BOTTOMRIGHT:
            return new int[] {x + shapeWidth, y + shapeHeight};
        case TOPCENTER:
            return new int[] {x + (shapeWidth - textWidth) / 2, y - textHeight};
        case BOTTOMCENTER:
            return new int[] {x + (shapeWidth - textWidth) / 2, y + shapeHeight};
        default:
            return new int[] {0, 0};
        }
    }

    /**
     * Only MIDDLECENTER counts as text inside the shape; the three line anchors count as extern.
     */
    public boolean isTextIntern () {
        return this.equals(MIDDLECENTER);
    }
    
    public boolean isTextExtern () {
        return !isTextIntern();
    }
    
    /**
     * Width or height of zero or less is written as "undefined", so toBounds(83, 38, 90, 0, 2)
     * gives "83;38;90;undefined;2".
     */
    private String toBounds (int x, int y, int w, int h, int z) {
        String result = x + ";" + y + ";";
        result += w <= 0 ? "undefined;" : Utils.EMPTYSTRING + w + ";";
        result += h <= 0 ? "undefined;" : Utils.EMPTYSTRING + h + ";";
        result += Utils.EMPTYSTRING + z;
        return result;
    }

}
