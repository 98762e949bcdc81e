/*
 * Keeps a clipboard entry as marshalled text together with the object's runtime class, and
 * rebuilds an object of that class from the text on each getContent call.
 */
package org.daltenia.ccaddons.diagram.clipboard;

import org.daltenia.ccaddons.diagram.util.DiagramJaxb;

public class ClipboardContent
{
    String m_content;

    Class m_contentClass;

    public ClipboardContent(Object contentObject)
    {
        m_content = DiagramJaxb.marshalObject(contentObject);
        m_contentClass = contentObject.getClass();
    }

    public Class getContentClass()
    {
        return m_contentClass;
    }

    public Object getContent()
    {
        return DiagramJaxb.unmarshalObject(m_content, m_contentClass);
    }
}
