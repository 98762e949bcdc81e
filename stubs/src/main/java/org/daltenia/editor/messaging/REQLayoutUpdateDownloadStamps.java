// Stand-in for the layout editor's message bean REQLayoutUpdateDownloadStamps: marshalled as XML (JAXB).
package org.daltenia.editor.messaging;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class REQLayoutUpdateDownloadStamps
{
    List<REQLayoutUpdateDownloadStamp> m_items = new ArrayList<REQLayoutUpdateDownloadStamp>();

    @XmlElement(name = "item")
    public List<REQLayoutUpdateDownloadStamp> getItems()
    {
        return m_items;
    }

    public static String marshal(REQLayoutUpdateDownloadStamps value)
    {
        return LayoutSynchXML.marshal(value);
    }

    public static REQLayoutUpdateDownloadStamps unmarshal(String xml)
    {
        return LayoutSynchXML.unmarshal(xml, REQLayoutUpdateDownloadStamps.class);
    }
}
