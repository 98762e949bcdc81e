/*
 * Builds an orthogonal bend-point path between two anchor points and returns it as a
 * semicolon-separated x;y list of offsets from the start anchor. route rotates the problem with a
 * 2x2 matrix so that the start anchor always faces +x. In that frame it chooses bends from where
 * the shifted target lies and which way it faces, then rotates each point back as it is written.
 * The matrix, the output buffer and the last written point are instance fields set during route,
 * so one instance serves one call at a time.
 */
package org.daltenia.ccaddons.diagram.util;

import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;

public class OrthogonalPointRouter {
    StringBuffer sb;
    /**
     * The m values form the current rotation matrix: transformX/Y apply it, and backTransformX/Y
     * apply its transpose, which undoes these quarter turns. lastX and lastY hold the last written
     * point in the rotated frame.
     */
    int lastX = 0, lastY = 0, m11 = 0, m12 = 0, m21 = 0, m22 = 0;

    public OrthogonalPointRouter() {
    }

    public String route(ChartLineInstance line, int anchorOffset, int[] from, int shapeFromAnchorCount, boolean fromAnchorStartAtCorner, int[] to, int shapeToAnchorCount, boolean toAnchorStartAtCorner) {
        sb = new StringBuffer();
        ENUMLineAnchor fromAnchor = line.getAnchorFrom();
        // The first point lies one anchorOffset straight out of the start anchor in the rotated
        // frame.
        int x1 = anchorOffset;
        int y1 = 0;

		// A start on a corner anchor leaves diagonally: y1 = -anchorOffset adds a sideways step,
		// and for the top-right and bottom-left corners the frame is switched to RIGHT or LEFT.
		// For example, the top-left corner in the TOP frame writes 25,-25 back as -25,-25, up and
		// to the left of the corner.
		if (fromAnchor == ENUMLineAnchor.TOP && fromAnchorStartAtCorner) {
			if (line.getAnchorFromNumber() == 0) {
				y1 = -anchorOffset;
			} else if (line.getAnchorFromNumber() == shapeFromAnchorCount -1) {
				y1 = -anchorOffset;
				fromAnchor = ENUMLineAnchor.RIGHT;
			}
		} else if (fromAnchor == ENUMLineAnchor.BOTTOM && fromAnchorStartAtCorner) {
			if (line.getAnchorFromNumber() == 0) {
				y1 = -anchorOffset;
				fromAnchor = ENUMLineAnchor.LEFT;
			} else if (line.getAnchorFromNumber() == shapeFromAnchorCount -1) {
				y1 = -anchorOffset;
			}
		}

        m11 = 0;
        m12 = 0;
        m21 = 0;
        m22 = 0;
        // Screen y grows downward, so BOTTOM maps screen +y to rotated +x and TOP maps screen -y
        // to +x; RIGHT is the identity and LEFT negates both axes.
        switch (fromAnchor) {
        case BOTTOM:
            m12 = 1;
            m21 = -1;
            break;
        case LEFT:
            m11 = -1;
            m22 = -1;
            break;
        case RIGHT:
            m11 = 1;
            m22 = 1;
            break;
        case TOP:
            m12 = -1;
            m21 = 1;
            break;
        default:
            break;
        }

        // The target is moved one anchorOffset out of its shape in screen coordinates; corner
        // targets also step sideways and may change their facing, mirroring the start side.
        int[] toX = { to[0], to[1] };
        ENUMLineAnchor toAnchor = line.getAnchorTo();
        switch (toAnchor) {
        case BOTTOM:
            toX[1] += anchorOffset;
    		if (toAnchorStartAtCorner) {
    			if (line.getAnchorToNumber() == 0) {
    				toX[0] -= anchorOffset;
    				toAnchor = ENUMLineAnchor.LEFT;
    			} else if (line.getAnchorToNumber() == shapeToAnchorCount -1) {
    				toX[0] += anchorOffset;
    			}
    		}
            break;
        case LEFT:
            toX[0] -= anchorOffset;
            break;
        case RIGHT:
            toX[0] += anchorOffset;
            break;
        case TOP:
            toX[1] -= anchorOffset;
    		if (toAnchorStartAtCorner) {
    			if (line.getAnchorToNumber() == 0) {
    				toX[0] -= anchorOffset;
    			} else if (line.getAnchorToNumber() == shapeToAnchorCount -1) {
    				toX[0] += anchorOffset;
    				toAnchor = ENUMLineAnchor.RIGHT;
    			}
    		}
        	break;
        }
        // Re-expresses the target's facing in the rotated frame.
        toAnchor = transformToAnchor(fromAnchor, toAnchor);

        // x2 and y2 give the shifted target relative to the start anchor, in the rotated frame.
        int x2 = transformX(toX) - transformX(from);
        int y2 = transformY(toX) - transformY(from);

        add(x1, y1);
        // When both ends use the same side, as set on the line before any corner changes, the
        // first point is written a second time, bypassing the duplicate check.
        if (line.getAnchorTo() == line.getAnchorFrom()) {
        	add(x1, y1, false);
        }

        // Bends depend on where the target lies in the rotated frame and which way it faces.
        // Example for a LEFT-facing target ahead of the start: x1 25, x2 125 and y2 40 give a
        // vertical run at x 75, producing 25,0 75,0 75,40 125,40. A LEFT-facing target behind the
        // start is reached by crossing over at half its height.
        switch (toAnchor) {
        case BOTTOM:
            if (y2 > 0) {
                add(x1, y2);
            } else {
                if (x2 > 0) {
                    add(x2, y1);
                } else {
                    add(x1, y2);
                }
            }
            break;
        case LEFT:
            if (x2 < anchorOffset) {
                add(x1, y2 / 2);
                add(x2, y2 / 2);
            } else if (x2 > x1 && y1 != y2) {
                int x12 = (x2 + x1) / 2;
                add(x12, y1);
                add(x12, y2);

            } else {
                add(x1, y2);
            }
            break;
        case RIGHT:
            if (x2 < anchorOffset) {
                add(x1, y2);
            } else {
                add(x2, y1);
            }
            break;
        case TOP:
            if (x2 < anchorOffset) {
                add(x1, y2);
            } else {
                if (y2 > 0) {
                    add(x2, y1);
                } else {
                    add(x1, y2);
                }
            }
            break;
        }
        add(x2, y2);
        
        if (line.getAnchorTo() == line.getAnchorFrom()) {
        	add(x2, y2, false);
        }
        return sb.toString();
    }

