// Stand-in for the framework's grid component: what the page declares for a grid, its
// attributes (e.g. the object binding expression) and its columns. The headless host has no page:
// the columns and attributes are declared through addColumnInfo and setAttributeValue.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FIXGRIDComponent implements Serializable
{
    public static class ColumnInfo implements IFIXGRIDColumnInfo, Serializable
    {
        String m_text;
        String m_tooltip;
        String m_groupId;
        boolean m_columnMovingEnabled = true;
        boolean m_renderable = true;

        public ColumnInfo(String text, String tooltip, String groupId, boolean columnMovingEnabled, boolean renderable)
        {
            m_text = text;
            m_tooltip = tooltip;
            m_groupId = groupId;
            m_columnMovingEnabled = columnMovingEnabled;
            m_renderable = renderable;
        }

        public String getText()
        {
            return m_text;
        }

        public String getTooltip()
        {
            return m_tooltip;
        }

        public String getGroupId()
        {
            return m_groupId;
        }

        public boolean getColumnMovingEnabled()
        {
            return m_columnMovingEnabled;
        }

        public boolean isRenderable()
        {
            return m_renderable;
        }

        String m_sortreference;

        /** The reference the column sorts by (e.g. "object.name"); null for a column without sorting. */
        public String getSortreference()
        {
            return m_sortreference;
        }

        public void setSortreference(String value)
        {
            m_sortreference = value;
        }
    }

    List<ColumnInfo> m_columnInfos = new ArrayList<ColumnInfo>();
    Map<String, String> m_attributes = new HashMap<String, String>();

    public List<ColumnInfo> getColumnInfos()
    {
        return m_columnInfos;
    }

    /** Declares the next column, as a GRIDCOL of the page does. */
    public void addColumnInfo(ColumnInfo columnInfo)
    {
        m_columnInfos.add(columnInfo);
    }

    public String getAttributeValueAsString(String attribute)
    {
        return m_attributes.get(attribute);
    }

    public void setAttributeValue(String attribute, String value)
    {
        m_attributes.put(attribute, value);
    }
}
