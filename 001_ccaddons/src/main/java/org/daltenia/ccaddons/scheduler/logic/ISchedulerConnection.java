package org.daltenia.ccaddons.scheduler.logic;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Port of the scheduler control to the data behind it: the scheduled objects (rows), the types
 * of occupation, the occupations and the marked days.
 */
public interface ISchedulerConnection
{
    /**
     * Time zone in which days start and end.
     */
    public TimeZone getTimeZone();

    public List<ScheduledObject> getScheduledObjects();

    public List<OccupationType> getOccupationTypes();

    /**
     * Occupations of the scheduled object that overlap the range from (inclusive) to to
     * (exclusive).
     */
    public List<Occupation> getOccupations(Date from, Date to, String scheduledObjectId);

    /**
     * Days in the range to be shown marked, each given by its start (see TimeManager.floor).
     */
    public Set<Date> getMarkedDays(Date from, Date to);

    public boolean checkIfAuthorizedForEdit(ScheduledObject so);

    public void createOccupation(Occupation o);

    /**
     * The control passes the very occupation object it got from getOccupations, with its id kept
     * and its range changed.
     */
    public void updateOccupation(Occupation o);

    public void removeOccupation(Occupation o);
}
