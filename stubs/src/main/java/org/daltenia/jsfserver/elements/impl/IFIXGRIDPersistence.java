// Stand-in for the framework's grid persistence interface: the column layout a grid holds.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.fixgridpersistence.GridInfo;

public interface IFIXGRIDPersistence
{
    public static class PersistentInfo implements Serializable
    {
        GridInfo m_gridInfo;

        public PersistentInfo(GridInfo gridInfo)
        {
            m_gridInfo = gridInfo;
        }

        public GridInfo getGridInfo()
        {
            return m_gridInfo;
        }

        public void setGridInfo(GridInfo gridInfo)
        {
            m_gridInfo = gridInfo;
        }
    }
}
