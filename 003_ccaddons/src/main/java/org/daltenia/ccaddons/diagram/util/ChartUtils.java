package org.daltenia.ccaddons.diagram.util;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Static utility methods for the chart interaction.
 */
public class ChartUtils
{

    /** 
     * finds quandrant for anchor next to a shape by checked coordinates.
     * 
     * @param coords - coordinates to check quadrant
     * @param csi - shape
     * @param anchor - anchor that is used to have fallback if coordinates are within shape
     * @param defaultAnchor - anchor returned if coordinates are within shape bounds plus tolerance
     * @return quadrant for anchor between shape and coords  
     */
    public static ENUMLineAnchor findAnchorByQuadrant(int[] coords, ChartShapeInstance csi, ENUMLineAnchor anchor, ENUMLineAnchor defaultAnchor)
    {
        // Points within 10 units of the shape count as inside on that axis and fall through to the
        // single-axis checks or the default anchor.
        final int TOLERANCE = 10;

        //shape bounds extended by tolerance
        int si_x_left = csi.getX() - TOLERANCE;
        int si_x_right = csi.getX() + csi.getWidth() + TOLERANCE;
        // Bottom and top name the smaller and larger y here, not screen orientation.
        int si_y_bottom = csi.getY() - TOLERANCE;
        int si_y_top = csi.getY() + csi.getHeight() + TOLERANCE;

        //left bottom
        if (coords[0] < si_x_left && coords[1] < si_y_bottom)
        {
            if (anchor.equals(ENUMLineAnchor.BOTTOM) || anchor.equals(ENUMLineAnchor.LEFT))
            {
                return ENUMLineAnchor.LEFT;
            }
            else if (anchor.equals(ENUMLineAnchor.TOP))
            {
                return ENUMLineAnchor.TOP;
            }
            else if (anchor.equals(ENUMLineAnchor.RIGHT))
            {
                return ENUMLineAnchor.TOP;
            }
        }

        //left top
        if (coords[0] < si_x_left && coords[1] > si_y_top)
        {
            if (anchor.equals(ENUMLineAnchor.BOTTOM))
            {
                return ENUMLineAnchor.BOTTOM;
            }
            else if (anchor.equals(ENUMLineAnchor.RIGHT))
            {
                return ENUMLineAnchor.BOTTOM;
            }
            else if (anchor.equals(ENUMLineAnchor.TOP))
            {
                return ENUMLineAnchor.LEFT;
            }
            else if (anchor.equals(ENUMLineAnchor.LEFT))
            {
                return ENUMLineAnchor.LEFT;
            }
        }

        //right bottom
        if (coords[0] > si_x_right && coords[1] < si_y_bottom)
        {
            if (anchor.equals(ENUMLineAnchor.BOTTOM))
            {
                return ENUMLineAnchor.RIGHT;
            }
            else if (anchor.equals(ENUMLineAnchor.RIGHT))
            {
                return ENUMLineAnchor.RIGHT;
            }
            else if (anchor.equals(ENUMLineAnchor.TOP))
            {
                return ENUMLineAnchor.TOP;
            }
            else if (anchor.equals(ENUMLineAnchor.LEFT))
            {
                return ENUMLineAnchor.TOP;
            }
        }

        //right top
        if (coords[0] > si_x_right && coords[1] > si_y_top)
        {
            if (anchor.equals(ENUMLineAnchor.BOTTOM))
            {
                return ENUMLineAnchor.BOTTOM;
            }
            else if (anchor.equals(ENUMLineAnchor.LEFT))
            {
                return ENUMLineAnchor.BOTTOM;
            }
            else if (anchor.equals(ENUMLineAnchor.TOP))
            {
                return ENUMLineAnchor.RIGHT;
            }
            else if (anchor.equals(ENUMLineAnchor.RIGHT))
            {
                return ENUMLineAnchor.RIGHT;
            }
        }

        //only toleraration 
        if (coords[0] < si_x_left)
        {
            return ENUMLineAnchor.LEFT;
        }

        if (coords[0] > si_x_right)
        {
            return ENUMLineAnchor.RIGHT;
        }

        if (coords[1] < si_y_bottom)
        {
            return ENUMLineAnchor.TOP;
        }

        if (coords[1] > si_y_top)
        {
            return ENUMLineAnchor.BOTTOM;
        }

        return defaultAnchor;
    }

