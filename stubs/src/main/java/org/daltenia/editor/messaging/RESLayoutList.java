// Stand-in for the layout editor's message bean RESLayoutList: marshalled as XML (JAXB).
package org.daltenia.editor.messaging;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RESLayoutList
{
    List<RESLayoutListItem> m_items = new ArrayList<RESLayoutListItem>();

    @XmlElement(name = "item")
    public List<RESLayoutListItem> getItems()
    {
        return m_items;
    }

    public static String marshal(RESLayoutList value)
    {
        return LayoutSynchXML.marshal(value);
    }

    public static RESLayoutList unmarshal(String xml)
    {
        return LayoutSynchXML.unmarshal(xml, RESLayoutList.class);
    }
}
