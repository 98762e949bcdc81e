package org.daltenia.ccaddons.scheduler.logic;

import java.io.Serializable;

/**
 * Type of an occupation: its text in the legend and the two colours of its gradient.
 */
public class OccupationType implements Serializable
{
    /**
     * The id that Occupation.getOccupationTypeId refers to.
     */
    String m_id;

    String m_text;

    /**
     * Colours are kept as the strings given, e.g. "#80C080". The gradient runs from fromColor to
     * toColor.
     */
    String m_fromColor;

    String m_toColor;

    public OccupationType(String id, String text, String fromColor, String toColor)
    {
        m_id = id;
        m_text = text;
        m_fromColor = fromColor;
        m_toColor = toColor;
    }

    public String getId()
    {
        return m_id;
    }

    public String getText()
    {
        return m_text;
    }

    public String getFromColor()
    {
        return m_fromColor;
    }

    public String getToColor()
    {
        return m_toColor;
    }
}
