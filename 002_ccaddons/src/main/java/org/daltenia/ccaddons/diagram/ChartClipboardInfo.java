/*
 * Holds the shapes and lines of a clipboard copy and moves shape positions before a paste. Only
 * shape x and y are changed; line instances are left exactly as copied, still naming their shapes
 * by id.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ChartClipboardInfo {
    
    List<ChartLineInstance>        i_lines       = new ArrayList<ChartLineInstance>();
    List<ChartShapeInstance>       i_shapes      = new ArrayList<ChartShapeInstance>();

    public ChartClipboardInfo ()
    {
    }
    
    public List<ChartLineInstance> getLines() {
        return i_lines;
    }

    public void setLines(List<ChartLineInstance> i_lineInfos) {
        this.i_lines = i_lineInfos;
    }

    public List<ChartShapeInstance> getShapes() {
        return i_shapes;
    }

    public void setShapes(List<ChartShapeInstance> i_shapeInfos) {
        this.i_shapes = i_shapeInfos;
    }

    /**
     * Moves the copied group so its top-left corner lands on the given offset. Shapes at (30,40)
     * and (50,20) with offset (100,100) give a corner of (30,20), a shift of (70,80) and new
     * positions (100,120) and (120,100). With no shapes the corner stays at Integer.MAX_VALUE, but
     * the shift is then applied to nothing.
     */
    public void prepareForPasteAbsolute (int x_offset, int y_offset)
    {
        // find top-left corner of all shapes that were copied
        int min_x = Integer.MAX_VALUE;
        int min_y = Integer.MAX_VALUE;
        for (ChartShapeInstance csi : i_shapes)
        {
            min_x = Math.min(min_x, csi.getX());
            min_y = Math.min(min_y, csi.getY());
        }
        
        // prepare relative prepare for paste where we use that corner as base-point
        this.prepareForPasteRelative(-min_x + x_offset, -min_y + y_offset);
    }

    /**
     * Adds the same offset to every shape, so their layout relative to each other is kept.
     */
    public void prepareForPasteRelative (int x_offset, int y_offset)
    {
        // translate all x/y positions of the shapes
        for (ChartShapeInstance csi : i_shapes)
        {
            csi.setX(csi.getX() + x_offset);
            csi.setY(csi.getY() + y_offset);
        }
        
    }
}
