package org.daltenia.ccaddons.diagram.svg;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

/**
 * Default svg rendering of a chart line
 */
public class DefaultLineSVGRenderer implements ILineSVGRenderer {

	static final String SVG_LINE_DEFAULT = "<line x1=\"@x1@\" y1=\"@y1@\" x2=\"@x2@\" y2=\"@y2@\" style=\"stroke:@c@;stroke-width:@w@\"/>\n";
    static final String SVG_POLYLINE_START = "<polyline points=\"";
    static final String SVG_POLYLINE_END = "\" style=\"stroke:@c@;stroke-width:@w@;fill:none\"/>\n";
    static final String SVG_POLYLINE_END_DASH = "\" style=\"stroke:@c@;stroke-width:@w@;stroke-dasharray:@d@;fill:none\"/>\n";
    static final String SVG_POLYGON_START = "<polygon points=\"";
    static final String SVG_POLYGON_END = "\" @r@ style=\"stroke:@c@;stroke-width:@w@;fill:@f@\"/>\n";

    static final String COLOR_FILLED = "black";
    static final String COLOR_WHITE  = "white";
    static final String COLOR_NONE   = "none";

    /**
     * Indexed by arrow number minus one. Each entry is a polygon as x,y points with the tip at
     * 0,0, drawn pointing right (positive x) and turned per anchor by transform. Entries 0 to 6
     * are filled, 7 to 12 outlined, 13 and 14 are line-style arrows.
     */
    public static final int[][][] ARROWS = {
        {
          { 0,  0},
          { 10, -5},
          { 10,  5},},
          
        {
          { 0,  0},
          { 10, -5},
          { 10,  0},
          { 20, -5},
          { 20,  5},
          { 10,  0},
          { 10,  5},
          { 0,  0}, },    
             
        {
                { 0,  0},
                { 10, -5},
                { 0,  0},
                { 10,  5},
                { 0,  0},},

        {
          { 0,  0},
          { 10, -5},
          { 0,  0},
          { 10,  5},
          { 0,  0},
          { 10,  0},
          { 20, -5},
          { 10,  0},
          { 20,  5},
          { 10,  0},},
              
        {
                { 0,  0},
                { 5,  -5},
                { 10,  0},
                { 5,  5},},

        {
                { 0,  0},
                { 0, -5},
                { 10, -5},
                { 10,  5},
                { 0,  5},},
                
        {
                { 0,  0},
                { 0, -3},
                { 3, -6},
                { 9, -6},
                { 12, -3},
                { 12,  3},
                { 9,  6},
                { 3,  6},
                { 0, 3}},

        ///////// not filled /////////////////
        
        {
                    { 0,  0},
                    { 10, -5},
                    { 10,  5},},
                    
        {
                  { 0,  0},
                 { 10, -5},
                 { 10,  0},
                 { 20, -5},
                 { 20,  5},
                 { 10,  0},
                 { 10,  5},
                 { 0,  0},   },           
               
        {
                    { 0,  0},
                    { 5,  -5},
                    { 10, 0},
                    { 5, 5},},

        {
                    { 0,  0},
                    { 0, -5},
                    { 10, -5},
                    { 10, 5},
                    { 0, 5},},
                    
        {
                        { 0,  0},
                        { 0, -3},
                        { 3, -6},
                        { 9, -6},
                        { 12, -3},
                        { 12,  3},
                        { 9,  6},
                        { 3,  6},
                        { 0, 3}},
                     
      /////////// lines ///////////////
                               
        {
            { 0,  0},
            { 8,  0},
            { 13,  -5},
            { 3,  5},            
            { 8,  0},},
              
        {
            { 0,  0},
            { 8,  0},
            { 13, 5},
            { 3,  -5},            
            { 8,  0},},
                                 
    };

    /**
     * Parallel to ARROWS by index; it has 14 entries while ARROWS has 15, so the last arrow index
     * has no entry here.
     */
    public static final boolean[] FILLED = { true,true,true,true,true,true,true, false, false, false, false, false, false, false};

