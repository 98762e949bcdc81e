package org.daltenia.ccaddons.dof.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.daltenia.ccaddons.dof.DOFPropertyType;

/**
 * Day arithmetic in the time zone of a property.
 */
public class DOFTimeUtil {

    /**
     * Start (00:00:00.000) of the current day in the property's time zone.
     */
    public static Date today(DOFPropertyType pt) {
        // The calendar starts at the current instant in that zone; clearing hour through
        // millisecond leaves local midnight.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(DOFValueUtil.findTimeZone(pt)));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * The date moved by the number of calendar days in the property's time zone.
     */
    public static Date plusDays(Date date, int days, DOFPropertyType pt) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(DOFValueUtil.findTimeZone(pt)));
        c.setTime(date);
        // Adds calendar days, not 24-hour steps, so the local time of day is kept across daylight
        // saving changes. A negative count moves back.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
