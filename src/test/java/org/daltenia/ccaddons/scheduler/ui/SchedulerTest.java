/*
 * Headless tests of the scheduler binding over its sample data, in which grid row 0 holds a 4-day
 * occupation from day 1 and a 1-day one on day 6. The helpers reduce the content nodes of row 0 to
 * sorted "left/width" day strings, so each assertion compares the visible layout. idOfBlockAt
 * turns a left value back into the occupation's reference, so events can address a particular
 * block. Tests fire drop, resize and popup-menu events at row 0's handlers, answer YES/NO popups,
 * and step the date range, then read the layout again.
 */
package org.daltenia.ccaddons.scheduler.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.scheduler.logic.TimeManager;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuLoad;
import org.daltenia.jsfserver.elements.events.BaseActionEventScheduleSizeChanged;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

/** The scheduler with the sample connection: row 0 is "M1" with occupations on days 1-4 and 6. */
class SchedulerTest
{
    /**
     * The expression for grid row 0. row0 builds property expressions from it.
     */
    static final String ROW0 = "#{d.CCSCHEDULERBinding.grid.items[0]}";

    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    String row0(String property)
    {
        // Strips the closing brace and appends the property. For example "onScheduleAction" gives
        // "#{d.CCSCHEDULERBinding.grid.items[0].onScheduleAction}".
        return ROW0.substring(0, ROW0.length() - 1) + "." + property + "}";
    }

    /** "left/width" of each occupation in row 0. */
    @SuppressWarnings("unchecked")
    List<String> blocks()
    {
        List<String> result = new ArrayList<String>();
        for (ComponentNode n : (List<ComponentNode>) session.get(row0("scheduleContent.contentNodes")))
            result.add(n.getAttribute("scheduleleft") + "/" + n.getAttribute("schedulewidth"));
        // Natural string order, so assertions do not depend on node order. As strings, a "10/1"
        // would sort before "2/4".
        result.sort(null);
        return result;
    }

    /**
     * Returns the reference of the first node with that left value, or null when no block starts
     * there.
     */
    String idOfBlockAt(String left)
    {
        for (Object o : (List<?>) session.get(row0("scheduleContent.contentNodes")))
            if (left.equals(((ComponentNode) o).getAttribute("scheduleleft")))
                return (String) ((ComponentNode) o).getAttribute("reference");
        return null;
    }

    @Test
    void dropCreatesOneDayOccupationAndNextShiftsAWeek()
    {
        // The starting layout is a 4-day block at day 1 and a 1-day block at day 6.
        assertEquals(List.of("1/4", "6/1"), blocks());
        // a drop of a type from the legend at 50% of 14 days: day 7, one day long
        session.invoke(row0("onScheduleAction"), new BaseActionEventDrop(null, "NEW:REPAIR", 50f, 50f));
        assertEquals(List.of("1/4", "6/1", "7/1"), blocks());
        Date first = (Date) session.get("#{d.CCSCHEDULERBinding.firstDate}");
        // The range starts at today floored by TimeManager in the default time zone.
        assertEquals(TimeManager.floor(new Date(), java.util.TimeZone.getDefault()), first);
        // Next moves the start by 7 days. The new block's left goes from 7 to 0, while the blocks
        // ending before day 7 drop out of the range.
        session.invoke("#{d.CCSCHEDULERBinding.onNext}");
        Calendar cal = Calendar.getInstance();
        cal.setTime(first);
        cal.add(Calendar.DATE, 7);
        assertEquals(cal.getTime(), session.get("#{d.CCSCHEDULERBinding.firstDate}"));
        assertEquals(List.of("0/1"), blocks(), "earlier occupations are out of the range");
    }

