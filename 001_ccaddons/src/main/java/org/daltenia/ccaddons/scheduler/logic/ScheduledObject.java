package org.daltenia.ccaddons.scheduler.logic;

import java.io.Serializable;

/**
 * Object whose occupations are scheduled: one row of the scheduler.
 */
public class ScheduledObject implements Serializable
{
    /**
     * Matched against Occupation.getScheduledObjectId and by the dummy's edit check.
     */
    String m_id;

    String m_text;

    public ScheduledObject(String id, String text)
    {
        m_id = id;
        m_text = text;
    }

    public String getId()
    {
        return m_id;
    }

    public String getText()
    {
        return m_text;
    }
}