    /**
     * A line is composed of (at least) one polyline and (optional) two polygons for arrows.
     */
    @Override
    public String renderSVGFragment(ChartLineInstance cli, LineType lt, Chart chart, ShapeRepository repository,
            SVGExportProperties exportProperties)
    {
        try
        {
            // Both end shapes must exist in the chart and the repository; any lookup failure ends
            // in the catch below and yields an empty fragment.
            ShapeType shapeFromType = repository
                    .getShapeType(chart.findShapeInstance(cli.getShapeInstanceIdFrom()).getShapeTypeId());
            ShapeType shapeToType = repository
                    .getShapeType(chart.findShapeInstance(cli.getShapeInstanceIdTo()).getShapeTypeId());

            // Returns a flat x,y array; the first pair is the start point and the last pair the
            // end point, so at least two pairs are required.
            int coords[] = InterimPointsCalculator.calculateLinePoints(cli, chart,
                    shapeFromType.getAnchorCount(cli.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
                    shapeToType.getAnchorCount(cli.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());

            StringBuffer sb = new StringBuffer();

            // These arrays are handed to drawArrow, which shifts its own copy by the export
            // offset, so the two arrow calls each get their own copy, not the coords array.
            int[] coordsFrom = new int[] { coords[0], coords[1] };
            int[] coordsTo = new int[] { coords[coords.length - 2], coords[coords.length - 1] };

            // draw the line
            
            if(lt.isEdgedLine()) {
                drawLine(sb, coords, lt, exportProperties);
            } else {
                int li[] = new int[4];
                li[0] = coordsFrom[0];
                li[1] = coordsFrom[1];
                li[2] = coordsTo[0];
                li[3] = coordsTo[1];
                drawLine(sb, li, lt, exportProperties);
            }
            
            // Arrow number 0 means no arrow; numbers above 0 select ARROWS entry number minus one.
            if (cli.getArrowFrom().getCCNumber() > 0) {
                if(lt.isEdgedLine()) {
                    // On edged lines the arrow leaves the shape along the anchor side, so only
                    // corner anchors need a tilt.
                    drawArrow(sb, cli.getAnchorFrom(), cli.getArrowFrom(), lt, coordsFrom, exportProperties, 
                            determineRotation(shapeFromType, cli.getAnchorFrom(), cli.getAnchorFromNumber()));
                } else {
                    // On straight lines the arrow follows the line direction, computed from the
                    // opposite end toward this end.
                    drawArrow(sb, cli.getAnchorFrom(), cli.getArrowFrom(), lt, coordsFrom, exportProperties, 
                            determineRotation(cli.getAnchorFrom(), coordsTo, coordsFrom));
                }
            }

            if (cli.getArrowTo().getCCNumber() > 0) {
                if(lt.isEdgedLine()) {
                    drawArrow(sb, cli.getAnchorTo(), cli.getArrowTo(), lt, coordsTo, exportProperties,
                            determineRotation(shapeToType, cli.getAnchorTo(), cli.getAnchorToNumber()));
                } else {
                    drawArrow(sb, cli.getAnchorTo(), cli.getArrowTo(), lt, coordsTo, exportProperties, 
                            determineRotation(cli.getAnchorTo(), coordsFrom, coordsTo));
                }
            }
            
            // text

            if ( cli.getText() != null && cli.getText().length() > 0 ) {
                appendDefaultChartShapeInstanceText(
                        sb, 
                        cli, 
                        chart,
                        shapeFromType.getAnchorCount(cli.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
                        shapeToType.getAnchorCount(cli.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner(),
                        exportProperties);
            }

            return sb.toString();

        } catch (Throwable t)
        {
            // Any rendering error drops only this line from the export instead of failing the
            // whole image.
            CLog.L.log(CLogConstants.LL_INF, "", t);
            return "";
        }
    }

    /**
     * Determines the rotation of an arrow at the end of a straight line.
     * @param anchor The anchor the arrow is attached
     * @param from Coordinates of the start of the line
     * @param to Coordinates of the end of the line
     * @return The amount of rotation in degrees
     */
    private int determineRotation(ENUMLineAnchor anchor, int[] from, int[] to ){
        // dy is negated because SVG y grows downward, so the angle is measured as on a normal math
        // axis.
        int dx = (to[0] - from[0]);
        int dy = -(to[1] - from[1]);
        // Horizontal or vertical lines need no rotation, since the untransformed arrow already
        // lies along the anchor axis.
        if(dx == 0. || dy == 0.) return 0;
        
        int offset = 0;
        // TOP and BOTTOM arrows are drawn vertical by transform, so a quarter turn is added
        // depending on which side the line goes. LEFT and RIGHT get no offset.
        switch(anchor) {
            case TOP:
                offset = dx < 0 ? 90 : -90;
                break;
            case BOTTOM:
                offset = dx < 0 ? -90 : 90;
                break;
        }
        // atan only yields -90 to 90 degrees; the sign-dependent offset above covers the other
        // half. Example: dx=10, dy=10 on LEFT gives atan 45 and rotation -45.
        double tan = Math.atan((double) dy / dx);
        double tanDegree = Math.toDegrees(tan);
        int rotate = offset - (int)tanDegree;
        return rotate;
    }

    /**
     * Determines the amount of rotation that is needed for drawing the line. Only edged lines are 
     * relevant here.
     * @param shapeType The shape from or to which the line is drawn
     * @param anchor The anchor the line is attached
     * @param anchorNumber The anchor number the line is attached
     * @return The amount of rotation
     */
    private int determineRotation( ShapeType shapeType, ENUMLineAnchor anchor, int anchorNumber) {
        // Without corner anchors the line leaves straight from the side, so the arrow keeps the
        // side orientation.
        if(shapeType.isStartLineAnchorAtCorner() == false) {
            return 0;
        }
        
        switch( anchor ) {
        case TOP:
            // Only the first and last anchors of a side sit on a corner; those get a 45 degree
            // tilt, inner anchors none.
            if(anchorNumber == 0) {
                return -45;
            } else if(anchorNumber == shapeType.getAnchorCount(anchor) -1 ) {
                return 45;
            }
            break;
        case BOTTOM:
            if(anchorNumber == 0) {
                return 45;
            } else if(anchorNumber == shapeType.getAnchorCount(anchor) -1 ) {
                return -45;
            }
            break;
        }
        return 0;
        
    }
    private void drawLine(StringBuffer sb, int coords[], LineType lt, SVGExportProperties exportProperties) {
        
        sb.append(SVG_POLYLINE_START);

        boolean notFirst = false;
        boolean isX = true;

        // coords alternate x and y, so isX flips each step to subtract the matching offset.
        for (int x : coords) {
            if (notFirst) {
                sb.append(',');
            }
            if (exportProperties.compensateOffset) {
                if (isX) {
                    sb.append(x - exportProperties.x_offset);
                } else {
                    sb.append(x - exportProperties.y_offset);
                }
            } else {
                sb.append(x);
            }
            notFirst = true;
            isX = !isX;
        }

        if (lt.getLineDash() != null) {
            // Dash values may be given with semicolons; SVG stroke-dasharray needs commas.
            String svgEnd = SVG_POLYLINE_END_DASH
                    .replace("@c@", lt.getColor() != null ? lt.getColor() : "black")
                    .replace("@d@", lt.getLineDash().replace(";", ","))
                    .replace("@w@", lt.getLineSize() != null ? lt.getLineSize() : "1");
            sb.append(svgEnd);

        } else {
            String svgEnd = SVG_POLYLINE_END
                    .replace("@c@", lt.getColor() != null ? lt.getColor() : "black")
                    .replace("@w@", lt.getLineSize() != null ? lt.getLineSize() : "1");
            sb.append(svgEnd);
            
        }
    }
    
    private void drawArrow(StringBuffer sb, ENUMLineAnchor anchor, ENUMLineArrow arrow, 
            LineType lt, int[] coords, SVGExportProperties exportProperties, int rotation) {
        
        // Caller guarantees a number above 0, so index is never negative.
        int index = arrow.getCCNumber() - 1;
        sb.append(SVG_POLYGON_START);
        boolean notFirst = false;
        
        // Shift coordinates by the export offset
        int[][] arrowPolygon = ARROWS[index];
        // This works on a copy of the caller's array; the shifted point is also used as the
        // rotation center below, so the two stay consistent.
        coords = new int[] { coords[0], coords[1] };
        if(exportProperties.compensateOffset) {
            coords[0] -= exportProperties.x_offset;
            coords[1] -= exportProperties.y_offset;
        }
        
        for(int[] arrowPoint : arrowPolygon){
            // Arrow points are mirrored or swapped per anchor side before being placed at the line
            // end.
            int[] point = transform( arrowPoint, anchor);
            if(notFirst) {
                sb.append(',');
            }

            sb.append(point[0] + coords[0]).append(',').append(point[1] + coords[1]);
            
            notFirst = true;
        }   

        String rotate = Utils.EMPTYSTRING;
        if(rotation != 0) {
            rotate = "transform=\"rotate("+ rotation +" " + coords[0] +" "+coords[1]+")\"";
        }
        
        String svgEnd = SVG_POLYGON_END
                .replace("@f@", FILLED[index] ? (lt.getColor() != null ? lt.getColor() : COLOR_FILLED) : COLOR_WHITE)
                .replace("@c@", lt.getColor() != null ? lt.getColor() : "black")
                .replace("@w@", lt.getLineSize() != null ? lt.getLineSize() : "1")
                .replace("@r@", rotate);
        sb.append(svgEnd);
    }
    
    /**
     * Renders the text that is attached to the line
     * @param sb The stringbuffer that hold the svg fragment for this line.
     * @param cli The line that holds information about the text to be rendered
     * @param chart The chart needed for calculation of line points
     * @param shapeFromAnchorCount Amount of anchor points for the shape from it's anchor type
     * @param fromAnchorStartAtCorner If true then the anchor count will start from the edge of the anchor, otherwise the edges are blind.
     * @param shapeToAnchorCount Amount of anchor points for the shape to it's anchor type
     * @param toAnchorStartAtCorner If true then the anchor count will start from the edge of the anchor, otherwise the edges are blind.
     * @param exportProperties Properties needed for exporting an image
     * @return always true
     */
    private boolean appendDefaultChartShapeInstanceText(StringBuffer sb, ChartLineInstance cli, Chart chart,
            int shapeFromAnchorCount, boolean fromAnchorStartAtCorner,
            int shapeToAnchorCount, boolean toAnchorStartAtCorner,
            SVGExportProperties exportProperties
            ) {
        try
        {
            ChartShapeInstance shapeFrom = chart.findShapeInstance(cli.getShapeInstanceIdFrom());
            ChartShapeInstance shapeTo = chart.findShapeInstance(cli.getShapeInstanceIdTo());
            int textCoords[] = 
                    InterimPointsCalculator.calculateLineTextPositionOffset(cli, chart, 
                            shapeFrom, 
                            shapeFromAnchorCount, fromAnchorStartAtCorner,
                            shapeTo, 
                            shapeToAnchorCount, toAnchorStartAtCorner); 

            // anchors
            String align = cli.getSVGTextAlign();
            // All three anchor branches add the same x shift for a given alignment: start adds the
            // relative x, middle half the width more, end the full width, matching the SVG
            // text-anchor used.
            if (cli.getTextAnchor() == ENUMTextAnchor.LINEFROM ) {
                
                // We must alter x position based on alignment
                switch (align) {
                case "start":
                    textCoords[0] += cli.getTextRelX();
                    break;
                case "middle":
                    textCoords[0] += cli.getTextRelX() + cli.getTextWidth()/2;
                    break;
                case "end":
                    textCoords[0] += cli.getTextRelX() + cli.getTextWidth();
                    break;
                }
                
            } else if (cli.getTextAnchor() == ENUMTextAnchor.LINETO ) {
                
                // We must alter x position based on alignment
                switch (align) {
                case "start":
                    textCoords[0] += cli.getTextRelX();
                    break;
                case "middle":
                    textCoords[0] += cli.getTextWidth()/2 + cli.getTextRelX();
                    break;
                case "end":
                    textCoords[0] += cli.getTextWidth() + cli.getTextRelX();
                    break;
                }
                
            } else {
                // Anchor middle
                // We must alter x position based on alignment
                switch (align) {
                case "start":
                    textCoords[0] += cli.getTextRelX();
                    break;
                case "middle":
                    textCoords[0] += cli.getTextWidth()/2 + cli.getTextRelX();
                    break;
                case "end":
                    textCoords[0] += cli.getTextWidth() + cli.getTextRelX(); 
                    break;
                }
            }
            
            // We need to correct y position
            textCoords[1] += exportProperties.font != null ? exportProperties.font.getSize() : 12;
            
            textCoords[1] += cli.getTextRelY();
            sb.append(
                    SVGUtils.createTextFragment(
                            cli,
                            "<text style=\"fill:@textColor@\"  x=\"@x@\" y=\"@y@\" text-anchor=\"@textAnchor@\" @font@>@text@</text>\n",
                            textCoords[0], 
                            textCoords[1], 
                            cli.getTextWidth(), 
                            cli.getTextHeight(), 
                            cli.getSVGTextAlign(),
                            cli.getText(),
                            exportProperties,
                            false,
                            false
                    ));

            return true;
            
        } catch (Throwable t)
        {
            CLog.L.log(CLogConstants.LL_INF, "", t);
        	// Returns true even on failure, so the caller sees no difference between success and
        	// error.
        	return true;
        }
    }

    // Transforms border positions (for left, top, right and bottom) to correct
    // x/y positions, if border position is defined by parent.
    private int[] transform(int[] p, ENUMLineAnchor anchor)  {
        switch(anchor) {
            // Swaps x and y so an arrow drawn to the right points up or down; TOP also flips the
            // sign to point up.
            case TOP: return new int[] {p[1], -p[0]};
            case BOTTOM: return new int[] {p[1], p[0]};
            case LEFT: return new int[]{-p[0], p[1]};
            case RIGHT: return new int[]{p[0], p[1]};
        }
        return p;
    }
    
}
