package org.daltenia.ccaddons.diagram.svg;

import java.awt.Font;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.IFormattedText;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.TextBlock;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.TextUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.util.valuemgmt.ValueManager;

public class SVGUtils
{
    // place holder for the font attributes
    public static final String FONT = "@font@";
    public static final String DEFAULT_TEXTCOLOR = "#000000";

    // SVG template for text fragments.
    public static final String SVG_TEXT_DEFAULT = "<text style=\"fill:@textColor@\"  x=\"@x@\" y=\"@y@\" " +
    		"text-anchor=\"@textAnchor@\" @font@>@text@</text>\n";

    // SVG background rect template
    public static final String SVG_BACKGROUND_DEFAULT = "<rect x=\"@x@\" y=\"@y@\" width=\"@width@\" height=\"@height@\" " +
    		"style=\"fill:@backgroundColor@;\"/>\n";

    public static String createDefaultTextFragment(ChartShapeInstance csi, SVGExportProperties exportProperties)
    {
        return createDefaultTextFragment(csi, exportProperties, csi.getText());
    }

    public static String createDefaultTextFragment(ChartShapeInstance csi, SVGExportProperties exportProperties, String text) {
        // Null or empty text produces an empty fragment and no background rectangle.
        if(text != null && text.length() > 0) {
            int[] dim = TextUtils.getTextDimension(csi);
            Font font = extractFont(csi, exportProperties);
            // Only intern text is clipped to the shape's height; extern labels may exceed it and
            // get the configured extern label background instead.
            TextBlock textblock = createTextLines(dim, text, font, csi.getTextAnchor().isTextIntern(), csi.getTextColor(), csi.getTextAnchor().isTextIntern() ? null : exportProperties.externLabelBackground);
            // The baseline compensation uses the export font's size, or the default font's size
            // when none is set, not any per-shape size override.
            int[] textCoords = getTextCoordsSVG(csi,
                    exportProperties.font != null ? exportProperties.font.getSize() : TextUtils.DEFAULTFONT.getSize(),
                    textblock);
            textCoords = TextUtils.shiftByRel(textCoords, csi);
            return renderTextBlock(SVG_TEXT_DEFAULT, textCoords, csi.getSVGTextAlign(), textblock,
                    exportProperties, csi.getTextAnchor().isTextIntern());
        } else {
            return Utils.EMPTYSTRING;
        }
    }

    public static String getSVGTextAnchor(String align)
    {
        // Any value other than left, center or right, such as "justify", maps to "middle"; a null
        // align throws a NullPointerException in the string switch.
        switch (align) {
            case "left":
                return "start";
            case "center":
                return "middle";
            case "right":
                return "end";
            default:
                return "middle";
        }
    }

    /**
     * Returns the font to be used for the formatted text. May be null, if the standard font is to be used.
     */
    private static Font extractFont(IFormattedText formattedText, SVGExportProperties exportProperties) {
        Font font = exportProperties.font;
        if(formattedText.getTextFontSize() != null || formattedText.isTextFontBold() || formattedText.isTextFontItalic()) {
            int style = Font.PLAIN;
            if(formattedText.isTextFontBold())
                style |= Font.BOLD;
            if(formattedText.isTextFontItalic())
                style |= Font.ITALIC;
            // Without an export font the overrides apply to the default font.
            if(font == null)
                font = TextUtils.DEFAULTFONT;
            int size = font.getSize();
            // A font size that does not parse as an integer is silently ignored and the export
            // font's size is kept.
            try {
                if(formattedText.getTextFontSize() != null) {
                    size = Integer.valueOf(formattedText.getTextFontSize());
                }
            } catch(Exception ex) {
            }
            font = new Font(font.getFamily(), style, size);
        }
        return font;

    }
    /**
     * Creates the SVG text fragment for the given formattedText.
     * The text is wrapped into the given width and height and rendered at the position defined by x & y.
     * The position is compensated if exportProperties.compensateOffset is set.
     *
     * @param formattedText provides font and color settings
     * @param frag a template where all place holders will be replaced
     * @param x x coordinate
     * @param y y coordinate
     * @param width text width
     * @param height text height
     * @param svgTextAnchor the SVG text anchor (start, middle, end)
     * @param text the text to render
     * @param exportProperties
     * @param vCentered whether the lines are shifted to be vertically centered
     * @param limitHeight whether the text is limited to the given height; otherwise the extern label background is used
     * @return the SVG fragment
     */
    public static String createTextFragment(IFormattedText formattedText, String frag, int x, int y, int width,
            int height, String svgTextAnchor, String text, SVGExportProperties exportProperties, boolean vCentered, boolean limitHeight) {
        Font font = extractFont(formattedText, exportProperties);
        
        TextBlock textblock = createTextLines(new int[]{width, height}, text, font,
                        limitHeight, formattedText.getTextColor(),
                        limitHeight ? null : exportProperties.externLabelBackground);
        return renderTextBlock(frag, new int[]{x, y}, svgTextAnchor, textblock, exportProperties, vCentered);
    }

