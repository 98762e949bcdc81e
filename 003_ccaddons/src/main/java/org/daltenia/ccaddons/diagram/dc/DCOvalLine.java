/*
 * Renders an ovalline(x,y,width,height,color,thickness) draw command as an unfilled SVG ellipse,
 * taking the given point as the top-left corner of the bounding box. The radii are half the
 * resolved width and height, and the centre is that corner plus the radii.
 */
package org.daltenia.ccaddons.diagram.dc;

import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;

public class DCOvalLine implements IDrawCommand
{
    public static final String FUNCTION_NAME = "ovalline";

    static final String SVG_SHAPE_DEFAULT = "<ellipse cx=\"@cx@\" cy=\"@cy@\" rx=\"@rx@\" ry=\"@ry@\" style=\"fill:none;stroke:@b@;stroke-width:@l@;\"/>\n";

    IntParameter m_x;

    IntParameter m_y;

    IntParameter m_width;

    IntParameter m_height;

    int m_lineThickness;

    String m_borderColor;

    ChartShapeInstance m_instance;

    public DCOvalLine(ChartShapeInstance csi)
    {
        m_instance = csi;
    }

    @Override
    public IDrawCommand parseParemeters(List<String> parameters)
    {
        m_x = new IntParameter(parameters.get(0));
        m_y = new IntParameter(parameters.get(1));
        m_width = new IntParameter(parameters.get(2));
        m_height = new IntParameter(parameters.get(3));
        // Color comes before thickness here, the reverse of the line command.
        m_borderColor = parameters.get(4);
        m_lineThickness = Integer.parseInt(parameters.get(5));
        return this;
    }

    @Override
    public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties)
    {
        try
        {
            String frag = SVG_SHAPE_DEFAULT;
            // Integer division halves the size, so a width of 41 gives rx 20 and a drawn width of
            // 40.
            int rx = m_width.calculateRelative(m_instance.getWidth()) / 2;
            int ry = m_height.calculateRelative(m_instance.getHeight()) / 2;
            if (exportProperties.compensateOffset)
            {
                int x = m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) - exportProperties.x_offset;
                int y = m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) - exportProperties.y_offset;
                // The offset is subtracted from the corner before the radius is added: x=60,
                // x_offset 10 and rx 20 give cx 70.
                frag = frag.replace("@cx@", (x + rx) + "");
                frag = frag.replace("@cy@", (y + ry) + "");
            }
            else
            {
                int x = m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth());
                int y = m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight());
                frag = frag.replace("@cx@", (x + rx) + "");
                frag = frag.replace("@cy@", (y + ry) + "");
            }
            frag = frag.replace("@rx@", rx + "");
            frag = frag.replace("@ry@", ry + "");
            frag = frag.replace("@l@", m_lineThickness + "");
            frag = frag.replace("@b@", m_borderColor + "");
            // Nothing is appended if any earlier step throws, so a bad value drops only this oval.
            sb.append(frag);
        }
        catch (Throwable e)
        {
            // rendering errors are ignored, the oval is just left out
        }
    }
}
