// Stand-in for the framework's id/text selection popup: a modeless popup with a grid of lines
// (id, text). Executing a line closes the popup and passes its id to the callback; closing the
// popup tells an ISetIdAndClose callback.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public class IdTextSelection extends PageBeanComponent
{
    public class Line extends FIXGRIDItem
    {
        String i_id;
        String i_text;

        public String getId()
        {
            return i_id;
        }

        public String getText()
        {
            return i_text;
        }

        public void onRowExecute()
        {
            closeSelection();
            if (m_callBack != null)
                m_callBack.setId(i_id);
        }
    }

    FIXGRIDListBinding<Line> m_lines = new FIXGRIDListBinding<Line>();
    ISetId m_callBack;
    ModelessPopup m_popup;
    boolean m_renderIdColumn = true;
    boolean m_suppressHeadline;
    boolean m_withHeader;
    boolean m_renderFilterText;
    int m_popupWidth = 400;

    public static IdTextSelection createInstance()
    {
        IdTextSelection result = new IdTextSelection();
        result.m_popup = result.openModelessPopup(result, "", result.m_popupWidth, 300, new ModelessPopup.IModelessPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                result.closeSelection();
            }
        });
        return result;
    }

    void closeSelection()
    {
        closePopup(this);
        if (m_callBack instanceof ISetIdAndClose)
            ((ISetIdAndClose) m_callBack).reactOnSelectionClosed();
    }

    public void addLine(String id, String text)
    {
        Line line = new Line();
        line.i_id = id;
        line.i_text = text;
        m_lines.getItems().add(line);
    }

    public void clear()
    {
        m_lines.getItems().clear();
    }

    public FIXGRIDListBinding<Line> getLines()
    {
        return m_lines;
    }

    public void setCallBack(ISetId callBack)
    {
        m_callBack = callBack;
    }

    public ModelessPopup getPopup()
    {
        return m_popup;
    }

    public void setRenderIdColumn(boolean value)
    {
        m_renderIdColumn = value;
    }

    public void setSuppressHeadline(boolean value)
    {
        m_suppressHeadline = value;
    }

    public void setWithHeader(boolean value)
    {
        m_withHeader = value;
    }

    public void setRenderFilterText(boolean value)
    {
        m_renderFilterText = value;
    }

    public void setPopupWidth(int value)
    {
        m_popupWidth = value;
    }

    public void requestFocusInFilterField()
    {
    }
}