    public static String replaceFont(String frag, Font font) {
        if(font != null) {
            return frag.replace(FONT, "font-family=\"" + font.getName() + "\" font-size=\"" + font.getSize()
                    + "\" font-weight=\"" + ((font.isBold()) ? "bold" : "normal") + "\" font-style=\""
                    + (font.isItalic() ? "italic" : "normal") + "\"");
        } else {
            return frag.replace(FONT, Utils.EMPTYSTRING);
        }
    }

    public static String renderTextBlock(String frag, int[] pos, String textAnchor,
            TextBlock textblock, SVGExportProperties exportProperties, boolean vCentered)
    {
        // For vertically centered text, each line is shifted by half the gap between one line
        // height and the whole block height, e.g. a line height of 16 and a block height of 48
        // give (16-48)/2 = -16.
        int dy = vCentered ? (textblock.getLineHeight() - textblock.getTextHeight()) / 2 : 0;
        int x = pos[0];
        int y = pos[1];
        // The offset is subtracted so that text lands in the same coordinate space as shapes that
        // were shifted by the export offset.
        if (exportProperties.compensateOffset)
        {
            x = x - exportProperties.x_offset;
            y = y - exportProperties.y_offset;
        }
        
        StringBuffer result = new StringBuffer();
        if (textblock.getBackground() != null) {
            String rectangleFrag = SVG_BACKGROUND_DEFAULT;
            // The background rectangle's left edge must follow the SVG text-anchor: "middle" text
            // extends half its width to the left of x, and "end" text extends its full width to
            // the left.
            if("middle".equals(textAnchor))
                rectangleFrag = rectangleFrag.replace("@x@", ""+(x - textblock.getTextWidth()/2));
            else if("end".equals(textAnchor))
                rectangleFrag = rectangleFrag.replace("@x@", ""+(x - textblock.getTextWidth()));
            else
                rectangleFrag = rectangleFrag.replace("@x@", ""+x);
            // The text y is a baseline, so the rectangle starts about 70% of a line height above
            // it, e.g. a line height of 20 puts the top at y-14.
            rectangleFrag = rectangleFrag.replace("@y@", ""+(y - textblock.getLineHeight()*7/10));
            rectangleFrag = rectangleFrag.replace("@width@", ""+textblock.getTextWidth());
            rectangleFrag = rectangleFrag.replace("@height@", ""+textblock.getTextHeight());
            rectangleFrag = rectangleFrag.replace("@backgroundColor@", ""+textblock.getBackground());
            result.append(rectangleFrag);
        }
        
        // Each line gets its own text element at the same x, and the y increases by one line
        // height per line.
        for(String s : textblock.getLines()) {
            result.append(createSingleTextFragment(frag, x, y+dy, textAnchor, s, textblock.getFont(), textblock.getColor()));
            dy += textblock.getLineHeight();
        }
        return result.toString();
    }

