/*
 * Draws a rect element parsed from XML by JAXB, re-expressing its position and size against the
 * owning shape instance. parseParemeters unmarshals the rect once and keeps it. render2SVG
 * overwrites its x, y, width and height with computed pixel values, marshals it, and lets the
 * shape replace its placeholders. A finally block then restores the original values, so the stored
 * rect stays relative and the next render recomputes from the same input.
 */
package org.daltenia.ccaddons.diagram.dc;

import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;
import org.daltenia.ccaddons.diagram.svg.SVGRect;
import org.daltenia.ccaddons.diagram.util.DiagramJaxb;

/**
 * it draws an SVG rect that is passed as XML in the first parameter
 *
 *	svg(String rectXml)
 *
 * position and size are calculated relative to the shape instance
 *
 */
public class DCSvg implements IDrawCommand {

	public final static String FUNCTION_NAME = "svg";
	
	ChartShapeInstance m_instance;
	/**
	 * Holds relative values between renders and absolute ones only during render2SVG.
	 */
	SVGRect m_svgRect;
	
	public DCSvg(ChartShapeInstance csi) {
		m_instance = csi;
	}
	
	@Override
	public IDrawCommand parseParemeters(List<String> parameters) {
		
		String svg = parameters.get(0);
		try {
			// On failure the stack trace is printed and m_svgRect stays null; render2SVG then
			// throws on the first getter, the catch swallows it, and nothing is appended.
			m_svgRect = (SVGRect) DiagramJaxb.unmarshalObject(svg, SVGRect.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	@Override
	public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties) {
		// Declared outside the try so the finally block can restore them.
		String origX = null, origY = null, origWidth = null, origHeight = null;

		try {
		    
			
			// All four originals are captured before any setter runs, so a failure later in the
			// try still restores every value.
			origX = m_svgRect.getX();
			origY = m_svgRect.getY();
			origWidth = m_svgRect.getWidth();
			origHeight = m_svgRect.getHeight();
			//get actual x position
			IntParameter intX = new IntParameter(m_svgRect.getX());
			if(!exportProperties.compensateOffset) {
				// The parsed rect is changed in place while rendering; its original relative
				// values are restored afterwards.
				m_svgRect.setX(""+intX.calculateAbsolute(m_instance.getX(), m_instance.getWidth()));
			} else {
			    m_svgRect.setX(""+(intX.calculateAbsolute(m_instance.getX(), m_instance.getWidth()) - exportProperties.x_offset));
			}
						
			IntParameter intY = new IntParameter(m_svgRect.getY());
			if(!exportProperties.compensateOffset) {
				m_svgRect.setY(""+intY.calculateAbsolute(m_instance.getY(), m_instance.getHeight()));
			} else {
				m_svgRect.setY(""+(intY.calculateAbsolute(m_instance.getY(), m_instance.getHeight())-exportProperties.y_offset));
			}
			
			
			String width = m_svgRect.getWidth();
			// Accepts a wrapped form such as "$calcWidth{50%+4}": the text between the first '{'
			// and last '}' is parsed, so with shape width 200 this gives 100+4=104.
			if(width.startsWith("$calcWidth") && width.contains("{") && width.contains("}")) {
				int index1 = width.indexOf('{');
				int index2 = width.lastIndexOf('}');
				String between = width.substring(index1+1,index2);
				
				IntParameter intWidth = new IntParameter(between);
				m_svgRect.setWidth(""+intWidth.calculateRelative(m_instance.getWidth()));
			} else {
				 //calculate actual width
				IntParameter intWidth = new IntParameter(width);
				m_svgRect.setWidth(""+intWidth.calculateRelative(m_instance.getWidth()));
			}
			
			String height = m_svgRect.getHeight();
			// Same wrapped form as for width, using "$calcHeight" and the shape's height.
			if(height.startsWith("$calcHeight") && height.contains("{") && height.contains("}")) {
				int index1 = height.indexOf('{');
				int index2 = height.lastIndexOf('}');
				String between = height.substring(index1+1,index2);
				
				IntParameter intHeight = new IntParameter(between);
				m_svgRect.setHeight(""+intHeight.calculateRelative(m_instance.getHeight()));
			} else {
				 //calculate actual height
				IntParameter intHeight = new IntParameter(height);
				m_svgRect.setHeight(""+intHeight.calculateRelative(m_instance.getHeight()));
			}
			
			String svg = DiagramJaxb.marshalObjectWithoutXMLHeader(m_svgRect);
		    // The shape instance replaces its placeholders in the marshalled text before it is
		    // appended.
		    sb.append(m_instance.replaceShapePlaceholder(svg));

		} catch (Throwable t) {
			// if we cannot render the svg just don't draw it
			t.printStackTrace();
		} finally {
			// Guards the case where parsing failed and there is nothing to restore.
			if (m_svgRect != null) {
				m_svgRect.setX(origX);
				m_svgRect.setY(origY);
				m_svgRect.setWidth(origWidth);
				m_svgRect.setHeight(origHeight);
			}
		}
	}

}
