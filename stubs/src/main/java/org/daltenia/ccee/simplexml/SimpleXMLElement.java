// Stand-in for the framework's simple XML element: a tag name, its attributes (in order; a null
// value is an attribute that is not written) and its sub elements. Text content is not kept.
package org.daltenia.ccee.simplexml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleXMLElement implements Serializable
{
    String m_name;
    Map<String, String> m_valueMap = new LinkedHashMap<String, String>();
    List<SimpleXMLElement> m_subElements = new ArrayList<SimpleXMLElement>();

    public SimpleXMLElement(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public Map<String, String> getValueMap()
    {
        return m_valueMap;
    }

    public String getValue(String name)
    {
        return getValueMap().get(name);
    }

    public void setValue(String name, String value)
    {
        getValueMap().put(name, value);
    }

    public List<SimpleXMLElement> getSubElements()
    {
        return m_subElements;
    }

    public void addSubElement(SimpleXMLElement element)
    {
        m_subElements.add(element);
    }

    /** Removes the sub elements of the tag name; null removes all. */
    public void removeAllSubElements(String name)
    {
        m_subElements.removeIf(e -> name == null || name.equals(e.getName()));
    }

    /** The element as XML text (see SimpleXML.createXML). */
    public String toXML()
    {
        return SimpleXML.createXML(this);
    }
}
