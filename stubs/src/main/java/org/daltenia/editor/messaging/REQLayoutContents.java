// Stand-in for the layout editor's message bean REQLayoutContents: marshalled as XML (JAXB).
package org.daltenia.editor.messaging;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class REQLayoutContents
{
    String m_directory;
    List<REQLayoutContent> m_items = new ArrayList<REQLayoutContent>();

    public String getDirectory()
    {
        return m_directory;
    }

    public void setDirectory(String value)
    {
        m_directory = value;
    }

    @XmlElement(name = "item")
    public List<REQLayoutContent> getItems()
    {
        return m_items;
    }

    public static String marshal(REQLayoutContents value)
    {
        return LayoutSynchXML.marshal(value);
    }

    public static REQLayoutContents unmarshal(String xml)
    {
        return LayoutSynchXML.unmarshal(xml, REQLayoutContents.class);
    }
}
