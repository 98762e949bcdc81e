// Stand-in for the framework's simple XML parser: the JDK's DOM parser, the document element
// turned into SimpleXMLElements (attributes in document order, sub elements; text is dropped).
package org.daltenia.ccee.simplexml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class SimpleXMLParser
{
    public static SimpleXMLElement parseXML(String xml)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return convert(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException("XML could not be parsed: " + ex.getMessage(), ex);
        }
    }

    static SimpleXMLElement convert(Element e)
    {
        SimpleXMLElement result = new SimpleXMLElement(e.getTagName());
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            result.getValueMap().put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                result.addSubElement(convert((Element) n));
        return result;
    }
}