    @Test
    void moveResizeAndDeleteDay()
    {
        // moving keeps the length: the 4-day block dragged to 3/14 of the width starts on day 3
        String id = idOfBlockAt("1");
        // The x is 3*100/14 + 0.1 ≈ 21.53%, and 21.53% of 14 days ≈ 3.01, so the block lands on
        // day 3. The extra 0.1 keeps the position past the boundary of day 3.
        session.invoke(row0("onScheduleAction"), new BaseActionEventDrop(null, "LINE0:" + id, 3 * 100f / 14 + 0.1f, 50f));
        assertEquals(List.of("3/4", "6/1"), blocks());
        assertEquals(id, idOfBlockAt("3"), "the moved occupation keeps its id");
        // resizing sets left and width
        session.invoke(row0("onOccupationAction"), new BaseActionEventScheduleSizeChanged(null, id, 2, 4));
        assertEquals(List.of("2/4", "6/1"), blocks());
        assertEquals(id, idOfBlockAt("2"));
        // removing the day at 50% of the 4 days splits it: days 2-3 stay, 5 is the rest
        id = idOfBlockAt("2");
        // 50% of the 4-day block from day 2 is 2 days in, which removes day 4. That leaves days
        // 2-3 as "2/2" and day 5 as a new "5/1".
        session.invoke(row0("onOccupationAction"), new BaseActionEventPopupMenuItem(null, id, "DELETEDAY", 50));
        assertEquals(List.of("2/2", "5/1", "6/1"), blocks());
        // the first day of a longer occupation: it starts a day later
        session.invoke(row0("onOccupationAction"), new BaseActionEventPopupMenuItem(null, idOfBlockAt("2"), "DELETEDAY", 10));
        assertEquals(List.of("3/1", "5/1", "6/1"), blocks());
    }

    @Test
    void deleteAsksAndMenuOffersDayOnlyForLongerOccupations()
    {
        // Loading the menu for the 4-day block gives 3 entries, ending with DELETEDAY. The 1-day
        // block below gets only one entry.
        session.invoke(row0("onOccupationAction"), new BaseActionEventPopupMenuLoad(null, idOfBlockAt("1")));
        List<?> menu = (List<?>) session.get("#{d.CCSCHEDULERBinding.popupMenuContent.contentNodes}");
        assertEquals(3, menu.size());
        assertEquals("Delete", ((ComponentNode) menu.get(0)).getAttribute("text"));
        assertEquals("DELETEDAY", ((ComponentNode) menu.get(2)).getAttribute("command"));
        session.invoke(row0("onOccupationAction"), new BaseActionEventPopupMenuLoad(null, idOfBlockAt("6")));
        assertEquals(1, ((List<?>) session.get("#{d.CCSCHEDULERBinding.popupMenuContent.contentNodes}")).size());

        // DELETE first opens a YES/NO popup, and the occupation stays until the answer. The popup
        // at index 0 is checked because it is the first popup in this session.
        session.invoke(row0("onOccupationAction"), new BaseActionEventPopupMenuItem(null, idOfBlockAt("6"), "DELETE", 0));
        assertEquals(List.of("1/4", "6/1"), blocks(), "nothing is deleted before the answer");
        ((YESNOPopup) session.getPopups().get(0)).onNoAction(null);
        assertEquals(List.of("1/4", "6/1"), blocks());
        session.invoke(row0("onOccupationAction"), new BaseActionEventPopupMenuItem(null, idOfBlockAt("6"), "DELETE", 0));
        ((YESNOPopup) session.getPopups().get(0)).onYesAction(null);
        assertEquals(List.of("1/4"), blocks());
    }

    @Test
    void rowsWithoutRightsTakeNoDropsAndLongRangesStepByMonth()
    {
        // Row 0 accepts drops from the legend ("NEW") and from its own line ("LINE0"). Row 2 has
        // no drop targets at all.
        assertEquals("NEW;LINE0", session.get(row0("dropReceive")));
        assertNull(session.get("#{d.CCSCHEDULERBinding.grid.items[2].dropReceive}"));
        // long ranges step by month; the first week row shows the month headline in one piece
        session.set("#{d.CCSCHEDULERBinding.numberOfDays}", "31");
        Date first = (Date) session.get("#{d.CCSCHEDULERBinding.firstDate}");
        session.invoke("#{d.CCSCHEDULERBinding.onNext}");
        Calendar cal = Calendar.getInstance();
        cal.setTime(first);
        cal.add(Calendar.MONTH, 1);
        assertEquals(cal.getTime(), session.get("#{d.CCSCHEDULERBinding.firstDate}"));
        // One headline node per day in the 31-day range.
        assertEquals(31, ((List<?>) session.get("#{d.CCSCHEDULERBinding.headlineContent.contentNodes}")).size());
        // 31 days hold weekends and a marked 1st or 15th, found by their day starts
        String bgpaint = (String) session.get("#{d.CCSCHEDULERBinding.scheduleBgpaint}");
        assertTrue(bgpaint.contains("#0000FF18"));
        assertTrue(bgpaint.contains("#00FF0018"));
    }
}
