/*
 * Serves the scheduler from lists held in memory. The constructor fills in the machines, the types
 * and four sample occupations placed relative to the start of today. getOccupations filters them
 * by row and by overlap, and getMarkedDays walks the range day by day. The create, update and
 * remove calls change that same list, and edits are refused only for the row "M3".
 */
package org.daltenia.ccaddons.scheduler.logic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Connection with sample data kept in memory: three machines, three occupation types, a few
 * occupations around today and every 1st and 15th of a month marked. The machine "M3" may not be
 * edited.
 */
public class DummySchedulerConnection implements ISchedulerConnection, Serializable
{
    /**
     * This is the default zone at construction, used both to floor today and to step through days,
     * so sample dates and marked days fall on the same day starts.
     */
    TimeZone m_timeZone = TimeZone.getDefault();

    List<ScheduledObject> m_scheduledObjects = new ArrayList<ScheduledObject>();

    List<OccupationType> m_occupationTypes = new ArrayList<OccupationType>();

    List<Occupation> m_occupations = new ArrayList<Occupation>();

    /**
     * Source of sample ids; it is incremented before use, so the four samples get O1 to O4.
     */
    int m_idCounter = 0;

    public DummySchedulerConnection()
    {
        m_scheduledObjects.add(new ScheduledObject("M1", "Machine 1"));
        m_scheduledObjects.add(new ScheduledObject("M2", "Machine 2"));
        m_scheduledObjects.add(new ScheduledObject("M3", "Machine 3"));
        m_occupationTypes.add(new OccupationType("PROD", "Production", "#80C080", "#C0FFC0"));
        m_occupationTypes.add(new OccupationType("MAINT", "Maintenance", "#C0C080", "#FFFFC0"));
        m_occupationTypes.add(new OccupationType("REPAIR", "Repair", "#C08080", "#FFC0C0"));
        Date today = TimeManager.floor(new Date(), m_timeZone);
        addSample("M1", "PROD", today, 1, 4);
        addSample("M1", "MAINT", today, 6, 1);
        addSample("M2", "PROD", today, 0, 3);
        addSample("M3", "REPAIR", today, 2, 2);
    }

    /**
     * Builds one occupation starting fromDay days after today and lasting days days; e.g. fromDay
     * 1 and days 4 give today+1 to today+5, the end being exclusive.
     */
    private void addSample(String soId, String typeId, Date today, int fromDay, int days)
    {
        Calendar cal = Calendar.getInstance(m_timeZone);
        cal.setTime(today);
        cal.add(Calendar.DATE, fromDay);
        Occupation o = new Occupation();
        o.setId("O" + (++m_idCounter));
        o.setScheduledObjectId(soId);
        o.setOccupationTypeId(typeId);
        o.setFrom(cal.getTime());
        cal.add(Calendar.DATE, days);
        o.setTo(cal.getTime());
        m_occupations.add(o);
    }

    public TimeZone getTimeZone()
    {
        return m_timeZone;
    }

    public List<ScheduledObject> getScheduledObjects()
    {
        return m_scheduledObjects;
    }

    public List<OccupationType> getOccupationTypes()
    {
        return m_occupationTypes;
    }

    /**
     * Overlap test with from inclusive and to exclusive: an occupation ending exactly at from, or
     * starting exactly at to, is not returned. The list is new, but the occupations in it are the
     * stored objects.
     */
    public List<Occupation> getOccupations(Date from, Date to, String scheduledObjectId)
    {
        List<Occupation> result = new ArrayList<Occupation>();
        for (Occupation o : m_occupations)
        {
            if (!scheduledObjectId.equals(o.getScheduledObjectId()))
                continue;
            if (o.getFrom().before(to) && o.getTo().after(from))
                result.add(o);
        }
        return result;
    }

    public Set<Date> getMarkedDays(Date from, Date to)
    {
        Set<Date> result = new HashSet<Date>();
        Calendar cal = Calendar.getInstance(m_timeZone);
        // Starting at the floor of from means a from in mid-day still checks that day; e.g. from
        // the 14th at noon to the start of the 16th yields only the start of the 15th.
        cal.setTime(TimeManager.floor(from, m_timeZone));
        while (cal.getTime().before(to))
        {
            int day = cal.get(Calendar.DATE);
            if (day == 1 || day == 15)
                result.add(cal.getTime());
            cal.add(Calendar.DATE, 1);
        }
        return result;
    }

    public boolean checkIfAuthorizedForEdit(ScheduledObject so)
    {
        return !"M3".equals(so.getId());
    }

    public void createOccupation(Occupation o)
    {
        m_occupations.add(o);
    }

    /**
     * The occupations handed out are the stored objects, so the caller's changes are already
     * stored; an occupation not stored yet is added.
     */
    public void updateOccupation(Occupation o)
    {
        // Identity, not equality, is compared, because an occupation handed out is changed in
        // place.
        for (Occupation stored : m_occupations)
            if (stored == o)
                return;
        m_occupations.add(o);
    }

    public void removeOccupation(Occupation o)
    {
        m_occupations.remove(o);
    }
}
