/*
 * Computes where a diagram line attaches to its shapes and which bend points it passes through.
 * calculateLinePoints looks up both shapes in the Chart and places each end with
 * calculateAnchorPositionInShape. It then takes the line's explicit interim points, or else asks
 * OrthogonalPointRouter for them, and turns those offsets, which are relative to the start anchor,
 * into one absolute x,y array. The other methods post-process such arrays: they insert right-angle
 * corners, drop redundant vertical points, reset the first and last bend, or pick a text position
 * at the middle of the longest segment. All methods are static and keep no state between calls.
 */
package org.daltenia.ccaddons.diagram.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.util.valuemgmt.ValueManager;

public class InterimPointsCalculator {

	public static int SELECTION_VISIBLE_RECT_SIZE = 12;
	public static int SELECTION_RECT_SIZE = 12;
	/**
	 * Public and not final, so other code can change the sizes above, but this midpoint is
	 * computed once at class load and does not follow later changes.
	 */
	public static double SELECTION_VISIBLE_RECT_SIZE_MID = SELECTION_VISIBLE_RECT_SIZE / 2.0;

	/**
	 * Distance in pixels between an anchor and the first or last bend of a routed line; it is also
	 * passed to the router.
	 */
	public static final int ANCHOROFFSET = 25;

    /**
     * Returns absolute anchor position of the shape, not inside!
     * 
     */
    public static int[] calculateAnchorPositionInShape(ChartShapeInstance csi, int anchorCount, ENUMLineAnchor anchor, int anchorNumber, boolean startAtCorner) {
    	// Corner mode needs at least two anchors, because the top/bottom spacing divides by
    	// anchorCount - 1; with one anchor the even spacing below is used. In corner mode the
    	// first and last top/bottom anchors sit exactly on the corners, and the inner ones are
    	// spread over the width minus the selection square and shifted by
    	// SELECTION_VISIBLE_RECT_SIZE_MID. Example: width 112, 3 anchors, anchorNumber 1 gives 1 *
    	// 100 / 2 = 50, so x + 6 + 50 = x + 56.
    	if (startAtCorner && anchorCount > 1) {
    		double anchorFactorTopBottom = ((double) anchorNumber) * (csi.getActualWidth() - SELECTION_VISIBLE_RECT_SIZE) / (anchorCount - 1);
    		// Left and right anchors never touch a corner: anchorCount + 1 gaps are used and
    		// numbering starts at the first gap. For example, height 72 with 2 anchors and number
    		// 0 gives 1 * 60 / 3 = 20, so y + 26.
    		double anchorFactorLeftRight = ((double) (anchorNumber + 1)) * (csi.getActualHeight() - SELECTION_VISIBLE_RECT_SIZE) / (anchorCount + 1);
    		
    		switch (anchor) {
    		case TOP :
    			if (anchorNumber == 0) {
    				return new int[] { csi.getX(), csi.getY() };
    			} else if (anchorNumber == anchorCount - 1) {
    				return new int[] { csi.getX() + csi.getActualWidth(), csi.getY() };
    			} else {
    				return new int[] { csi.getX() + (int) (SELECTION_VISIBLE_RECT_SIZE_MID + anchorFactorTopBottom), csi.getY() };
    			} 
    		case BOTTOM :
    			if (anchorNumber == 0) {
    				return new int[] { csi.getX(), csi.getY() + csi.getActualHeight() };
    			} else if (anchorNumber == anchorCount - 1) {
    				return new int[] { csi.getX() + csi.getActualWidth(), csi.getY() + csi.getActualHeight() };
    			} else {
    				return new int[] { csi.getX() + (int) (SELECTION_VISIBLE_RECT_SIZE_MID + anchorFactorTopBottom), csi.getY() + csi.getActualHeight() };
    			} 
			case RIGHT :
    			return new int[] { csi.getX() + csi.getActualWidth(), csi.getY() + (int) (SELECTION_VISIBLE_RECT_SIZE_MID + anchorFactorLeftRight) };
			case LEFT :
				return new int[] { csi.getX(), csi.getY() + (int) (SELECTION_VISIBLE_RECT_SIZE_MID + anchorFactorLeftRight) };
    		}
    	} else {
    		 // Even spacing puts anchor n at the centre of its slot, at (2n + 1) / (2 *
    		 // anchorCount) of the side; e.g. 4 anchors and number 1 give 3/8, so width 80 yields
    		 // x + 30.
    		 double anchorFactor = ((double) (2 * anchorNumber + 1)) / (anchorCount * 2);
    		 
     		switch (anchor) {
			case TOP :
				return new int[] { csi.getX() + (int) (csi.getActualWidth() * anchorFactor), csi.getY() };
			case BOTTOM : 
				return new int[] { csi.getX() + (int) (csi.getActualWidth() * anchorFactor), csi.getY() + csi.getActualHeight() };
			case RIGHT :
				return new int[] { csi.getX() + csi.getActualWidth(), csi.getY() + (int) (csi.getActualHeight() * anchorFactor) };
			case LEFT : 
				return new int[] { csi.getX(), csi.getY() + (int) (csi.getActualHeight() * anchorFactor) };
			}
    	}
		// Reached only when anchor matches none of the four cases handled above.
		throw new Error("Should never happend!");
    }

