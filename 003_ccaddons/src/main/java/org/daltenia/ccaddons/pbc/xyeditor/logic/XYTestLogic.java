/*
 * Reads a layout XML and turns its elements into a tree of TestXYContent nodes through depth-first
 * recursion. Running counters on the instance stack the title, header, body and footer sections
 * vertically, stack bands inside the body, and place grid columns from left to right. Because the
 * counters are never reset between reads, each transfer needs a new XYTestLogic instance. A band
 * expects an earlier body element to have set m_bodyContent.
 */
package org.daltenia.ccaddons.pbc.xyeditor.logic;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.ccee.simplexml.SimpleXMLParser;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.valuemgmt.ValueManager;

public class XYTestLogic 
{
	
	public class ReadResult
	{
		public SimpleXMLElement topXmlElement;
		public List<IXYContent> xyContents;
	}
	
	public ReadResult readTextXml ()
	{
		// The resource path is built from the package name, for example
		// "/org/daltenia/ccaddons/pbc/xyeditor/logic/testData.xml".
		String path = "/" + XYLogic.class.getPackage().getName().replace(".", "/") + "/testData.xml";
		
		String xml = new ClassloaderReader(true).readUTF8File(path, true);
		
		return transferXmlIntoXYContent(xml);
	}
	
	public ReadResult transferXmlIntoXYContent(String xml)
	{
		ReadResult result = new ReadResult();

		result.topXmlElement = SimpleXMLParser.parseXML(xml);
		
        // The root's width attribute, or 750 if it is absent, must be read before the children are
        // processed, because every section and band takes this width.
        m_layoutWidth = ValueManager.decodeInt(result.topXmlElement.getValue("width"), 750);

		result.xyContents = new ArrayList<>();
		// Each top-level element becomes a root node with a null parent.
		for (SimpleXMLElement sub : result.topXmlElement.getSubElements() )
		{
			IXYContent xyContent = transferXMLElementToXYContent (null, sub);
			result.xyContents.add(xyContent);
		}
		return result;
	}
	
	/**
	 * The vertical offset of the next section, which grows with both section and band heights.
	 */
	int m_currentSectionY = 0;
	int m_currentBodyBandY = 0;
	int m_layoutWidth = 500;
	int m_currentGridX = 0;
	
	TestXYContent m_bodyContent;
	
	private TestXYContent transferXMLElementToXYContent (
		IXYContent xyParent,
		SimpleXMLElement xmlElement)
	{
		TestXYContent result = new TestXYContent(xyParent);
		// The XML attributes, such as height, become the node's attributes, so the getters below
		// read the values from the XML.
		result.m_attributes = xmlElement.getValueMap();
		
		boolean drillDown = true;
		switch (xmlElement.getName())
		{
		case "title":
		case "header":
		case "body":
		case "footer":
			result.setFixSizeAndPosition(true);
			result.setOpensOwnCoordinates(true);
			// For example, a title of height 50 followed by a header of height 30 gives y 0 and
			// 50, and the counter ends at 80.
			result.setY(m_currentSectionY);
			m_currentSectionY += result.getHeight();
			result.setWidth(m_layoutWidth);
			result.getAttributes().put("text", xmlElement.getName());
			result.getAttributes().put("align", "right");
			result.getAttributes().put("valign", "top");
			result.getAttributes().put("font", "size:10");
			if ("body".equals(xmlElement.getName()))
			{
				m_bodyContent = result;
			}
			break;
		case "band":
			result.setFixSizeAndPosition(true);
			result.setOpensOwnCoordinates(true);
			// A band's y is relative to the body, because the body opens its own coordinates. With
			// bands of 40 and 60, y is 0 and 40, and the body height becomes 100.
			result.setY(m_currentBodyBandY);
			m_currentSectionY += result.getHeight();
			m_currentBodyBandY += result.getHeight();
			m_bodyContent.setHeight(m_currentBodyBandY);
			result.setWidth(m_layoutWidth);
			result.getAttributes().put("text", xmlElement.getName());
			result.getAttributes().put("align", "right");
			result.getAttributes().put("valign", "bottom");
			result.getAttributes().put("font", "size:10");
			break;
		case "gridcol":
			// Columns of widths 100 and 150 get x 0 and 100. Their children are not converted.
			result.setX(m_currentGridX);
			m_currentGridX += result.getWidth();
			result.setFixSizeAndPosition(true);
			drillDown = false;
			break;
		case "grid":
			result.setSelectionEnabled(true);
			// Each grid starts its columns again at x 0.
			m_currentGridX = 0;
			break;
		default:
			result.setSelectionEnabled(true);
			break;
		}
		
		// Children are visited in document order, and the counters depend on that order.
		if (drillDown)
		{
			for (SimpleXMLElement sub : xmlElement.getSubElements())
			{
				transferXMLElementToXYContent(result, sub);
			}
		}
		
		return result;
	}

}