    /**
     * Checks if shape line is connected to shape.
     * (CLI: Chart Line Instance, CSI: Chart Shape Instance)
     * 
     * @param cli line
     * @param csi shape
     * @return true if the line starts or ends at the shape
     */
    public static boolean isLineConnectedToShape(ChartLineInstance cli, ChartShapeInstance csi)
    {
        // Needs both line end ids to be non-null; the ids are compared with equals, not by
        // reference.
        return cli.getShapeInstanceIdFrom().equals(csi.getId()) || cli.getShapeInstanceIdTo().equals(csi.getId());
    }

    /**
     * Checks if connector lines intersect shape.
     * (CLI: Chart Line Instance, CSI: Chart Shape Instancce)
     * 
     * @param csi chart shape instance.
     * @param coordsFrom - coords from imaginary chart line instance
     * @param coordsTo - coords to imaginary chart line instance
     * @return true if the vertical or horizontal line touches the shape
     */
    public static boolean intersect(ChartShapeInstance csi, int[] coordsFrom, int[] coordsTo)
    {
        //both points at one line
        if (coordsFrom[0] == coordsTo[0])
        {
            int si_x0 = csi.getX();
            int si_y0 = csi.getY();
            int si_x1 = si_x0 + csi.getWidth();
            int si_y1 = si_y0 + csi.getHeight();

            int li_y0 = Math.min(coordsFrom[1], coordsTo[1]);
            int li_y1 = Math.max(coordsFrom[1], coordsTo[1]);
            // Uses closed intervals, so a segment that only touches the shape border counts as
            // intersecting.
            if (si_x0 <= coordsFrom[0] && coordsFrom[0] <= si_x1 && li_y1 >= si_y0 && si_y1 >= li_y0)
            {
                return true;
            }
        }

        ////both points at border line
        if (coordsFrom[1] == coordsTo[1])
        {
            int si_x0 = csi.getX();
            int si_y0 = csi.getY();
            int si_x1 = si_x0 + csi.getWidth();
            int si_y1 = si_y0 + csi.getHeight();

            int li_x0 = Math.min(coordsFrom[0], coordsTo[0]);
            int li_x1 = Math.max(coordsFrom[0], coordsTo[0]);

            if (si_y0 <= coordsFrom[1] && coordsFrom[1] <= si_y1 && li_x1 >= si_x0 && si_x1 >= li_x0)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Calculates the coords for a chart line instance.
     * (CLI: Chart Line Instance, CSI: Chart Shape Instance)
     * 
     * @param cli chart line instance
     * @param csi_from from chart shape instance of chart line instance
     * @param csi_to to chart shape instance of chart line instance
     * @param csi_fromType
     * @param csi_toType
     * @return
     * @throws Exception 
     */
    public static int[][] calculateLineCoords(ChartLineInstance cli, ChartShapeInstance csi_from, ChartShapeInstance csi_to, ShapeType csi_fromType, ShapeType csi_toType) throws Exception
    {
        try
        {
            int[] coordsFrom = InterimPointsCalculator.calculateAnchorPositionInShape(csi_from, csi_fromType.getAnchorCount(cli.getAnchorFrom()), cli.getAnchorFrom(), cli.getAnchorFromNumber(), csi_fromType.isStartLineAnchorAtCorner());
            int[] coordsTo = InterimPointsCalculator.calculateAnchorPositionInShape(csi_to, csi_toType.getAnchorCount(cli.getAnchorTo()), cli.getAnchorTo(), cli.getAnchorToNumber(), csi_toType.isStartLineAnchorAtCorner());

            String s = cli.getExplicitInterimPoints();
            // Explicit interim points override the calculated ones whenever present.
            if (!Utils.isNotEmptyOrNull(s))
            {
                s = InterimPointsCalculator.calculateInterimPoints(cli, coordsFrom, csi_fromType.getAnchorCount(cli.getAnchorFrom()), csi_fromType.isStartLineAnchorAtCorner(), coordsTo, csi_toType.getAnchorCount(cli.getAnchorTo()), csi_toType.isStartLineAnchorAtCorner());
            }

            // The values are x,y pairs relative to the start anchor, not absolute coordinates; an
            // odd trailing value is dropped.
            int[] values = decodeCSV2IntArray(s);

            // A null array would throw here; the catch below wraps it like any other failure.
            int[] inter_x = new int[values.length / 2];
            int[] inter_y = new int[values.length / 2];
            for (int i = 0; i < values.length / 2; i++)
            {
                inter_x[i] = values[2 * i];
                inter_y[i] = values[2 * i + 1];
            }

            // The start anchor first, the interim points next, the end anchor last; for example, 4
            // values give 2 interim points and 4 points in total.
            int[][] lineCoords = new int[values.length / 2 + 2][];
            lineCoords[0] = new int[]
            {
                coordsFrom[0], coordsFrom[1]
            };
            lineCoords[lineCoords.length - 1] = new int[]
            {
                coordsTo[0], coordsTo[1]
            };
            for (int i = 0; i < inter_x.length; i++)
            {
                lineCoords[i + 1] = new int[]
                {
                    lineCoords[0][0] + inter_x[i], lineCoords[0][1] + inter_y[i]
                };
            }
            return lineCoords;
        }
        catch (Throwable t)
        {
            // Every failure, including runtime errors, reaches callers as a checked Exception.
            throw new Exception(t);
        }
    }

    static public int[] decodeCSV2IntArray(String s)
    {
        // Returns null, not an empty array, for null or empty input.
        if (s == null || s.isEmpty())
        {
            return null;
        }
        String[] values = ValueManager.decodeCSV(s);
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            // A non-numeric entry throws NumberFormatException.
            result[i] = Integer.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Adjust line just begin to a border of a shape.
     * 
     * @param x point of line dragging point begin
     * @param y point of line dragging point begin
     * @param x1 Corner 1 of shape
     * @param x2 Corner 2 of shape
     * @param y1 Corner 1 of shape
     * @param y2 Corner 2 of shape
     * @return 
     */
    public static int[] adjustToBorder(int x, int y, int x1, int x2, int y1, int y2)
    {
        // Slope and intercept of the diagonal from (x1,y1) to (x2,y2); when x1 equals x2 the
        // division gives an infinite or NaN slope, so every comparison below fails and the default
        // branch is taken.
        double m1 = (double) (y2 - y1) / (double) (x2 - x1);
        double b1 = (double) y2 - m1 * (double) x2;

        // Slope and intercept of the other diagonal, so the two lines split the box into four
        // triangles, one per border.
        double m2 = (double) (y1 - y2) / (double) (x2 - x1);
        double b2 = (double) y1 - m2 * (double) x2;

        int fy1 = (int) (m1 * x + b1);
        int fy2 = (int) (m2 * x + b2);

        int[] result = new int[2];

        // A point below both diagonals snaps to the y1 border, and a point above both snaps to the
        // y2 border; between them it snaps to x2 or x1, with the other coordinate clamped into the
        // box.
        if (y < fy1 && y < fy2)
        {
            result[0] = adjustToBorders(x, x1, x2);
            result[1] = y1;
        }
        else if (y < fy1 && y > fy2)
        {
            result[0] = x2;
            result[1] = adjustToBorders(y, y1, y2);
        }
        else if (y > fy1 && y > fy2)
        {
            result[0] = adjustToBorders(x, x1, x2);
            result[1] = y2;
        }
        else if (y > fy1 && y < fy2)
        {
            result[0] = x1;
            result[1] = adjustToBorders(y, y1, y2);
        }
        else
        {
            //default lines
            result[0] = adjustToBorders(x, x1, x2);
            result[1] = y1;
        }

        return result;
    }

    public static int adjustToBorders(int i, int lower, int upper)
    {
        int min = Math.min(lower, upper);
        int max = Math.max(lower, upper);

        if (i < min)
        {
            return min;
        }
        if (i > max)
        {
            return max;
        }
        return i;
    }

    /**
     * Adjust connection point to line segment.
     * (CLI: Chart Line Instance, CSI: Chart Shape Instance, CR: Chart Rectangle)
     * 
     * @param x
     * @param y
     * @param points - coordinates to calculate lines segments
     * @return Adjusted point for line
     */
    public static int[] adjustToLine(int x, int y, int[][] points)
    {
        int min_distance = Integer.MAX_VALUE;
        int[] result = null;

        // With four or more points the first and last segments (anchor stubs at the shapes) are
        // skipped; for example, with 5 points only segments 1-2 and 2-3 are checked.
        int start = points.length >= 4 ? 1 : 0;
        int end = points.length >= 4 ? points.length - 2 : points.length - 1;

        // With fewer than two points no segment is checked and the method returns null.
        for (int i = start; i < end; i++)
        {
            int x1 = points[i][0];
            int y1 = points[i][1];
            int x2 = points[i + 1][0];
            int y2 = points[i + 1][1];

            int lineX = adjustToBorders(x, x1, x2);
            int lineY = adjustToBorders(y, y1, y2);

            int[] linePoint = new int[]
            {
                lineX, lineY
            };

            //adjust p to line segment
            if (x2 != x1 && y1 != y2)
            {
                double m1 = (double) (y2 - y1) / (double) (x2 - x1);
                double b1 = (double) y2 - m1 * (double) x2;
                linePoint[1] = (int) (m1 * linePoint[0] + b1);
            }

            //get minimum quadratic distance of current points to line
            int dist = (linePoint[0] - x) * (linePoint[0] - x) + (linePoint[1] - y) * (linePoint[1] - y);
            // Strictly less, so on a tie the earlier segment wins.
            if (dist < min_distance)
            {
                min_distance = dist;
                result = linePoint;
            }
        }

        return result;
    }

    /**
     * Find shapes that are contained within this shapes bounds.
     * 
     * @param chart
     * @param outerShape
     * @return list of inner shapes
     */
    public static List<ChartShapeInstance> findShapesContained(Chart chart, ChartShapeInstance outerShape)
    {
        List<ChartShapeInstance> result = new ArrayList<ChartShapeInstance>();

        for (ChartShapeInstance innerShape : chart.getShapeInstances())
        {
            if (checkIfShapeIsContained(outerShape, innerShape))
            {
                result.add(innerShape);
            }
        }

        return result;
    }

    /**
     * Find the outer shape a shape is within.
     * 
     * @param repository
     * @param chart
     * @param innerShape - shape to search container for
     * @return outer shape or null
     */
    public static ChartShapeInstance findContainerShape(ShapeRepository repository, Chart chart, ChartShapeInstance innerShape)
    {

        ShapeType st = repository.getShapeType(innerShape.getShapeTypeId());
        // A shape whose type manages sub-shapes is its own container.
        if (st != null && st.isManagingSubShapes())
        {
            return innerShape;
        }

        // The first match in chart order wins; nested containers are not ranked. The inner shape
        // itself is also scanned, but it was handled above if it is a container.
        for (ChartShapeInstance outerShape : chart.getShapeInstances())
        {
            st = repository.getShapeType(outerShape.getShapeTypeId());
            if (st != null && st.isManagingSubShapes() && checkIfShapeIsContained(outerShape, innerShape))
            {
                return outerShape;
            }
        }

        return null;
    }

    /**
     * Check if inner shape is inside of outer shape
     * 
     * @param outer - shape to contain inner shape
     * @param inner - shape to be contained by outer shape
     * @return true if contained
     */
    public static boolean checkIfShapeIsContained(ChartShapeInstance outer, ChartShapeInstance inner)
    {
        return checkIfShapeIsInside(outer.getX(), outer.getY(), outer.getActualWidth(), outer.getActualHeight(), inner.getX(), inner.getY(), inner.getActualWidth(), inner.getActualHeight());
    }

    /**
     * Check if inner shape is inside of outer shape
     * 
     * @param outer - shape to contain inner shape
     * @param innerBounds - shape x/y/width/height to be within outer shape
     * @return true if contained
     */
    public static boolean checkIfShapeIsContained(ChartShapeInstance outer, int[] innerBounds)
    {
        return checkIfShapeIsInside(outer.getX(), outer.getY(), outer.getActualWidth(), outer.getActualHeight(), innerBounds[0], innerBounds[1], innerBounds[2], innerBounds[3]);
    }

    /**
     * Check if shape x/y/width/height is inside of outer shape x/y/width/height
     * 
     * @param outerX
     * @param outerY
     * @param outerWidth
     * @param outerHeight
     * @param inner - shape x/y/width/height to be within outer shape
     * @return true if inside
     */
    public static boolean checkIfShapeIsInside(int outerX, int outerY, int outerWidth, int outerHeight, ChartShapeInstance inner)
    {
        return checkIfShapeIsInside(outerX, outerY, outerWidth, outerHeight, inner.getX(), inner.getY(), inner.getActualWidth(), inner.getActualHeight());
    }

    /**
     * Check if shape x/y/width/height is inside of outer shape x/y/width/height
     * 
     * @param outerX
     * @param outerY
     * @param outerWidth
     * @param outerHeight
     * @param innerX
     * @param innerY
     * @param innerWidth
     * @param innerHeight
     * @return true if inside
     */
    public static boolean checkIfShapeIsInside(int outerX, int outerY, int outerWidth, int outerHeight, int innerX, int innerY, int innerWidth, int innerHeight)
    {
        // Edges may coincide; equal bounds count as contained.
        return outerX <= innerX && (outerX + outerWidth) >= (innerX + innerWidth) && outerY <= innerY && (outerY + outerHeight) >= (innerY + innerHeight);
    }

    /**
     * Check if shape x/y/width/height intersects with an inner shape
     * 
     * @param outerX
     * @param outerY
     * @param outerWidth
     * @param outerHeight
     * @param inner
     * @return true if intersects
     */
    public static boolean checkIfShapeIntersect(int outerX, int outerY, int outerWidth, int outerHeight, ChartShapeInstance inner)
    {
        return checkIfShapeIntersect(outerX, outerY, outerWidth, outerHeight, inner.getX(), inner.getY(), inner.getActualWidth(), inner.getActualHeight());
    }

    /**
     * Check if shape x/y/width/height intersects with inner x/y/width/height
     * 
     * @param outerX
     * @param outerY
     * @param outerWidth
     * @param outerHeight
     * @param innerX
     * @param innerY
     * @param innerWidth
     * @param innerHeight
     * @return true if intersects
     */
    public static boolean checkIfShapeIntersect(int outerX, int outerY, int outerWidth, int outerHeight, int innerX, int innerY, int innerWidth, int innerHeight)
    {
        // Touching edges count as an intersection.
        return outerX <= (innerX + innerWidth) && (outerX + outerWidth) >= innerX && outerY <= (innerY + innerHeight) && (outerY + outerHeight) >= innerY;
    }

    /**
     * Find the outer shape the given bounds are within.
     * 
     * @param repository
     * @param chart
     * @param bounds - x/y/width/height to search container for
     * @return outer shape or null
     */
    public static ChartShapeInstance findContainerShapeContains(ShapeRepository repository, Chart chart, int[] bounds)
    {
        for (ChartShapeInstance outerShape : chart.getShapeInstances())
        {
            ShapeType st = repository.getShapeType(outerShape.getShapeTypeId());
            if (st != null && st.isManagingSubShapes() && checkIfShapeIsContained(outerShape, bounds))
            {
                return outerShape;
            }
        }

        return null;
    }

    /**
     * Find the outer shape a shape intersects with.
     * 
     * @param repository
     * @param chart
     * @param bounds - shape to search container for
     * @return outer shape or null
     */
    public static ChartShapeInstance findContainerShapeIntersect(ShapeRepository repository, Chart chart, int[] bounds)
    {
        for (ChartShapeInstance outerShape : chart.getShapeInstances())
        {
            ShapeType st = repository.getShapeType(outerShape.getShapeTypeId());
            if (st != null && st.isManagingSubShapes() && checkIfShapeIntersect(bounds[0], bounds[1], bounds[2], bounds[3], outerShape))
            {
                return outerShape;
            }
        }

        return null;
    }

    /**
     * Find preferred line type for connection between source and target shape
     * (CSI: Chart Shape Instance)
     * 
     * @param repository
     * @param shapeFrom
     * @param shapeTo
     * @return line type to use for new line instance to be created.
     */
    public static LineType findPreferredLineType(ShapeRepository repository, ChartShapeInstance shapeFrom, ChartShapeInstance shapeTo)
    {
        ShapeType stFrom = repository.getShapeType(shapeFrom.getShapeTypeId());
        ShapeType stTo = repository.getShapeType(shapeTo.getShapeTypeId());

        // The target's preferred incoming type goes before the source's outgoing one; if neither
        // is set, the first registered line type is used.
        String preferredLineType = stTo.getPreferredInLineType();
        if (preferredLineType == null)
        {
            preferredLineType = stFrom.getPreferredOutLineType();
        }
        if (preferredLineType == null && Utils.isNotEmptyOrNull(repository.getLineTypes()))
        {
            return repository.getLineTypes().get(0);
        }
        // Can return whatever getLineType gives for an unknown or null name.
        return repository.getLineType(preferredLineType);
    }

    /**
     * Verify that combination of arrow types is still valid in new line type
     * 
     * @param repository
     * @param lineInstance
     * @return true if arrow type values were corrected
     */
    public static boolean checkAndCorrectArrowTypes(ShapeRepository repository, ChartLineInstance lineInstance)
    {
        LineType lt = repository.getLineType(lineInstance.getLineTypeId());
        List<ENUMLineArrow> fromArrows = lt.getAllowedFromArrows();

        boolean changed = false;
        // Null or empty allowed lists mean no restriction; otherwise an arrow that is not allowed
        // becomes the first allowed one.
        if (fromArrows != null && !fromArrows.isEmpty() && !fromArrows.contains(lineInstance.getArrowFrom()))
        {
            lineInstance.setArrowFrom(fromArrows.get(0));
            changed = true;
        }

        List<ENUMLineArrow> toArrows = lt.getAllowedToArrows();
        if (toArrows != null && !toArrows.isEmpty() && !toArrows.contains(lineInstance.getArrowTo()))
        {
            lineInstance.setArrowTo(toArrows.get(0));
            changed = true;
        }

        return changed;
    }

    /**
     * Returns the text-align attribute of a tspan to align itself correctly in its group box.
     * @param cli the instance of the chart line to which the attribute value is calulated
     * @return the value of the attribute text-align
     */
    public static final String getSVGTextAlign(ChartLineInstance cli)
    {
        // Text at a line end aligns away from a left-side anchor, so it does not overlap the
        // shape.
        if (cli.getTextAnchor() == ENUMTextAnchor.LINETO)
        {
            if (cli.getAnchorTo() == ENUMLineAnchor.LEFT)
            {
                return "end";
            }
            else
            {
                return "start";
            }
        }
        else if (cli.getTextAnchor() == ENUMTextAnchor.LINEFROM)
        {
            if (cli.getAnchorFrom() == ENUMLineAnchor.LEFT)
            {
                return "end";
            }
            else
            {
                return "start";
            }
        }
        else
        {
            return "middle";
        }
    }

    /**
     * Returns the <code>text-align</code> attribute of a span to align itself correctly in its group box.
     * 
     * @return the value of the attribute text-align
     */
    public static final String getTextAlign(ChartLineInstance cli)
    {
        if (cli.getTextAnchor() == ENUMTextAnchor.LINETO)
        {
            if (cli.getAnchorTo() == ENUMLineAnchor.LEFT)
            {
                return "right";
            }
            else
            {
                return "left";
            }
        }
        else if (cli.getTextAnchor() == ENUMTextAnchor.LINEFROM)
        {
            if (cli.getAnchorFrom() == ENUMLineAnchor.LEFT)
            {
                return "right";
            }
            else
            {
                return "left";
            }
        }
        else
        {
            return "center";
        }
    }

    /**
     * Calculates an anchor number based on position within LEFT/RIGHT dimension
     * 
     * @param size - size of shape in dimension
     * @param pos - pos of click within shape
     * @param anchorCount - max number of anchor for this type.
     * @return anchor number
     */
    public static int calculateAnchorNumberLeftRight(int size, int pos, int anchorCount)
    {
        // Anchors sit at step, 2*step, and so on; the half step shift rounds to the nearest slot.
        // For example, size 100 and count 3 give step 25, and pos 60 gives n = 1.
        double step = (double) size / (double) (anchorCount + 1);
        int n = (int) ((pos - step / 2.) / step);
        // Only the upper end is capped, at the last anchor (anchorCount - 1), so a pos less than
        // half a step gives a negative result after truncation toward zero.
        return (n > anchorCount - 1 ? anchorCount - 1 : n);
    }

    /**
     * Calculates an anchor number based on position within TOP/BOTTOM dimension
     * 
     * @param size - size of shape in dimension
     * @param pos - pos of click within shape
     * @param anchorCount - max number of anchor for this type.
     * @param shapeType - shapetype
     * @return anchor number
     */
    public static int calculateAnchorNumberTopBottom(int size, int pos, int anchorCount, ShapeType shapeType)
    {
        // With corner anchors, anchorCount points span the full size, including both ends, so
        // there are anchorCount - 1 gaps; for example, size 100 and count 5 give step 25, and pos
        // 60 gives n = 2.
        if (shapeType.isStartLineAnchorAtCorner() && anchorCount > 1)
        {
            // Requires anchorCount > 1; otherwise the step would divide by zero.
            double step = (double) size / (double) (anchorCount - 1);
            int n = (int) ((pos + step / 2.) / step);
            // Clamped into 0..anchorCount-1 so a click outside the shape still picks an end
            // anchor.
            return Math.min(Math.max(0, n), anchorCount - 1);
        }
        else
        {
            // Without corner anchors the spacing matches calculateAnchorNumberLeftRight, but both
            // ends are clamped here.
            double step = (double) size / (double) (anchorCount + 1);
            int n = (int) ((pos - step / 2.) / step);
            return Math.min(Math.max(0, n), anchorCount - 1);
        }
    }

}
