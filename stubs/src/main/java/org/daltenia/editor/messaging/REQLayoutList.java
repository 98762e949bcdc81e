// Stand-in for the layout editor's message bean REQLayoutList: marshalled as XML (JAXB).
package org.daltenia.editor.messaging;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class REQLayoutList
{
    String m_directory;

    public String getDirectory()
    {
        return m_directory;
    }

    public void setDirectory(String value)
    {
        m_directory = value;
    }

    public static String marshal(REQLayoutList value)
    {
        return LayoutSynchXML.marshal(value);
    }

    public static REQLayoutList unmarshal(String xml)
    {
        return LayoutSynchXML.unmarshal(xml, REQLayoutList.class);
    }
}
