/*
 * Holds one occupation's id, range, type id and row id as plain mutable fields. clone gives a
 * shallow copy, so the copy shares the Date objects with the original.
 */
package org.daltenia.ccaddons.scheduler.logic;

import java.io.Serializable;
import java.util.Date;

/**
 * One occupation of a scheduled object from a date (inclusive) to a date (exclusive).
 */
public class Occupation implements Serializable, Cloneable
{
    String m_id;

    Date m_from;

    /**
     * End, exclusive: getOccupations treats an occupation ending at a range's start as outside it.
     */
    Date m_to;

    String m_occupationTypeId;

    String m_scheduledObjectId;

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

    public Date getFrom()
    {
        return m_from;
    }

    public void setFrom(Date from)
    {
        m_from = from;
    }

    public Date getTo()
    {
        return m_to;
    }

    public void setTo(Date to)
    {
        m_to = to;
    }

    public String getOccupationTypeId()
    {
        return m_occupationTypeId;
    }

    public void setOccupationTypeId(String occupationTypeId)
    {
        m_occupationTypeId = occupationTypeId;
    }

    public String getScheduledObjectId()
    {
        return m_scheduledObjectId;
    }

    public void setScheduledObjectId(String scheduledObjectId)
    {
        m_scheduledObjectId = scheduledObjectId;
    }

    /**
     * Because Cloneable is implemented, super.clone does not throw; the catch only satisfies the
     * checked exception and turns it into an Error.
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }
    }
}
