/*
 * Plain holder for one object-map item's id, background, bounds and stacking value, filled and
 * read only through its getters and setters; it does no checks and computes nothing from its
 * fields.
 */
package org.daltenia.ccaddons.pbc.util.objectmap;

/**
 * One item of an object map: its id, background and bounds (x, y, width, height) with its z order.
 */
public class DOObjectMapItem
{
    String m_id;
    String m_background;
    int m_x;
    int m_y;
    int m_width;
    int m_height;
    /**
     * Only stored here; what order it produces is up to the code that reads it. Items whose z was
     * never set all share 0.
     */
    int m_z;

    public String getId()
    {
        return m_id;
    }

    public void setId(String value)
    {
        m_id = value;
    }

    public String getBackground()
    {
        return m_background;
    }

    public void setBackground(String value)
    {
        m_background = value;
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

    public int getZ()
    {
        return m_z;
    }

    public void setZ(int value)
    {
        m_z = value;
    }
}
