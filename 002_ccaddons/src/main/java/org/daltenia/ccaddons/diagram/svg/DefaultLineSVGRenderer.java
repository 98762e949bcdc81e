/*
 * Turns one chart line into an SVG string: renderSVGFragment resolves the shape types at both
 * ends, asks InterimPointsCalculator for the line's points, then appends a polyline, an arrow-head
 * polygon for each end with a positive arrow CC number, and the line's text if there is any. Edged
 * lines keep every computed point and rotate arrows only at the first or last anchor of
 * corner-start shapes. Other lines are drawn from first to last point and rotate arrows by the
 * line's slope. When the export properties ask for it, every coordinate is shifted by their x and
 * y offsets.
 */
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
 * Default line SVG renderer.
 * Renders a chart line, its arrows and its text as an SVG fragment.
 */


public class DefaultLineSVGRenderer implements ILineSVGRenderer {
  
  static final String SVG_LINE_DEFAULT = "<line x1=\"@x1@\" y1=\"@y1@\" x2=\"@x2@\" y2=\"@y2@\" style=\"stroke:@c@;stroke-width:@w@\"/>\n";
  static final String SVG_POLYLINE_START = "<polyline points=\"";
  static final String SVG_POLYLINE_END = "\" style=\"stroke:@c@;stroke-width:@w@;fill:none\"/>\n";
  static final String SVG_POLYLINE_END_DASH = "\" style=\"stroke:@c@;stroke-width:@w@;stroke-dasharray:@d@;fill:none\"/>\n";
  static final String SVG_POLYGON_START = "<polygon points=\"";
  static final String SVG_POLYGON_END = "\" @r@ style=\"stroke:@c@;stroke-width:@w@;fill:@f@\"/>\n";

  static final String COLOR_FILLED = "black";
  static final String COLOR_WHITE = "white";
  static final String COLOR_NONE = "none";

  /** Arrow head polygons, indexed by the arrow's CC number - 1 */
  public static final int[][][] ARROWS = {
      new int[][] { { 0, 0 }, { 10, -5 }, { 10, 5 } },
      new int[][] { { 0, 0 }, { 10, -5 }, { 10, 0 }, { 20, -5 }, { 20, 5 }, { 10, 0 }, { 10, 5 }, { 0, 0 } },
      new int[][] { { 0, 0 }, { 10, -5 }, { 0, 0 }, { 10, 5 }, { 0, 0 } },
      new int[][] { { 0, 0 }, { 10, -5 }, { 0, 0 }, { 10, 5 }, { 0, 0 }, { 10, 0 }, { 20, -5 }, { 10, 0 }, { 20, 5 }, { 10, 0 } },
      new int[][] { { 0, 0 }, { 5, -5 }, { 10, 0 }, { 5, 5 } },
      new int[][] { { 0, 0 }, { 0, -5 }, { 10, -5 }, { 10, 5 }, { 0, 5 } },
      new int[][] { { 0, 0 }, { 0, -3 }, { 3, -6 }, { 9, -6 }, { 12, -3 }, { 12, 3 }, { 9, 6 }, { 3, 6 }, { 0, 3 } },

      // the following ones are drawn unfilled (see FILLED)
      new int[][] { { 0, 0 }, { 10, -5 }, { 10, 5 } },
      new int[][] { { 0, 0 }, { 10, -5 }, { 10, 0 }, { 20, -5 }, { 20, 5 }, { 10, 0 }, { 10, 5 }, { 0, 0 } },
      new int[][] { { 0, 0 }, { 5, -5 }, { 10, 0 }, { 5, 5 } },
      new int[][] { { 0, 0 }, { 0, -5 }, { 10, -5 }, { 10, 5 }, { 0, 5 } },
      new int[][] { { 0, 0 }, { 0, -3 }, { 3, -6 }, { 9, -6 }, { 12, -3 }, { 12, 3 }, { 9, 6 }, { 3, 6 }, { 0, 3 } },
      new int[][] { { 0, 0 }, { 8, 0 }, { 13, -5 }, { 3, 5 }, { 8, 0 } },
      new int[][] { { 0, 0 }, { 8, 0 }, { 13, 5 }, { 3, -5 }, { 8, 0 } } };
  /**
   * Runs parallel to ARROWS and is indexed the same way (CC number - 1): true fills the head with
   * the line colour, false fills it white. The two arrays must keep equal length and order.
   */
  public static final boolean[] FILLED = { true, true, true, true, true, true, true, false, false, false, false, false, false, false };


