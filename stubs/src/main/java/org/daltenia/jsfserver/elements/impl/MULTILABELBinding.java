// Stand-in for the framework's multi label: a row of text cells, each with its own id, text,
// width and colours. A click on a cell reports the cell's id as the event's source reference.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.elements.BaseActionEvent;

public class MULTILABELBinding implements Serializable
{
    public static class TextInfo implements Serializable
    {
        String m_id;
        String m_text;
        String m_width;
        String m_background;
        String m_foreground;
        String m_align;

        public String getId()
        {
            return m_id;
        }

        public TextInfo setId(String value)
        {
            m_id = value;
            return this;
        }

        public String getText()
        {
            return m_text;
        }

        public TextInfo setText(String value)
        {
            m_text = value;
            return this;
        }

        public String getWidth()
        {
            return m_width;
        }

        public TextInfo setWidth(Object value)
        {
            m_width = value == null ? null : value.toString();
            return this;
        }

        public String getBackground()
        {
            return m_background;
        }

        public TextInfo setBackground(String value)
        {
            m_background = value;
            return this;
        }

        public String getForeground()
        {
            return m_foreground;
        }

        public TextInfo setForeground(String value)
        {
            m_foreground = value;
            return this;
        }

        public String getAlign()
        {
            return m_align;
        }

        public TextInfo setAlign(String value)
        {
            m_align = value;
            return this;
        }
    }

    List<TextInfo> m_textInfos = new ArrayList<TextInfo>();

    public void addTextInfo(TextInfo textInfo)
    {
        m_textInfos.add(textInfo);
    }

    /** The cell that was clicked: the one whose id the event names as its source reference. */
    public TextInfo getTextInfoForEvent(BaseActionEvent event)
    {
        for (TextInfo ti : m_textInfos)
            if (ti.m_id != null && ti.m_id.equals(event.getSourceReference()))
                return ti;
        return null;
    }

    public void clear()
    {
        m_textInfos.clear();
    }

    /** The sum of the cells' widths (pixels; cells without a numeric width count 0). */
    public int getWidth()
    {
        int result = 0;
        for (TextInfo ti : m_textInfos)
            try
            {
                result += Integer.parseInt(ti.m_width);
            }
            catch (NumberFormatException ex)
            {
                // a width such as "100%" adds no pixels
            }
        return result;
    }
}
