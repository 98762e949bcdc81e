package org.daltenia.ccaddons.scheduler.logic;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day arithmetic of the scheduler.
 */
public class TimeManager
{
    /**
     * Start of the day of the date in the time zone.
     */
    public static Date floor(Date date, TimeZone timeZone)
    {
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTime(date);
        // HOUR_OF_DAY, not HOUR, so that 15:30 goes to 00:00 and not to 12:00.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