  /**
   * Any Throwable along the way, such as an arrow CC number beyond the 14 ARROWS entries, is
   * logged through CLog. It discards everything built so far and returns an empty string.
   */
  @Override
  public String renderSVGFragment(ChartLineInstance cli, LineType lt, Chart chart, ShapeRepository repository,
      SVGExportProperties exportProperties) {
    try {
      ShapeType shapeFromType = repository.getShapeType(chart.findShapeInstance(cli.getShapeInstanceIdFrom()).getShapeTypeId());
      ShapeType shapeToType = repository.getShapeType(chart.findShapeInstance(cli.getShapeInstanceIdTo()).getShapeTypeId());
      // The result is read as a flat list of x,y pairs: entries 0 and 1 give the start point and
      // the last two give the end point, and these also serve as the arrow tips.
      int[] allPoints = InterimPointsCalculator.calculateLinePoints(cli, chart, shapeFromType.getAnchorCount(cli.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(), shapeToType.getAnchorCount(cli.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
      StringBuffer sb = new StringBuffer();
      int[] coordsFrom = new int[] {allPoints[0], allPoints[1]};
      int[] coordsTo   = new int[] {allPoints[allPoints.length-2], allPoints[allPoints.length-1]};
      // Edged lines pass every point unconverted, because drawLine applies updatedPointsWithEdges
      // itself.
      if (lt.isEdgedLine()) {
        drawLine(sb, allPoints, lt, exportProperties);
      } else {
        // for a regular line only draw between first and last point
        int[] points = new int[4];
        points[0] = coordsFrom[0]; points[1] = coordsFrom[1]; // from
        points[2] = coordsTo[0]; points[3] = coordsTo[1]; // to
        drawLine(sb, points, lt, exportProperties);
      }
      // A CC number of 0 means there is no arrow at this end.
      if (cli.getArrowFrom().getCCNumber() > 0) {
        if (lt.isEdgedLine()) {
          drawArrow(sb, cli.getAnchorFrom(), cli.getArrowFrom(), lt, coordsFrom, exportProperties, determineRotation(shapeFromType, cli.getAnchorFrom(), cli.getAnchorFromNumber()));
        } else {
          // The far end is passed as 'from' and this end as 'to', so the slope is measured toward
          // the arrow tip; the to-end below does the same with the roles reversed.
          drawArrow(sb, cli.getAnchorFrom(), cli.getArrowFrom(), lt, coordsFrom, exportProperties, determineRotation(cli.getAnchorFrom(), coordsTo, coordsFrom));
        }
      }
      if (cli.getArrowTo().getCCNumber() > 0) {
        if (lt.isEdgedLine()) {
          drawArrow(sb, cli.getAnchorTo(), cli.getArrowTo(), lt, coordsTo, exportProperties, determineRotation(shapeToType, cli.getAnchorTo(), cli.getAnchorToNumber()));
        } else {
          drawArrow(sb, cli.getAnchorTo(), cli.getArrowTo(), lt, coordsTo, exportProperties, determineRotation(cli.getAnchorTo(), coordsFrom, coordsTo));
        }
      }
      if (cli.getText() != null && cli.getText().length() > 0) {
        appendDefaultChartShapeInstanceText(sb, cli, chart, shapeFromType.getAnchorCount(cli.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(), shapeToType.getAnchorCount(cli.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner(), exportProperties);
      }
      return sb.toString();
    } catch (Throwable t) {
      CLog.L.log(CLogConstants.LL_INF, "", t);
    }
    return "";
  }

  /** Determine the angle (in degree) to rotate elements, e.g. arrows */
  private int determineRotation(ENUMLineAnchor anchor, int[] from, int[] to) {
    // ak is the x difference and gk the negated y difference, which turns SVG's downward y axis
    // into an upward one before the angle is taken.
    int ak = to[0] - from[0]; 
    int gk = -(to[1] - from[1]);
    // Horizontal and vertical lines need no rotation, and returning here also keeps ak from being
    // zero in the division below.
    if(ak == 0f || gk == 0f) {
      // no need to rotate 
      return 0;
    }
    int offset = 0;
    // TOP and BOTTOM heads are already turned a quarter turn by transform. Their offsets of 90 and
    // -90 differ by 180 degrees depending on the sign of ak, which restores the direction that
    // atan(gk/ak) reports identically for opposite vectors.
    switch (anchor) {
    case TOP: {
      offset = (ak < 0) ? 90 : -90;
    } break;
    case BOTTOM: {
      offset = (ak < 0) ? -90 : 90;
    } break;
    default: {
      // nothing
    }
    }
    // Example: a RIGHT anchor with from (0,0) and to (10,-10) gives ak 10, gk 10, atan 45 degrees
    // and a result of -45. The int cast truncates fractional degrees toward zero.
    double tan = Math.atan(gk / (double) ak);
    double tanDegree = Math.toDegrees(tan);
    return offset - (int) tanDegree;
  }
  
  
  /** Determine rotation (in degree) for arrows at corner anchors of top/bottom sides */
  private int determineRotation(ShapeType shapeType, ENUMLineAnchor anchor, int number) {
    // Only shapes whose anchors start at a corner rotate, and only at the first or last TOP/BOTTOM
    // anchor. For example, with 5 TOP anchors, number 0 gives -45, number 4 gives 45, and 1 to 3
    // give 0, while BOTTOM mirrors the signs.
    if (shapeType.isStartLineAnchorAtCorner()) {
      // rotate only needed for last / first anchor point
      switch (anchor) {
      case TOP:{
        if (number == 0) {
          return -45;
        } else if (number == shapeType.getAnchorCount(anchor) - 1) {
          return 45;
        } 
      } break;
      case BOTTOM: {
        if (number == 0) {
          return 45;
        } else if (number == shapeType.getAnchorCount(anchor) - 1) {
          return -45;
        } 
      } break;
      default: {
      }
      }
    }
    return 0;
  }

  /**
   * The base draw line method - it will draw as polyline / dash line - edged lines are automatically converted to the edged version of the points array
   * @param points not edged line points in the case of edged lines
   */
  private void drawLine(StringBuffer sb, int[] points, LineType lt, SVGExportProperties exportProperties) {
    // edged lines: convert to the edged version of the points
    if (lt.isEdgedLine()) {
      points = InterimPointsCalculator.updatedPointsWithEdges(points);
    }
    // finally append line(s)
    sb.append(SVG_POLYLINE_START);
    boolean notFirst = false;
    boolean isX = true;
    // Entries alternate x,y, so isX picks x_offset or y_offset for each one, and the array must
    // have even length. Example: {10,20,30,40} with both offsets 5 gives "5,15,25,35".
    for (int x : points) {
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
    // A dash pattern stored with semicolons, such as "4;2", becomes "4,2" for stroke-dasharray.
    // The colour defaults to black and the width to 1.
    if (lt.getLineDash() != null) {
      String svgEnd = SVG_POLYLINE_END_DASH.replace("@c@", (lt.getColor() != null ? lt.getColor() : COLOR_FILLED))
          .replace("@d@", lt.getLineDash().replace(";", ","))
          .replace("@w@", lt.getLineSize() != null ? lt.getLineSize() : "1");
      sb.append(svgEnd);
    } else {
      String svgEnd = SVG_POLYLINE_END.replace("@c@", (lt.getColor() != null ? lt.getColor() : COLOR_FILLED))
          .replace("@w@", lt.getLineSize() != null ? lt.getLineSize() : "1");
      sb.append(svgEnd);
    }
  }

  private void drawArrow(StringBuffer sb, ENUMLineAnchor anchor, ENUMLineArrow arrow, LineType lt, int[] coords, SVGExportProperties exportProperties, int rotation) {
    // draw the polygon for the given arrow type
    int index = arrow.getCCNumber() - 1;
    // draw arrow head polygon points
    sb.append(SVG_POLYGON_START);
    boolean notFirst = false;
    int[][] arrowPolygon = ARROWS[index];
    // This shifts a local copy of coords, leaving the caller's array as is; the same shifted values
    // are then used for the rotation centre.
    if (exportProperties.compensateOffset) {
      coords = new int[] { coords[0], coords[1] };
      coords[0] = coords[0] - exportProperties.x_offset;
      coords[1] = coords[1] - exportProperties.y_offset;
    }
    // Each vertex is oriented by transform and then translated by the tip, so the polygon's (0,0)
    // lands on the line end. Example: vertex (10,-5) at tip (100,50) becomes "110,45" for RIGHT
    // and "95,40" for TOP.
    for (int[] i_ds : arrowPolygon) {
      int[] p = transform(i_ds, anchor);
      if (notFirst) {
        sb.append(',');
      }
      sb.append(p[0] + coords[0]).append(',').append(p[1] + coords[1]);
      notFirst = true;
    }
    // append rotation for corners
    String rotate = Utils.EMPTYSTRING;
    // The rotation pivots on the tip, using the offset-shifted coordinates so the pivot matches
    // the drawn points.
    if (rotation != 0) {
      rotate = "transform=\"rotate(" + rotation + " " + coords[0] + " " + coords[1] + ")\"";
    }
    // Filled heads take the line colour (black if unset) and unfilled ones are white; the outline
    // always uses the line colour.
    String svgEnd = SVG_POLYGON_END.replace("@f@", (FILLED[index] ? (lt.getColor() != null ? lt.getColor() : COLOR_FILLED) : COLOR_WHITE))
        .replace("@c@", (lt.getColor() != null ? lt.getColor() : COLOR_FILLED))
        .replace("@w@", lt.getLineSize() != null ? lt.getLineSize() : "1")
        .replace("@r@", rotate);
    sb.append(svgEnd);
  }

  private boolean appendDefaultChartShapeInstanceText(StringBuffer sb, ChartLineInstance cli, Chart chart, int shapeFromAnchorCount,
      boolean fromAnchorStartAtCorner, int shapeToAnchorCount, boolean toAnchorStartAtCorner,
      SVGExportProperties exportProperties) {
    try {
      ChartShapeInstance shapeFrom = chart.findShapeInstance(cli.getShapeInstanceIdFrom());
      ChartShapeInstance shapeTo = chart.findShapeInstance(cli.getShapeInstanceIdTo());
      int[] textCoords = InterimPointsCalculator.calculateLineTextPositionOffset(cli, chart, shapeFrom, shapeFromAnchorCount, fromAnchorStartAtCorner, shapeTo, shapeToAnchorCount, toAnchorStartAtCorner);
      String align = cli.getSVGTextAlign();
      if (cli.getTextAnchor() == ENUMTextAnchor.LINEFROM) {
        // All three anchor branches compute the same shift: start adds textRelX, middle adds
        // textRelX plus half of textWidth, and end adds textRelX plus the full width, which
        // matches how SVG text-anchor places text around x. Example: width 80 and relX 10 with
        // middle move x by 50. Other align values leave x unchanged, and a null align throws, is
        // logged, and drops the text.
        switch (align) {
        case "start": {
          textCoords[0] = textCoords[0] + cli.getTextRelX(); 
        } break;
        case "middle": {
          textCoords[0] = textCoords[0] + cli.getTextRelX() + cli.getTextWidth() / 2; 
        } break;
        case "end": {
          textCoords[0] = textCoords[0] + cli.getTextRelX() + cli.getTextWidth();
        } break;
        }
      } else if (cli.getTextAnchor() == ENUMTextAnchor.LINETO) {
        switch (align) {
        case "start": {
          textCoords[0] = textCoords[0] + cli.getTextRelX(); 
        } break;
        case "middle": {
          textCoords[0] = textCoords[0] + cli.getTextWidth()/2 + cli.getTextRelX(); 
        } break;
        case "end": {
          textCoords[0] = textCoords[0] + cli.getTextWidth() + cli.getTextRelX(); 
        } break;
        }
      } else {
        switch (align) {
        case "start": {
          textCoords[0] = textCoords[0] + cli.getTextRelX(); 
        } break;
        case "middle": {
          textCoords[0] = textCoords[0] + cli.getTextWidth() / 2 + cli.getTextRelX(); 
        } break;
        case "end": {
          textCoords[0] = textCoords[0] + cli.getTextWidth() + cli.getTextRelX();
        } break;
        }
      }
      // SVG text y is the baseline, so shift down by the font size
      textCoords[1] += (exportProperties.font != null) ? exportProperties.font.getSize() : 12;
      // The text's own vertical offset is applied after the baseline shift.
      textCoords[1] += cli.getTextRelY();
      sb.append(SVGUtils.createTextFragment(cli, "<text style=\"fill:@textColor@\"  x=\"@x@\" y=\"@y@\" text-anchor=\"@textAnchor@\" @font@>@text@</text>\n", 
          textCoords[0], textCoords[1], cli.getTextWidth(), cli.getTextHeight(), cli.getSVGTextAlign(), cli.getText(), exportProperties, false, false));
      return true;
    } catch (Throwable t) {
      CLog.L.log(CLogConstants.LL_INF, "", t);
    }
    return true;
  }

  /** transform a relative point to the orientation we want */
  private int[] transform(int[] p, ENUMLineAnchor anchor) {
    // Arrow shapes extend toward +x from the tip at (0,0), and RIGHT keeps them that way. LEFT
    // mirrors x, TOP maps (x,y) to (y,-x) so the shape extends upward on screen, and BOTTOM maps
    // it to (y,x) so it extends downward; any other anchor gets p itself back.
    switch (anchor) {
    case TOP:
      return new int[] { p[1], -p[0] };
    case BOTTOM:
      return new int[] { p[1], p[0] };
    case LEFT:
      return new int[] { -p[0], p[1] };
    case RIGHT:
      return new int[] { p[0], p[1] };
    default: {
        // nothing
    }
    }
    return p;
  }

}
