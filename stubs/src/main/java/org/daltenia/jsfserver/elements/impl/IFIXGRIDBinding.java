// Stand-in for the framework's grid binding contract; holds the sort state of a column.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;

public interface IFIXGRIDBinding
{
    /** Sort state of one column: its reference (the property read from each row), 0 = not sorted, 1 = ascending, 2 = descending, and its place among the sorted columns. */
    public static class FIXGRIDSortInfo implements Serializable
    {
        String m_sortReference;
        int m_sortStatus;
        int m_sortSequence;

        public FIXGRIDSortInfo(String sortReference)
        {
            m_sortReference = sortReference;
        }

        public String getSortReference()
        {
            return m_sortReference;
        }

        public int getSortStatusInt()
        {
            return m_sortStatus;
        }

        public void setSortStatus(int sortStatus)
        {
            m_sortStatus = sortStatus;
        }

        public int getSortSequence()
        {
            return m_sortSequence;
        }

        public void setSortSequence(int sortSequence)
        {
            m_sortSequence = sortSequence;
        }
    }
}
