/*
 * Holds one dashboard entry: an id plus two position indexes, one for the full layout and one for
 * the small layout, read and written through bean accessors.
 */
package org.daltenia.ccaddons.pbc.util;

public class DashboardPosition
{
    String i_id;
    /**
     * -1 is the value left when no index was given; the two-argument constructor keeps indexSmall
     * at -1.
     */
    int i_indexFull = -1;
    int i_indexSmall = -1;

    public DashboardPosition()
    {}
    
    public DashboardPosition(String id, int indexFull, int indexSmall)
    {
        i_id = id;
        i_indexFull = indexFull;
        i_indexSmall = indexSmall;
    }

    public DashboardPosition(String id, int indexFull)
    {
        i_id = id;
        i_indexFull = indexFull;
    }

    public String getId()
    {
        return i_id;
    }
    public void setId(String id)
    {
        i_id = id;
    }
    public int getIndexFull()
    {
        return i_indexFull;
    }
    public void setIndexFull(int indexFull)
    {
        i_indexFull = indexFull;
    }
    public int getIndexSmall()
    {
        return i_indexSmall;
    }
    public void setIndexSmall(int indexSmall)
    {
        i_indexSmall = indexSmall;
    }
    
    
}
