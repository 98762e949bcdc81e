package org.daltenia.ccaddons.pbc.util;

/**
 * Position of one dashboard item in the matrix: its id and cell bounds (x, y, width, height).
 */
public class MatrixDashboardPosition
{
    /**
     * Plain holder: nothing is checked, so zero or negative bounds are kept as set.
     */
    String m_id;
    int m_x;
    int m_y;
    int m_width;
    int m_height;

    public String getId()
    {
        return m_id;
    }

    public void setId(String value)
    {
        m_id = value;
    }

    public int getX()
    {
        return m_x;
    }

    public void setX(int value)
    {
        m_x = value;
    }

    public int getY()
    {
        return m_y;
    }

    public void setY(int value)
    {
        m_y = value;
    }

    public int getWidth()
    {
        return m_width;
    }

    public void setWidth(int value)
    {
        m_width = value;
    }

    public int getHeight()
    {
        return m_height;
    }

    public void setHeight(int value)
    {
        m_height = value;
    }
}
