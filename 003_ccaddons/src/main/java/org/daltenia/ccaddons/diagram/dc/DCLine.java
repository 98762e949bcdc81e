/*
 * Renders a line(x1,y1,x2,y2,thickness,color) draw command as one SVG line element positioned
 * relative to its chart shape. parseParemeters must run first to fill the endpoints; render2SVG
 * then substitutes the computed coordinates into the template and appends the result to the
 * buffer.
 */
package org.daltenia.ccaddons.diagram.dc;

import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;

public class DCLine implements IDrawCommand
{  
    public static final String FUNCTION_NAME = "line";
    static final String SVG_SHAPE_DEFAULT =  
            "<line x1=\"@x1@\" y1=\"@y1@\" x2=\"@x2@\" y2=\"@y2@\" style=\"stroke:@b@;stroke-width:@l@\" />\n";
    
    
    IntParameter m_x1;
    IntParameter m_y1;
    IntParameter m_x2;
    IntParameter m_y2;
    int m_lineThickness;
    String m_lineColor;
    ChartShapeInstance m_instance;
    
    public DCLine(ChartShapeInstance csi)
    {
        m_instance = csi;
    }

    @Override
    public IDrawCommand parseParemeters(List<String> parameters)
    {
        // Parameters are positional: four coordinates, then an integer thickness, then the color.
        // Fewer than six entries or a non-numeric thickness throws out of this method.
        m_x1 = new IntParameter(parameters.get(0));
        m_y1 = new IntParameter(parameters.get(1));
        m_x2 = new IntParameter(parameters.get(2));
        m_y2 = new IntParameter(parameters.get(3));
        m_lineThickness = Integer.parseInt( parameters.get(4));
        m_lineColor = parameters.get(5);
        return this;
    }


    @Override
    public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties)
    {
        try
        {
            String frag = SVG_SHAPE_DEFAULT;

            // With compensateOffset, each x is reduced by x_offset and each y by y_offset, e.g. an
            // x1 resolving to 120 with x_offset 20 writes 100.
            if (exportProperties.compensateOffset)
            {
                frag = frag.replace("@x1@", (m_x1.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) - exportProperties.x_offset) + "");
                frag = frag.replace("@y1@", (m_y1.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) - exportProperties.y_offset) + "");
                frag = frag.replace("@x2@", (m_x2.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) - exportProperties.x_offset) + "");
                frag = frag.replace("@y2@", (m_y2.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) - exportProperties.y_offset) + "");
            }
            else
            {
                // x values resolve against the shape's x and width, y values against its y and
                // height.
                frag = frag.replace("@x1@", m_x1.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) + "");
                frag = frag.replace("@y1@", m_y1.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) + "");
                frag = frag.replace("@x2@", m_x2.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) + "");
                frag = frag.replace("@y2@", m_y2.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) + "");
            }
            frag = frag.replace("@b@",  m_lineColor + "");
            frag = frag.replace("@l@", m_lineThickness + "");
            
            // The fragment is appended only after every placeholder is filled, so an exception
            // part way through leaves sb unchanged.
            sb.append(frag);
        }
        catch (Throwable e)
        {
            // rendering errors are ignored, the line is just left out
        }
    }
}
