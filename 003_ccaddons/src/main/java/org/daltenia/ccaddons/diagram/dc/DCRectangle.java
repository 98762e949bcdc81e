/*
 * Draws a filled rectangle as an SVG rect element. parseParemeters reads five string arguments,
 * and render2SVG turns them into pixel values relative to the owning shape instance. The x and y
 * values are placed within the shape's bounds and can be shifted by the export offset, while width
 * and height are scaled to the shape's size.
 */
package org.daltenia.ccaddons.diagram.dc;

import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;

/**
 * it draws a rectangle according to a given command
 *
 *	rectangle(int x, int y, int width, int height, String fillColor)
 *
 * e.g. rectangle(5, 0, 80, 50, '#ff1c09')
 *
 */
public class DCRectangle implements IDrawCommand {

	public final static String FUNCTION_NAME = "rectangle";
	
	static final String SVG_SHAPE_DEFAULT = "<rect x=\"@x@\" y=\"@y@\" width=\"@w@\" height=\"@h@\" style=\"fill:@f@;stroke-width:0\"/>\n";
	
	IntParameter m_x;
	IntParameter m_y;
	IntParameter m_width;
	IntParameter m_height;
	String m_filledColor;
	ChartShapeInstance m_instance;
	
	public DCRectangle(ChartShapeInstance csi) {
		m_instance = csi;
	}
	
	@Override
	public IDrawCommand parseParemeters(List<String> parameters) {
		
		// The list needs at least five entries; a shorter list or an unparsable number throws
		// here, to the caller, since nothing in this method catches it.
		m_x = new IDrawCommand.IntParameter(parameters.get(0));
		m_y = new IDrawCommand.IntParameter(parameters.get(1));
		m_width = new IDrawCommand.IntParameter(parameters.get(2));
		m_height = new IDrawCommand.IntParameter(parameters.get(3));
		m_filledColor = parameters.get(4);

		return this;
	}

	@Override
	public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties) {

		try {
			String frag = SVG_SHAPE_DEFAULT;
			
			// Example: a shape at x=100 with width 200 and m_x "10%" gives 20+100=120; with
			// compensateOffset and x_offset 50 the result is 70.
			if(!exportProperties.compensateOffset) {
				frag = frag.replace("@x@", ""+m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth()));
				frag = frag.replace("@y@", ""+m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight()));
			} else {
				frag = frag.replace("@x@", ""+(m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth())-exportProperties.x_offset));
				frag = frag.replace("@y@", ""+(m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight())-exportProperties.y_offset));
			}
			frag = frag.replace("@w@", ""+m_width.calculateRelative(m_instance.getWidth()));
			frag = frag.replace("@h@", ""+m_height.calculateRelative(m_instance.getHeight()));
			// The color text is inserted verbatim, so a null color makes replace throw and the
			// rectangle is skipped.
			frag = frag.replace("@f@", m_filledColor);
			
			sb.append(frag);

		} catch (Throwable e) {
			// nothing to do, if we cannot render the rectangle just don't draw it
		}
	}

}