    /**
     * Interim points have from shape corner, to-point have NO from,to!
     * 
     */
    public static String calculateInterimPoints(ChartLineInstance line, int[] coordsFrom, int shapeFromAnchorCount, boolean fromAnchorStartAtCorner, int[] coordsTo, int shapeToAnchorCount, boolean toAnchorStartAtCorner) {
    	// A fresh router is made per call because OrthogonalPointRouter keeps its matrix, buffer
    	// and last written point in instance fields.
    	OrthogonalPointRouter pr = new OrthogonalPointRouter();
    	// The result is a semicolon-separated list of x;y offsets relative to coordsFrom.
    	String result = pr.route(line, ANCHOROFFSET, coordsFrom, shapeFromAnchorCount, fromAnchorStartAtCorner, coordsTo, shapeToAnchorCount, toAnchorStartAtCorner);
    	return result;
    }

    /**
     * Overwrites, in place, the first x,y pair with the point ANCHOROFFSET away from the start
     * anchor, relative to it so that 0,0 is the anchor itself. It overwrites the last pair with
     * bounds[2], bounds[3] moved ANCHOROFFSET toward the end anchor's side. Any exception in
     * either step, such as a null anchor or an array that is too short, is swallowed and that pair
     * is left as it was. The same array is returned.
     */
    public static int[] recalculateFirstLastInterimPoint(int[] bounds, int[] interimPoints, ENUMLineAnchor fromAnchor, ENUMLineAnchor toAnchor) {
    	// from calculation
    	try {
    		switch (fromAnchor) {
    		case TOP :
    			interimPoints[0] = 0; interimPoints[1] = -ANCHOROFFSET; break;
    		case BOTTOM : 
    			interimPoints[0] = 0; interimPoints[1] = ANCHOROFFSET; break;
    		case RIGHT :
    			interimPoints[0] = ANCHOROFFSET; interimPoints[1] = 0; break;
    		case LEFT :
    			interimPoints[0] = -ANCHOROFFSET; interimPoints[1] = 0; break;
    		}
    	} catch (Throwable t) {
    		
    	}
    	
    	// to calculation
    	try {
    		switch (toAnchor) {
			case TOP :
				interimPoints[interimPoints.length-2] = bounds[2]; interimPoints[interimPoints.length-1] = bounds[3] - ANCHOROFFSET; break;
			case BOTTOM : 
				interimPoints[interimPoints.length-2] = bounds[2]; interimPoints[interimPoints.length-1] = bounds[3] + ANCHOROFFSET; break;
			case RIGHT :
				interimPoints[interimPoints.length-2] = bounds[2] + ANCHOROFFSET; interimPoints[interimPoints.length-1] = bounds[3]; break;
			case LEFT :
				interimPoints[interimPoints.length-2] = bounds[2] - ANCHOROFFSET; interimPoints[interimPoints.length-1] = bounds[3]; break;
			}
    	} catch (Throwable t) {
    		
    	}
    	
		return interimPoints;
    }
    
