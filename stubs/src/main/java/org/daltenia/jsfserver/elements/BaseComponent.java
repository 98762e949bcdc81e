// Stand-in for the framework's component that a tag creates; the headless host renders none.
package org.daltenia.jsfserver.elements;

import java.util.LinkedHashMap;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.component.UIComponent;

public class BaseComponent extends UIComponent implements IBaseComponent
{
    /** The tag the client renders, e.g. "pane" for PANEComponent. */
    public String getClientTagName()
    {
        String name = getClass().getSimpleName();
        return name.substring(0, name.length() - "Component".length()).toLowerCase();
    }

    String m_tagNameWithPrefix;
    Map<String, String> m_originalAttributes = new LinkedHashMap<String, String>();

    /** The tag as the page wrote it, e.g. "t:label". */
    public String getTagNameWithPrefix()
    {
        return m_tagNameWithPrefix;
    }

    public void setTagNameWithPrefix(String tagNameWithPrefix)
    {
        m_tagNameWithPrefix = tagNameWithPrefix;
    }

    /** The attributes as the page wrote them. */
    public Map<String, String> getOriginalAttributes()
    {
        return m_originalAttributes;
    }
}