    private static TextBlock createTextLines(int[] dim, String text, Font font, boolean limitHeight,
            String color, String background) {
        return TextUtils.createTextLines(dim, text, font, limitHeight, color, background);
    }


    private static String createSingleTextFragment(String frag, int x, int y, String textAnchor, String text, Font font, String color) {
        frag = frag.replace("@x@", ""+x);
        frag = frag.replace("@y@", ""+y);
        // The line is trimmed and XML-encoded before insertion, so markup characters in the text
        // cannot break the SVG.
        frag = frag.replace("@text@", ValueManager.encodeIntoValidXMLString(text.trim()));
        frag = frag.replace("@textAnchor@", textAnchor);
        // A null color falls back to black so that the style attribute always holds a value.
        frag = frag.replace("@textColor@", color != null ? color : DEFAULT_TEXTCOLOR);
        return replaceFont(frag, font);
    }

    /**
     * The returned array is {minX, minY, maxX, maxY}, covering shapes, their extern labels, line
     * points and line labels, with a one-pixel margin on each side.
     */
    public static int[] findMaxWidthHeight(ShapeRepository repository, Chart chart)
    {
        // MAX_VALUE marks "no minimum yet"; for an empty chart it is returned unchanged as the
        // offset, because only negative values are clamped below.
        int[] offset =
        {
            Integer.MAX_VALUE,
            Integer.MAX_VALUE
        };
        int[] dim =
        {
            0,
            0
        };
        for (ChartShapeInstance csi : chart.getShapeInstances())
        {
            int minx = csi.getX();
            int miny = csi.getY();
            int maxx = csi.getX() + csi.getActualWidth();
            int maxy = csi.getY() + csi.getActualHeight();
            
            // Extern labels sit outside the shape, so their box may widen the bounds in any
            // direction.
            if (csi.getTextAnchor().isTextExtern() && Utils.isNotEmptyOrNull(csi.getText()))
            {
                // if ShapeInstance has external text, calculate boundary
                int textHeight = csi.getTextAnchor().getExternTextHeight(csi);
                int[] textCoords = csi.getTextAnchor().getTextCoords(csi);
                minx = Math.min(minx, textCoords[0] + csi.getTextRelX());
                miny = Math.min(miny, textCoords[1] + csi.getTextRelY());
                maxx = Math.max(maxx, textCoords[0] + csi.getTextRelX() + csi.getExternTextWidth());
                maxy = Math.max(maxy, textCoords[1] + csi.getTextRelY() + textHeight);
            }
            if (minx < offset[0])
                offset[0] = minx - 1;
            if (miny < offset[1])
                offset[1] = miny - 1;
            if (maxx > dim[0])
                dim[0] = maxx + 1;
            if (maxy > dim[1])
                dim[1] = maxy + 1;
        }
        for (ChartLineInstance cli : chart.getLineInstances())
        {
            // Both end shapes and their types must exist; a line that refers to a missing shape
            // fails here with a NullPointerException.
            ChartShapeInstance shapeFrom = chart.findShapeInstance(cli.getShapeInstanceIdFrom());
            ChartShapeInstance shapeTo = chart.findShapeInstance(cli.getShapeInstanceIdTo());
            ShapeType shapeFromType = repository.getShapeType(shapeFrom.getShapeTypeId());
            ShapeType shapeToType = repository.getShapeType(shapeTo.getShapeTypeId());
            int[] allPoints = InterimPointsCalculator.calculateLinePoints(cli, chart,
                    shapeFromType.getAnchorCount(cli.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
                    shapeToType.getAnchorCount(cli.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
            // allPoints holds flat x,y pairs, so the loop steps by two.
            for (int i = 0; i < allPoints.length; i += 2)
            {
                if (allPoints[i] < offset[0])
                    offset[0] = allPoints[i] - 1;
                if (allPoints[i + 1] < offset[1])
                    offset[1] = allPoints[i + 1] - 1;
                if (allPoints[i] > dim[0])
                    dim[0] = allPoints[i] + 1;
                if (allPoints[i + 1] > dim[1])
                    dim[1] = allPoints[i + 1] + 1;
            }
            if(Utils.isNotEmptyOrNull(cli.getText()))
            {
                // if LineInstance has a text, include text boundaries
                int[] textCoords = InterimPointsCalculator.calculateLineTextPositionOffset(cli, chart, shapeFrom,
                        shapeFromType.getAnchorCount(cli.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
                        shapeTo,
                        shapeToType.getAnchorCount(cli.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
                textCoords[0] += cli.getTextRelX();
                textCoords[1] += cli.getTextRelY();
                if(textCoords[0] < offset[0])
                    offset[0] = textCoords[0]-1;
                if(textCoords[1] < offset[1])
                    offset[1] = textCoords[1]-1;
                // textCoords is reused in place: after the top-left corner has been checked, it is
                // advanced to the bottom-right corner.
                textCoords[0] += cli.getTextWidth();
                textCoords[1] += cli.getTextHeight();
                if(textCoords[0] > dim[0])
                    dim[0] = textCoords[0]+1;
                if(textCoords[1] > dim[1])
                    dim[1] = textCoords[1]+1;
            }
        }
        // Negative offsets are clamped to 0, so content at negative coordinates is not reflected
        // in the offset.
        offset[0] = (offset[0] < 0 ? 0 : offset[0]);
        offset[1] = (offset[1] < 0 ? 0 : offset[1]);
        // Each maximum is raised to at least 50, so even a tiny or empty chart gets a usable size.
        dim[0] = (dim[0] < 50 ? 50 : dim[0]);
        dim[1] = (dim[1] < 50 ? 50 : dim[1]);
        return new int[]
        {
            offset[0],
            offset[1],
            dim[0],
            dim[1]
        };
    }

    /**
     * Calculates an appropriate coordinate in SVG coordinates for placing the text
     * of the given ShapeInstance, depending on its text anchor and text alignment.
     *
     * @param csi the ShapeInstance holding the data
     * @param fontSize the font size used
     * @param textBlock if not null it corrects the y value for ShapeInstances with intern text
     * @return x and y coordinates of the text
     */
    public static int[] getTextCoordsSVG(ChartShapeInstance csi, int fontSize, TextBlock textBlock)
    {
        switch (csi.getTextAnchor()) {
            case MIDDLECENTER:
                // For intern text, a wrapped block that is shorter than the extern text height is
                // positioned by its actual height.
                if(textBlock != null && textBlock.getTextHeight() < csi.getExternTextHeight())
                    return compensateBaseLinePosition(csi,
                            getTextCoordsSVG(csi, csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight(), csi.getExternTextWidth(), textBlock.getTextHeight()), fontSize);
                else
                    return compensateBaseLinePosition(csi,
                            getTextCoordsSVG(csi, csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight(), csi.getExternTextWidth(), csi.getExternTextHeight()), fontSize);
            default:
                return compensateBaseLinePosition(csi,
                        getTextCoordsSVG(csi, csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight(), csi.getExternTextWidth(), csi.getExternTextHeight()), fontSize);
        }
    }

    /**
     * Calculates the coordinates for the text location.
     * The text anchor of the csi defines where the text is placed relative
     * to the shape, the text alignment defines the horizontal adjustment.
     *
     * @param csi the ShapeInstance holding the text anchor and alignment
     * @param x
     * @param y
     * @param shapeWidth
     * @param shapeHeight
     * @param textWidth
     * @param textHeight
     * @return the x/y coordinates for the text location.
     */
    private static int[] getTextCoordsSVG(ChartShapeInstance csi, int x, int y,
            int shapeWidth, int shapeHeight, int textWidth, int textHeight) {
        int res_x, res_y;
        res_x = x;
        res_y = y;
        switch (csi.getTextAnchor()) {
            case MIDDLECENTER:
                switch (csi.getTextAlign())
                {
                    case "right":
                        // With MIDDLECENTER, the x value is the anchor point inside the shape that
                        // corresponds to the text alignment: its right edge, its center or its
                        // left edge.
                        res_x = (x + shapeWidth);
                        break;
                    case "center":
                        res_x = (x + shapeWidth / 2);
                        break;
                    default:
                        //we are already now the right coordinate.
                        break;
                }
                break;
            case TOPLEFT:
            case MIDDLELEFT:
            case BOTTOMLEFT:
                switch (csi.getTextAlign())
                {
                case "left":
                    // Left-side labels end at the shape's left edge, so the anchor x moves left by
                    // the whole text width for start-anchored text, or by half of it for centered
                    // text.
                    res_x = (x - textWidth);
                    break;
                case "center":
                    res_x = (x - textWidth / 2);
                    break;
                default: //right
                    //we are already now the right coordinate.
                    break;
                }
                break;
            case TOPRIGHT:
            case BOTTOMRIGHT:
            case MIDDLERIGHT:
                switch (csi.getTextAlign())
                {
                case "left":
                    res_x = (x + shapeWidth);
                    break;
                case "right":
                    // Right-side labels start at the shape's right edge, so the anchor x moves by
                    // 0, half or the full text width depending on the alignment.
                    res_x = (x + shapeWidth + textWidth);
                    break;
                default: //center and others:
                    res_x = (x + shapeWidth + textWidth/2);
                    break;
                }
                break;
            case TOPCENTER:
            case BOTTOMCENTER:
                switch (csi.getTextAlign())
                {
                case "left":
                    // Top and bottom labels are centered under or over the shape, and the anchor x
                    // is shifted by half the text width to suit start- or end-anchored text.
                    res_x = (x + shapeWidth/2 - textWidth/2);
                    break;
                case "right":
                    res_x = (x + shapeWidth/2  + textWidth / 2);
                    break;
                default: //case center:
                    res_x = (x + shapeWidth/2);
                    break;
                }
                break;
            default:
                break;
        }

        switch (csi.getTextAnchor()) {
            case MIDDLECENTER:
                // vertical center of the shape
                res_y = (y + shapeHeight/2);
                break;
            case TOPLEFT:
            case TOPRIGHT:
            case TOPCENTER:
                res_y = y;
                break;
            case MIDDLELEFT:
            case MIDDLERIGHT:
                // Side labels are centered vertically by their own height, e.g. a shape height of
                // 100 and a text height of 20 give y+40.
                res_y = y + (shapeHeight - textHeight) / 2;
                break;
            case BOTTOMLEFT:
            case BOTTOMRIGHT:
            case BOTTOMCENTER:
                res_y = (y + shapeHeight);
                break;
            default:
                break;
        }
        return new int[] { res_x, res_y };
    }

    /**
     * Corrects the y offset if required. All text anchors except MIDDLECENTER
     * place the text beneath the location, so the y coordinate is incremented
     * by the fontSize.
     * @param csi the ShapeInstance the location belongs to
     * @param textCoords x and y coordinates of the text
     * @param fontSize the font size used
     * @return the corrected x and y coordinates
     */
    public static int[] compensateBaseLinePosition(ChartShapeInstance csi, int[] textCoords, int fontSize)
    {
        // MIDDLECENTER returns the coordinates unchanged, while other anchors treat y as the top
        // of the text and add the font size to reach the SVG baseline.
        switch (csi.getTextAnchor()) {
            case MIDDLECENTER:
                return new int[] { textCoords[0], textCoords[1] };
            default:
                return new int[] { textCoords[0], textCoords[1] + fontSize };
        }
    }
}
