// Stand-in for the framework's grid binding: what all grids share, the column layout the user
// changes (sequence of the shown columns as "2;0;1", fixed columns, widths) and the grid
// component with the declared columns.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.List;

public abstract class FIXGRIDBinding implements Serializable
{
    /** The text search of a grid; the headless host keeps no search result. */
    public static class TextSearcher implements Serializable
    {
        public void clearSearchResult()
        {
        }
    }

    FIXGRIDComponent m_fixgridComponent = new FIXGRIDComponent();
    TextSearcher m_textSearcher = new TextSearcher();
    String m_columnsequence;
    String m_modcolumnwidths;
    int m_numberOfFixColumns;
    boolean m_withFixColumnsByUserConfiguration = true;

    public FIXGRIDComponent getFixgridComponent()
    {
        return m_fixgridComponent;
    }

    /** The declared columns (FIXGRIDComponent.ColumnInfo, each an IFIXGRIDColumnInfo). */
    @SuppressWarnings("rawtypes")
    public List getColumnInfos()
    {
        return m_fixgridComponent.getColumnInfos();
    }

    /** The shown columns by index, in display order; null shows all in declared order. */
    public String getColumnsequence()
    {
        return m_columnsequence;
    }

    public void setColumnsequence(String value)
    {
        m_columnsequence = value;
    }

    /** All declared columns in declared order. */
    public String getDefaultColumnsequence()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_fixgridComponent.getColumnInfos().size(); i++)
            sb.append(i == 0 ? "" : ";").append(i);
        return sb.toString();
    }

    public boolean checkIfFreeColumnSequenceUpdateIsSupported()
    {
        return true;
    }

    public String getModcolumnwidths()
    {
        return m_modcolumnwidths;
    }

    public void setModcolumnwidths(String value)
    {
        m_modcolumnwidths = value;
    }

    public int getNumberOfFixColumns()
    {
        return m_numberOfFixColumns;
    }

    public void setNumberOfFixColumns(int value)
    {
        m_numberOfFixColumns = value;
    }

    public boolean getWithFixColumnsByUserConfiguration()
    {
        return m_withFixColumnsByUserConfiguration;
    }

    public TextSearcher getTextSearcher()
    {
        return m_textSearcher;
    }
}
