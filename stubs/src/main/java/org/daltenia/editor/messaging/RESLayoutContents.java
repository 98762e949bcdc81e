// Stand-in for the layout editor's message bean RESLayoutContents: marshalled as XML (JAXB).
package org.daltenia.editor.messaging;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RESLayoutContents
{
    List<RESLayoutContent> m_items = new ArrayList<RESLayoutContent>();

    @XmlElement(name = "item")
    public List<RESLayoutContent> getItems()
    {
        return m_items;
    }

    public static String marshal(RESLayoutContents value)
    {
        return LayoutSynchXML.marshal(value);
    }

    public static RESLayoutContents unmarshal(String xml)
    {
        return LayoutSynchXML.unmarshal(xml, RESLayoutContents.class);
    }
}
