// Stand-in for the framework's component of a page: its tag name, the attributes as the page
// wrote them and its sub-components. The headless host renders none; code may build them.
package org.daltenia.jsfserver.elements;

import java.util.LinkedHashMap;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.component.UIComponent;

public class BaseComponent extends UIComponent
{
    String m_tagNameWithPrefix;
    Map<String, String> m_originalAttributes = new LinkedHashMap<String, String>();

    public BaseComponent(String tagNameWithPrefix, String id)
    {
        super(id);
        m_tagNameWithPrefix = tagNameWithPrefix;
    }

    public String getTagNameWithPrefix()
    {
        return m_tagNameWithPrefix;
    }

    public Map<String, String> getOriginalAttributes()
    {
        return m_originalAttributes;
    }
}
