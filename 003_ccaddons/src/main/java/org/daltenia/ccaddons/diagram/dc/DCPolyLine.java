/*
 * Renders a polyline(x1,y1,x2,y2,...,color,thickness) draw command as an unfilled SVG polygon,
 * which closes the outline back to the first point. parseParemeters collects every parameter but
 * the last two as coordinates. render2SVG resolves them alternately as x and y against the chart
 * shape and joins them with commas.
 */
package org.daltenia.ccaddons.diagram.dc;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;

public class DCPolyLine implements IDrawCommand
{
    public static final String FUNCTION_NAME = "polyline";

    static final String SVG_SHAPE_DEFAULT = "<polygon points=\"@p@\" fill=\"none\" style=\"stroke:@b@;stroke-width:@l@\"/>\n";

    /**
     * Flat coordinate list in input order, with x at even indices and y at odd ones; it grows with
     * each parseParemeters call on the same instance.
     */
    List<IntParameter> m_params = new ArrayList<>();

    int m_lineThickness;

    String m_lineColor;

    ChartShapeInstance m_instance;

    public DCPolyLine(ChartShapeInstance csi)
    {
        m_instance = csi;
    }

    @Override
    public IDrawCommand parseParemeters(List<String> parameters)
    {
        // With eight parameters, indices 0 to 5 become coordinates, index 6 the color and index 7
        // the thickness; fewer than two parameters make the index lookups throw.
        for (int i = 0; i < parameters.size() - 2; i++)
        {
            m_params.add(new IntParameter(parameters.get(i)));
        }
        m_lineColor = parameters.get(parameters.size() - 2);
        m_lineThickness = Integer.parseInt(parameters.get(parameters.size() - 1));
        return this;
    }

    @Override
    public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties)
    {
        try
        {
            String frag = SVG_SHAPE_DEFAULT;

            StringBuffer psb = new StringBuffer();
            int i = 0;
            for (IntParameter param : m_params)
            {
                // A comma precedes every value except the first, giving for example
                // "0,0,10,0,10,10" in the points attribute.
                if (psb.length() != 0)
                {
                    psb.append(",");
                }
                // The position in the list, not the value, decides the axis; an odd count leaves
                // the last value resolved as an x with no partner.
                if (i % 2 == 0)
                {
                    // even positions are X coordinates
                    if (exportProperties.compensateOffset)
                    {
                        psb.append(param.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) - exportProperties.x_offset);
                    }
                    else
                    {
                        psb.append(param.calculateAbsolute(m_instance.getX(), m_instance.getWidth()));
                    }
                }
                else
                {
                    if (exportProperties.compensateOffset)
                    {
                        psb.append(param.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) - exportProperties.y_offset);
                    }
                    else
                    {
                        psb.append(param.calculateAbsolute(m_instance.getY(), m_instance.getHeight()));
                    }
                }
                i++;
            }

            frag = frag.replace("@p@", psb.toString());
            frag = frag.replace("@b@", m_lineColor + "");
            frag = frag.replace("@l@", m_lineThickness + "");
            sb.append(frag);
        }
        catch (Throwable e)
        {
            // rendering errors are ignored, the polyline is just left out
        }
    }
}
