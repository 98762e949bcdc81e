// Stand-in for the framework's id/text value help popup: lines of id and text in a modal popup;
// select(id) picks a line as a click does and calls the callback.
package org.daltenia.jsfserver.defaultscreens;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public class IdTextSelection extends PageBeanComponent
{
    List<String[]> m_lines = new ArrayList<String[]>();
    ISetIdText m_callBack;
    String m_preselected;
    boolean m_renderFilterText;
    boolean m_renderIdColumn = true;
    ModalPopup m_popup;

    public static IdTextSelection createInstance()
    {
        IdTextSelection result = new IdTextSelection();
        result.m_popup = result.openModalPopup(result, "", 300, 300, null);
        return result;
    }

    public void addLine(String id, String text)
    {
        m_lines.add(new String[] { id, text });
    }

    public List<String[]> getLines()
    {
        return m_lines;
    }

    public void setCallBack(ISetIdText callBack)
    {
        m_callBack = callBack;
    }

    public void setRenderFilterText(boolean value)
    {
        m_renderFilterText = value;
    }

    public void setRenderIdColumn(boolean value)
    {
        m_renderIdColumn = value;
    }

    public void preselect(String id)
    {
        m_preselected = id;
    }

    public ModalPopup getPopup()
    {
        return m_popup;
    }

    public void select(String id)
    {
        for (String[] line : m_lines)
            if (line[0] == null ? id == null : line[0].equals(id))
            {
                closePopup(this);
                m_callBack.setIdText(line[0], line[1]);
                return;
            }
    }

    /** A callback of the id alone; an ISetIdAndClose is also told that the selection closed. */
    public void setCallBack(ISetId callBack)
    {
        setCallBack(new ISetIdText()
        {
            public void setIdText(String id, String text)
            {
                callBack.setId(id);
                if (callBack instanceof ISetIdAndClose)
                    ((ISetIdAndClose) callBack).reactOnSelectionClosed();
            }
        });
    }

    public void clear()
    {
        m_lines.clear();
    }

    boolean m_suppressHeadline;
    boolean m_withHeader;
    int m_popupWidth;

    public void setSuppressHeadline(boolean value)
    {
        m_suppressHeadline = value;
    }

    public void setWithHeader(boolean value)
    {
        m_withHeader = value;
    }

    public void setPopupWidth(int value)
    {
        m_popupWidth = value;
    }

    public void requestFocusInFilterField()
    {
    }

    /** The selection as a plain list of lines. */
    public static IdTextSelection createListInstance()
    {
        return createInstance();
    }

    /** A selection whose lines also show an image (see addLine with image). */
    public static IdTextSelection createInstanceWithImageLine()
    {
        return createInstance();
    }

    /** A line with an image: kept as id, text, image. */
    public void addLine(String id, String text, String image)
    {
        m_lines.add(new String[] { id, text, image });
    }
}
