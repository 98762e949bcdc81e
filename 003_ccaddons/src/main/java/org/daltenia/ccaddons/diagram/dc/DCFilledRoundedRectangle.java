package org.daltenia.ccaddons.diagram.dc;

import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;
import org.daltenia.ccaddons.diagram.util.Utils;

/**
 * 
 * Drawcommand to draw a rounded rectangle.
 * 
 * Underlying String-Patten: 
 * <pre>
 >     filledroundedrectangle(StartX,StartY,Width,Height,Radius,FillcolorRGB,Linethickness,BordercolorRGB)
 *
 * StartX/StartY = Positiondefinition for the Startingpoint StartX,StartY is a base position for rectanglecoordinates. It can be positive or negative and is accepted as pure value or percentage-value. 
 * Width/Height =  (Size of rectangle) Is accepted as pure value or percentage-value 
 * Radius =  (Radius of sides) Is accepted as pure value 
 * FillColor-RGB/BorderColor-RGB = Color definition in HTML-Style rgb Codes like "rgb(0,0,0)" for black, "rgb(255,255,255)" for white. An empty FillColor defaults to white. 
 * Line-Thickness = How thick is the line. 1 for Mini-Line - higher numbers for thicker lines like "2" for ca. 2 pixel height or "5" for greater picture elements. 
 >
 * </pre> 
 */
public class DCFilledRoundedRectangle implements IDrawCommand
{
    public static final String FUNCTION_NAME = "filledroundedrectangle";

    static final String SVG_SHAPE_DEFAULT = "<rect x=\"@x@\" y=\"@y@\" rx=\"@r@\" ry=\"@r@\"  width=\"@w@\" height=\"@h@\" style=\"fill:@f@;stroke-width:@l@;stroke:@b@\"/>\n";

    IntParameter m_x;

    IntParameter m_y;

    IntParameter m_width;

    IntParameter m_height;

    int m_radius;

    String m_filledColor;

    int m_lineThickness;

    String m_borderColor;

    ChartShapeInstance m_instance;

    public DCFilledRoundedRectangle(ChartShapeInstance csi)
    {
        m_instance = csi;
    }

    @Override
    public IDrawCommand parseParemeters(List<String> parameters)
    {
        // There must be exactly eight positional parameters. With fewer, get throws and the whole
        // command is dropped by the parser. Radius and line thickness must be plain integers, with
        // no percentage allowed.
        m_x = new IntParameter(parameters.get(0));
        m_y = new IntParameter(parameters.get(1));
        m_width = new IntParameter(parameters.get(2));
        m_height = new IntParameter(parameters.get(3));
        m_radius = Integer.parseInt(parameters.get(4));
        m_filledColor = parameters.get(5);
        // An empty or null fill colour falls back to white. An empty border colour is passed
        // through unchanged.
        if (!Utils.isNotEmptyOrNull(m_filledColor))
            m_filledColor = "rgb(255,255,255)";
        m_lineThickness = Integer.parseInt(parameters.get(6));
        m_borderColor = parameters.get(7);
        return this;
    }

    @Override
    public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties)
    {
        try
        {
            // Each placeholder is replaced by string substitution. Because rx and ry both use @r@,
            // one radius gives equal corner rounding on both axes.
            String frag = SVG_SHAPE_DEFAULT;

            // Only the position is shifted by the export offset. Width and height are relative
            // sizes and stay unchanged.
            if (exportProperties.compensateOffset)
            {
                frag = frag.replace("@x@", (m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) - exportProperties.x_offset) + "");
                frag = frag.replace("@y@", (m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) - exportProperties.y_offset) + "");
            }
            else
            {
                frag = frag.replace("@x@", m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) + "");
                frag = frag.replace("@y@", m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight()) + "");
            }                
            frag = frag.replace("@w@", m_width.calculateRelative(m_instance.getWidth()) + "");
            frag = frag.replace("@h@", m_height.calculateRelative(m_instance.getHeight()) + "");

            frag = frag.replace("@f@", m_filledColor);
            frag = frag.replace("@l@", m_lineThickness + "");
            frag = frag.replace("@r@", m_radius + "");
            frag = frag.replace("@b@", m_borderColor + "");
            sb.append(frag);
        }
        catch (Throwable e)
        {
            // rendering errors are ignored, the shape is just left out
        }

    }

}