    public static int[] calculateLinePoints(ChartLineInstance cli, Chart chart, int shapeFromAnchorCount, boolean fromAnchorStartAtCorner, int shapeToAnchorCount, boolean toAnchorStartAtCorner) {
        // Both shapes are looked up by the ids stored on the line.
        ChartShapeInstance shapeFrom = chart.findShapeInstance(cli.getShapeInstanceIdFrom());
        ChartShapeInstance shapeTo = chart.findShapeInstance(cli.getShapeInstanceIdTo());

        int[] coordsFrom = InterimPointsCalculator.calculateAnchorPositionInShape(shapeFrom, shapeFromAnchorCount, cli.getAnchorFrom(), cli.getAnchorFromNumber(), fromAnchorStartAtCorner);
        int[] coordsTo = InterimPointsCalculator.calculateAnchorPositionInShape(shapeTo, shapeToAnchorCount, cli.getAnchorTo(), cli.getAnchorToNumber(), toAnchorStartAtCorner);

        String s = null;
        // Explicit interim points stored on the line take precedence over routing; both forms are
        // offsets relative to the start anchor.
        if (cli.getExplicitInterimPoints() != null) {
			s = cli.getExplicitInterimPoints();
		} else {
			s = InterimPointsCalculator.calculateInterimPoints(cli, coordsFrom, shapeFromAnchorCount, fromAnchorStartAtCorner, coordsTo, shapeToAnchorCount, toAnchorStartAtCorner);
		}
        int[] points = new int[] {};
        // With no interim string the result holds only the two anchor points.
        if (s != null) {
            points = Utils.decodeStraightIntCSV(s);	
        } 

        // Layout: start anchor, then each interim offset added to the start anchor, then end
        // anchor. Example: start 100,50 with interim 25;0;25;80 and end 200,130 gives
        // 100,50,125,50,125,130,200,130.
        int[] allPoints = new int[points.length + 4];
        allPoints[0] = coordsFrom[0];
        allPoints[1] = coordsFrom[1];
        for (int i = 0; i < points.length / 2; i++) {
        	allPoints[i * 2 + 2] = coordsFrom[0] + points[i * 2];
        	allPoints[i * 2 + 1 + 2] = coordsFrom[1] + points[i * 2 + 1];
        }
        allPoints[allPoints.length - 2] = coordsTo[0];
        allPoints[allPoints.length - 1] = coordsTo[1];

		return allPoints;
    }

    /**
     * Picks the text position from the line's text anchor: the start anchor point, the middle of
     * the longest segment, or the end anchor point; any other text anchor leaves {0,0}. For
     * LINECENTER the shapes are looked up again through the chart rather than taken from shapeFrom
     * and shapeTo.
     */
    public static int[] calculateLineTextPositionOffset(ChartLineInstance cli, Chart chart, ChartShapeInstance shapeFrom, int shapeFromAnchorCount, boolean fromAnchorStartAtCorner, ChartShapeInstance shapeTo, int shapeToAnchorCount, boolean toAnchorStartAtCorner) {
    	int[] textCoords = new int[2];
    	switch (cli.getTextAnchor()) {
		case LINEFROM :
			textCoords = calculateAnchorPositionInShape(shapeFrom, shapeFromAnchorCount, cli.getAnchorFrom(), cli.getAnchorFromNumber(), fromAnchorStartAtCorner);
			break;
		case LINECENTER  :
			textCoords = InterimPointsCalculator.middleOfLongestLine(cli, chart, shapeFromAnchorCount, fromAnchorStartAtCorner, shapeToAnchorCount, toAnchorStartAtCorner);
			break;
		case LINETO :
			textCoords = calculateAnchorPositionInShape(shapeTo, shapeToAnchorCount, cli.getAnchorTo(), cli.getAnchorToNumber(), toAnchorStartAtCorner);
			break;
		}
		return textCoords;
	}

    /**
     * Makes every segment axis-parallel by inserting the corner x1,y2 wherever two consecutive
     * points differ in both x and y, so each such step goes vertically first, then horizontally.
     * For example, 0,0,10,20 becomes 0,0,0,20,10,20. Any exception, such as an empty array,
     * returns the input unchanged.
     */
    public static int[] updatedPointsWithEdges(int[] points) {
    	try {
    		List<Integer> result = new ArrayList<Integer>();
    		// Stops before the last pair, which is appended once after the loop, so each point
    		// appears only once.
    		for (int i = 0; i < points.length -3; i+=2) {
    			int x1 = points[i];
    			int y1 = points[i+1];
    			int x2 = points[i+2];
    			int y2 = points[i+3];
    			
    			result.add(x1); result.add(y1);
    			if (x1 != x2 && y1 != y2) {
    				result.add(x1); result.add(y2);
    			}
    		}
    		result.add(points[points.length-2]); result.add(points[points.length-1]);
    		
    		int[] resultArray = new int[result.size()];
    		for (int i = 0; i < result.size(); i++) {
				resultArray[i] = result.get(i);
			}
    		return resultArray;
    	} catch (Throwable t) {
    		return points;
    	}
	}