    /**
     * Maps a screen-side anchor to the side it faces after rotating by fromAnchor; e.g. from
     * BOTTOM, a BOTTOM target faces +x and becomes RIGHT. A RIGHT start returns toAnchor
     * unchanged.
     */
    private ENUMLineAnchor transformToAnchor(ENUMLineAnchor fromAnchor, ENUMLineAnchor toAnchor) {
        switch (fromAnchor) {
        case BOTTOM:
            switch (toAnchor) {
            case BOTTOM:
                return ENUMLineAnchor.RIGHT;
            case LEFT:
                return ENUMLineAnchor.BOTTOM;
            case RIGHT:
                return ENUMLineAnchor.TOP;
            case TOP:
                return ENUMLineAnchor.LEFT;
            }
            break;
        case LEFT:
            switch (toAnchor) {
            case BOTTOM:
                return ENUMLineAnchor.TOP;
            case LEFT:
            	return ENUMLineAnchor.RIGHT;
            case RIGHT:
            	return ENUMLineAnchor.LEFT;
            case TOP:
            	return ENUMLineAnchor.BOTTOM;
            }
            break;
        case TOP:
            switch (toAnchor) {
            case BOTTOM:
                return ENUMLineAnchor.LEFT;
            case LEFT:
                return ENUMLineAnchor.TOP;
            case RIGHT:
                return ENUMLineAnchor.BOTTOM;
            case TOP:
                return ENUMLineAnchor.RIGHT;
            }
            break;
        }
        return toAnchor;
    }

    private void add(int x, int y) {
    	add(x,y,true);
    }
    
    /**
     * Skips a point equal to the previously written one unless checkAgainstLast is false; points
     * are tracked in the rotated frame and written back in screen orientation.
     */
    private void add(int x, int y, boolean checkAgainstLast) {
    	if ((lastX != x || lastY != y) || (!checkAgainstLast)) {
            if (sb.length() != 0) {
                sb.append(";");
            }
            lastX = x;
            lastY = y;
            sb.append(backTransformX(x, y)).append(";").append(backTransformY(x, y));
    	}
    }

    private int transformX(int[] p) {
        return p[0] * m11 + p[1] * m12;
    }

    private int transformY(int[] p) {
        return p[0] * m21 + p[1] * m22;
    }

    private int backTransformX(int x, int y) {
        return x * m11 + y * m21;
    }

    private int backTransformY(int x, int y) {
        return x * m12 + y * m22;
    }
}
