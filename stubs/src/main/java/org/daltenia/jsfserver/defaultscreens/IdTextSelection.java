// Stand-in for the framework's id/text selection popup: a list of lines opened as a modeless
// popup; selecting a line hands its id to the call back and closes the popup.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public class IdTextSelection extends PageBeanComponent
{
    public static class Line implements Serializable
    {
        String m_id;
        String m_text;

        public Line(String id, String text)
        {
            m_id = id;
            m_text = text;
        }

        public String getId()
        {
            return m_id;
        }

        public String getText()
        {
            return m_text;
        }
    }

    List<Line> m_lines = new ArrayList<Line>();
    ISetId m_callBack;
    ModelessPopup m_popup;

    public static IdTextSelection createListInstance()
    {
        IdTextSelection result = new IdTextSelection();
        result.m_popup = result.openModelessPopup(result, "", 0, 0, null);
        result.m_popup.setPopupListener(() -> result.m_popup.close());
        return result;
    }

    public void addLine(String id, String text)
    {
        m_lines.add(new Line(id, text));
    }

    public void setCallBack(ISetId callBack)
    {
        m_callBack = callBack;
    }

    public List<Line> getLines()
    {
        return m_lines;
    }

    /** The user picks the line with the id. */
    public void select(String id)
    {
        if (m_popup != null)
            m_popup.close();
        if (m_callBack != null)
            m_callBack.setId(id);
    }
}