	/**
	 * Recomputes the full point list and keeps the segment with the largest squared length. Strict
	 * > keeps the first of equally long segments, and if every segment has zero length the result
	 * is 0,0. Example: segments 0,0-0,30 (900) and 0,30-100,30 (10000) give midpoint 50,30.
	 */
	private static int[] middleOfLongestLine(ChartLineInstance cli, Chart chart, int shapeFromAnchorCount, boolean fromAnchorStartAtCorner, int shapeToAnchorCount, boolean toAnchorStartAtCorner) {
		int[] points = calculateLinePoints(cli, chart, shapeFromAnchorCount, fromAnchorStartAtCorner, shapeToAnchorCount, toAnchorStartAtCorner);

		int x = 0;
		int y = 0; 
		long maxLength = 0;
		boolean vertical = false;
		boolean horizontal = false;

		for (int i = 0; i < points.length - 3; i+=2) {
    		int x1 = points[i];
    		int y1 = points[i+1];
    		int x2 = points[i+2];
    		int y2 = points[i+3];

    		long length = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    		if (length > maxLength) {
    			maxLength = length;
    			x = (x1 + x2) / 2; 
    			y = (y1 + y2) / 2;

    			vertical = x1 == x2;
    			horizontal = y1 == y2;
			}
    	}
		// For a horizontal winner the text is moved left by half its width so that it is centred
		// on the midpoint.
		if (horizontal) {
			return new int[] {x - cli.getTextWidth() / 2, y};
		}
		return new int[] {x, y};
	}

    /**
     * String form of the corner insertion: decode, insert corners, re-encode. A string rejected by
     * Utils.isNotEmptyOrNull is returned as given.
     */
    public static String updatedPointsWithEdges(String s) {
    	if (Utils.isNotEmptyOrNull(s)) {
    		int[] points = Utils.decodeStraightIntCSV(s);
    		int[] updatedPoints = updatedPointsWithEdges(points);
    		return ValueManager.encodeStraightIntCSV(updatedPoints);
    	}
    	return s;
    }
    
    /**
     * Remove the obsolete coordinates of a line of Manhattan style.
     * 
     * @param points coordinates of a line, where the coordinates are sorted.
     * @return the coordinates without the obsolete points.
     */
    public static int[] removeObsoletePoints(int[] points) {
        if (points == null) {
            return null;
        }
        // Fewer than three points leave no inner point that could be removed.
        if (points.length < 6) {
            return points;
        }

        // compute the obsolete points
        Set<Integer> toBeRemovedPoints = new HashSet<>();
        // i counts points, not array slots. Only inner points are candidates, and each is judged
        // against its original neighbours, not against the list after earlier removals.
        for (int i = 1; i < points.length / 2 - 1; i++) {
            int x1 = points[(i - 1) * 2], y1 = points[(i - 1) * 2 + 1];
            int x2 = points[i * 2], y2 = points[i * 2 + 1];
            int x3 = points[(i + 1) * 2], y3 = points[(i + 1) * 2 + 1];
            // A middle point is dropped when it shares x with the previous point and either the
            // next point is on the same vertical, or the next point lies at or beyond the previous
            // point's y on the side opposite the middle point. Points that share only y are kept.
            // Example: 0,0,0,10,0,20 keeps 0,0 and 0,20.
            if (x1 == x2 && x2 == x3) {
                x2 = x1;
                y2 = y1;
                toBeRemovedPoints.add(i);
            } else if (x1 == x2 && y2 <= y1 && y3 >= y1) {
                x2 = x1;
                y2 = y1;
                toBeRemovedPoints.add(i);
            } else if (x1 == x2 && y2 >= y1 && y3 <= y1) {
                x2 = x1;
                y2 = y1;
                toBeRemovedPoints.add(i);
            }
        }
        // remove obsolete points
        int[] result = new int[points.length - toBeRemovedPoints.size() * 2];
        int index = 0;
        for (int i = 0; i < points.length / 2; i++) {
            if (!toBeRemovedPoints.contains(i)) {
                result[index] = points[i * 2];
                result[index + 1] = points[i * 2 + 1];
                index = index + 2;
            }

        }
        return result;
    }
}
