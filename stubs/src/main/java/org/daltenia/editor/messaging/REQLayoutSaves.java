// Stand-in for the layout editor's message bean REQLayoutSaves: marshalled as XML (JAXB).
package org.daltenia.editor.messaging;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class REQLayoutSaves
{
    List<REQLayoutSave> m_items = new ArrayList<REQLayoutSave>();

    @XmlElement(name = "item")
    public List<REQLayoutSave> getItems()
    {
        return m_items;
    }

    public static String marshal(REQLayoutSaves value)
    {
        return LayoutSynchXML.marshal(value);
    }

    public static REQLayoutSaves unmarshal(String xml)
    {
        return LayoutSynchXML.unmarshal(xml, REQLayoutSaves.class);
    }
}
