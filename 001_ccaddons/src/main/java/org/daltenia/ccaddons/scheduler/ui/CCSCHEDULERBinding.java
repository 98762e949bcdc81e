/*
 * Page bean behind a day-column scheduler grid. It turns scheduler data into dynamic content
 * nodes: a month headline, a day headline, weekend markers, a legend of occupation types and one
 * row of occupation bars per scheduled object. It also handles drag, drop, resize and popup-menu
 * events by turning block positions into dates and passing the changes to the scheduler
 * connection. The constructors call initialize and then update, and both read the shared fields
 * m_timeZone, m_firstDate and m_numberOfDays. Navigation handlers move m_firstDate and redraw
 * everything, while occupation changes persist first and then redraw only the affected row.
 */
package org.daltenia.ccaddons.scheduler.ui;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.scheduler.logic.DummySchedulerConnection;
import org.daltenia.ccaddons.scheduler.logic.ISchedulerConnection;
import org.daltenia.ccaddons.scheduler.logic.Occupation;
import org.daltenia.ccaddons.scheduler.logic.OccupationType;
import org.daltenia.ccaddons.scheduler.logic.ScheduledObject;
import org.daltenia.ccaddons.scheduler.logic.TimeManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.componentnodes.IMAGENode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUSEPARATORNode;
import org.daltenia.jsfserver.elements.componentnodes.SCHEDULEITEMNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuLoad;
import org.daltenia.jsfserver.elements.events.BaseActionEventScheduleSizeChanged;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

@CCGenClass(expressionBase = "#{d.CCSCHEDULERBinding}")
public class CCSCHEDULERBinding extends PageBean implements Serializable {

    /**
     * Length of a fixed 24-hour day, used to turn millisecond differences into day indexes.
     * Callers add one hour before dividing, so an instant up to an hour short of a day boundary
     * still counts as the next day. For example, first date plus two days minus one hour gives (2d
     * - 1h + 1h) / 1d = 2 rather than 1, which covers a day shortened by a daylight-saving change.
     */
    static long MILLISECONDSOFDAY = 24 * 3600 * 1000;

    /**
     * Source and sink for all scheduler data. It must be assigned before initialize runs, because
     * initialize and every GridItem constructor call it.
     */
    ISchedulerConnection m_schedulerConnection;

    /**
     * Display name of m_timeZone, cached once in initialize and exposed through getTimeZone.
     */
    String m_timeZoneString;

    /**
     * Zone used by every Calendar here, so that day and month steps follow calendar days in this
     * zone.
     */
    TimeZone m_timeZone;

    /**
     * One row per scheduled object, in the order the connection returned them. Each row's index
     * equals its position in this list.
     */
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();

    /**
     * Start of the visible range. Every visible range is [m_firstDate, m_firstDate +
     * m_numberOfDays days), and all block indexes count from this date. The setter stores the date
     * as given, and the page calls onFirstDateAction to redraw.
     */
    Date m_firstDate;

    /**
     * Count of visible day columns. The values 20, 30 and 60 switch the navigation step sizes and
     * the day headline font size.
     */
    int m_numberOfDays = 14;

    DYNAMICCONTENTBinding m_headlineContent = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_headlineMonthContent = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_rowHeadlineContent = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_legendeContent = new DYNAMICCONTENTBinding();

    /**
     * One popup menu shared by all rows. It is refilled on each popup-load event for the
     * occupation that was clicked.
     */
    DYNAMICCONTENTBinding m_popupMenuContent = new DYNAMICCONTENTBinding();

    /**
     * Weekend and marked-day rectangles rebuilt by update. They are appended to both background
     * paints, so the rows line up with the day headline.
     */
    String m_scheduleBgpaint;

    /**
     * Fired at the start of each update.
     */
    Trigger m_animationTrigger = new Trigger();

    /**
     * Maps an occupation type id to its type, filled in initialize. GridItem.update reads each
     * occupation's colours through this map.
     */
    Map<String, OccupationType> m_occupationTypeMap = new HashMap<String, OccupationType>();

    public CCSCHEDULERBinding() {
        // Without an explicit connection, the bean runs against the dummy connection.
        m_schedulerConnection = new DummySchedulerConnection();
        initialize();
        update();
    }

    /**
     * The order is required: the connection first, then initialize, then update. update reads the
     * locale from the current FacesContext, so construction needs an active faces request.
     */
    public CCSCHEDULERBinding(ISchedulerConnection schedulerConnection) {
        m_schedulerConnection = schedulerConnection;
        initialize();
        update();
    }

    @Override
    public String getPageName() {
        return "/ccaddons/scheduler.jsp";
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.CCSCHEDULERBinding}";
    }

    /**
     * grid items are the data records that can be assigned an occupation
     * 
     */
    public class GridItem extends FIXGRIDItem {
        /**
         * Occupations shown in this row, keyed by id and rebuilt on each update. Event handlers
         * resolve source references only through this map, so events can reach only the
         * occupations loaded by the last update.
         */
        Map<String, Occupation> i_occupationMap = new HashMap<String, Occupation>();

        DYNAMICCONTENTBinding i_scheduleContent = new DYNAMICCONTENTBinding();

        ScheduledObject i_so;

        /**
         * Row position, embedded in drag tokens as "LINE<index>". This makes an existing bar's
         * drag token match only the row it came from.
         */
        int i_index = 0;

        /**
         * Decided once, in the constructor. Later permission changes are not seen until the bean
         * is rebuilt.
         */
        boolean i_authorized = false;

        /**
         * Runs while the outer bean is still in initialize, using the already-assigned outer
         * connection to check edit permission for this object.
         */
        public GridItem(ScheduledObject so, int index) {
            i_so = so;
            i_index = index;
            i_authorized = m_schedulerConnection
                    .checkIfAuthorizedForEdit(so);
        }

        /**
         * The tokens "NEW" and "LINE<index>" match the drag-send prefixes on legend icons and on
         * this row's own bars. Unauthorized rows return null, so they accept no drops.
         */
        public String getDropReceive() {
            if (i_authorized) {
                return "NEW;LINE" + i_index;
            } else {
                return null;
            }
        }

        public ScheduledObject getSo() {
            return i_so;
        }

        public DYNAMICCONTENTBinding getScheduleContent() {
            return i_scheduleContent;
        }

        /**
         * Converts the drop position into a block index as floor(percent * days / 100). For
         * example, with 14 days a drop at 50% gives floor(7.0) = 7, the eighth column. A legend
         * drop creates a one-day occupation there, and a bar drop moves that occupation there
         * while keeping its length.
         */
        public void onScheduleAction(final ActionEvent event) {
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop baed = (BaseActionEventDrop) event;
                if (baed.getDragInfo().startsWith("NEW:")) {
                    String occupationTypeId = baed.getDragInfo().substring("NEW:".length());
                    int blockFrom = (int) Math
                            .floor(baed.getPercentageHorizontaAsFloat() * m_numberOfDays
                                    / 100.0f);
                    createOccupation(this, blockFrom, 1, occupationTypeId);
                } else if (baed.getDragInfo().startsWith("LINE" + i_index + ":")) {
                    String occupationId = baed.getDragInfo().substring(
                            ("LINE" + i_index + ":").length());
                    int blockFrom = (int) Math
                            .floor(baed.getPercentageHorizontaAsFloat() * m_numberOfDays
                                    / 100.0f);
                    Occupation o = i_occupationMap.get(occupationId);
                    updateOccupation(this, o, blockFrom);
                }
            }
        }

        /**
         * Loads this object's occupations for the visible range and turns each one into a bar.
         * Left is the start day index and width is end index minus start index. For example, from
         * first date + 3 days to first date + 5 days gives left 3 and width 2.
         */
        public void update() {
            Calendar cal = Calendar.getInstance(m_timeZone);
            cal.setTime(m_firstDate);
            cal.add(Calendar.DATE, m_numberOfDays);
            List<Occupation> os = m_schedulerConnection.getOccupations(m_firstDate,
                    cal.getTime(), getSo().getId());
            List<ComponentNode> nodes = new ArrayList<ComponentNode>();
            i_occupationMap.clear();
            for (Occupation o : os) {
                i_occupationMap.put(o.getId(), o);
                // Each occupation's type id must be present in m_occupationTypeMap, because its
                // colours are read from the result without a check.
                OccupationType ot = m_occupationTypeMap.get(o.getOccupationTypeId());
                long blockStart = (o.getFrom().getTime() + 1 * 3600 * 1000 - m_firstDate
                        .getTime()) / MILLISECONDSOFDAY;
                long blockEnd = (o.getTo().getTime() + 1 * 3600 * 1000 - m_firstDate
                        .getTime()) / MILLISECONDSOFDAY;
                long blockDuration = blockEnd - blockStart;
                SCHEDULEITEMNode node = new SCHEDULEITEMNode();
                node.setScheduleleft("" + blockStart);
                node.setSchedulewidth("" + blockDuration);
                node
                        .setBgpaint("rectangle(0,0,100%,100%," + ot.getFromColor() + ","
                                + ot.getToColor() + ",vertical)");
                node.setSizeratbothsides("true");
                node.setActionListener(".{onOccupationAction}");
                // The occupation id comes back as the event's source reference and is the key for
                // i_occupationMap.
                node.setReference("" + o.getId());
                // Only authorized rows make their bars draggable, which matches getDropReceive
                // refusing drops on unauthorized rows.
                if (i_authorized) {
                    node.setDragsend("LINE" + i_index + ":" + o.getId());
                }
                node.setPopupmenu("CCSCHEDULERPOPUPMENU");
                // The load round trip sends a BaseActionEventPopupMenuLoad to onOccupationAction,
                // which fills m_popupMenuContent before the menu shows.
                node.setPopupmenuloadroundtrip("true");
                node.setBorder("color:#FFFFFF60;left:3;right:3");
                nodes.add(node);
            }
            i_scheduleContent.setContentNodes(nodes);
        }

        /**
         * Handles three events for a bar. A resize already reports left and width in day blocks,
         * and they are persisted directly. A menu item deletes the whole occupation after
         * confirmation, or removes one day at the clicked position. A menu load builds the menu
         * for the clicked occupation.
         */
        public void onOccupationAction(final ActionEvent event) {
            if (event instanceof BaseActionEventScheduleSizeChanged) {
                BaseActionEventScheduleSizeChanged e = (BaseActionEventScheduleSizeChanged) event;
                String occupationId = e.getSourceReference();
                Occupation o = i_occupationMap.get(occupationId);
                updateOccupation(this, o, (int) e.getScheduleLeft(), (int) e
                        .getScheduleWidth());
            } else if (event instanceof BaseActionEventPopupMenuItem) {
                BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
                String occupationId = e.getSourceReference();
                Occupation o = i_occupationMap.get(occupationId);
                if ("DELETE".equals(e.getCommand())) {
                    removeOccupation(this, o);
                } else if ("DELETEDAY".equals(e.getCommand())) {
                    int horizontalPosition = e.getPercentageHorizontal();
                    removeDayOfOccupation(this, o, horizontalPosition);
                }
            } else if (event instanceof BaseActionEventPopupMenuLoad) {
                BaseActionEventPopupMenuLoad e = (BaseActionEventPopupMenuLoad) event;
                String occupationId = e.getSourceReference();
                Occupation o = i_occupationMap.get(occupationId);
                List<ComponentNode> nodes = new ArrayList<ComponentNode>();
                MENUITEMNode node = new MENUITEMNode();
                node.setCommand("DELETE");
                node.setText(ResourceManager.findLiteral("ccaddons", "menuitemDelete"));
                nodes.add(node);
                // Day count, rounded the same way as elsewhere. From day 2 to day 5 gives (3d +
                // 1h) / 1d = 3, so "delete day" is offered, while a one-day occupation gets only
                // "delete".
                long durationInDays = (o.getTo().getTime() + 1 * 3600 * 1000 - o
                        .getFrom()
                        .getTime())
                        / MILLISECONDSOFDAY;
                if (durationInDays > 1) {
                    MENUSEPARATORNode separator = new MENUSEPARATORNode();
                    nodes.add(separator);
                    MENUITEMNode deleteDayNode = new MENUITEMNode();
                    deleteDayNode.setCommand("DELETEDAY");
                    deleteDayNode.setText(ResourceManager.findLiteral("ccaddons",
                            "menuitemDeleteDay"));
                    nodes.add(deleteDayNode);
                }
                m_popupMenuContent.setContentNodes(nodes);
            }
        }

        /**
         * A grey tint marks rows the user may not edit, and a yellow tint marks editable rows.
         */
        public String getLabelBgpaint() {
            if (!i_authorized) {
                return "rectangle(0,0,100%,100%,#00000030,#00000010,vertical)";
            } else {
                return "rectangle(0,0,100%,100%,#FFFF0030,#FFFF0010,vertical)";
            }
        }
    }

    public FIXGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    public String getTimeZone() {
        return m_timeZoneString;
    }

    public Date getFirstDate() {
        return m_firstDate;
    }

    public void setFirstDate(Date firstDate) {
        m_firstDate = firstDate;
    }

    public void onFirstDateAction(final ActionEvent event) {
        update();
    }

    public int getNumberOfDays() {
        return m_numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        m_numberOfDays = numberOfDays;
    }

    public void onNumberOfDaysAction(final ActionEvent event) {
        update();
    }

    public DYNAMICCONTENTBinding getHeadlineContent() {
        return m_headlineContent;
    }

    public DYNAMICCONTENTBinding getHeadlineMonthContent() {
        return m_headlineMonthContent;
    }

    public DYNAMICCONTENTBinding getRowHeadlineContent() {
        return m_rowHeadlineContent;
    }

    public DYNAMICCONTENTBinding getLegendeContent() {
        return m_legendeContent;
    }

    public DYNAMICCONTENTBinding getPopupMenuContent() {
        return m_popupMenuContent;
    }

    public Trigger getAnimationTrigger() {
        return m_animationTrigger;
    }

    /**
     * A base gradient followed by the weekend and marked-day rectangles from the last update.
     */
    public String getScheduleBgpaint() {
        return "rectangle(0,0,100%,100%,#EEEEA0,#FFFFC0,vertical);" + m_scheduleBgpaint;
    }

    public String getItemScheduleBgpaint() {
        return "rectangle(0,0,100%,100%,#00000010,#00000000,vertical);"
                + m_scheduleBgpaint;
    }

    /**
     * Short ranges (under 20 days) step by one day, longer ranges by one week.
     */
    public void onPreviousSmallStep(final ActionEvent event) {
        if (m_numberOfDays < 20) {
            shiftDay(-1);
        } else {
            shiftDay(-7);
        }
    }

    public void onNextSmallStep(final ActionEvent event) {
        if (m_numberOfDays < 20) {
            shiftDay(1);
        } else {
            shiftDay(7);
        }
    }

    /**
     * The large step is one week for short ranges and one calendar month for ranges of 20 days or
     * more.
     */
    public void onPrevious(final ActionEvent event) {
        if (m_numberOfDays < 20) {
            shiftDay(-7);
        } else {
            shiftMonth(-1);
        }
    }

    public void onNext(final ActionEvent event) {
        if (m_numberOfDays < 20) {
            shiftDay(+7);
        } else {
            shiftMonth(+1);
        }
    }

    /**
     * Uses Calendar in m_timeZone, so a step lands on the same local time even across
     * daylight-saving changes, then redraws.
     */
    private void shiftDay(int byDays) {
        Calendar cal = Calendar.getInstance(m_timeZone);
        cal.setTime(m_firstDate);
        cal.add(Calendar.DATE, byDays);
        m_firstDate = cal.getTime();
        update();
    }

    /**
     * Calendar.add on MONTH pins the day of the month to the target month's length. For example,
     * the 31st moved into a 30-day month becomes the 30th.
     */
    private void shiftMonth(int byMonths) {
        Calendar cal = Calendar.getInstance(m_timeZone);
        cal.setTime(m_firstDate);
        cal.add(Calendar.MONTH, byMonths);
        m_firstDate = cal.getTime();
        update();
    }

    /**
     * The time zone must be set before m_firstDate, which TimeManager.floor derives from it. Each
     * legend entry gets a 16x16 gradient icon whose drag token "NEW:<type id>" is parsed by
     * onScheduleAction, followed by a label with the type text.
     */
    private void initialize() {
        m_timeZone = m_schedulerConnection.getTimeZone();
        m_timeZoneString = m_timeZone.getDisplayName();
        m_firstDate = TimeManager.floor(new Date(), m_timeZone);
        List<ScheduledObject> sos = m_schedulerConnection.getScheduledObjects();
        for (ScheduledObject so : sos) {
            m_grid.getItems().add(new GridItem(so, m_grid.getItems().size()));
        }

        List<OccupationType> ots = m_schedulerConnection.getOccupationTypes();
        for (OccupationType ot : ots) {
            m_occupationTypeMap.put(ot.getId(), ot);
        }
        List<ComponentNode> nodes = new ArrayList<ComponentNode>();
        for (OccupationType ot : ots) {
            IMAGENode in = new IMAGENode();
            in.setImage("/bgpaint(16,16):rectangle(0,0,16,16," + ot.getFromColor() + ","
                    + ot.getToColor() + ",vertical)");
            in.setDragsend("NEW:" + ot.getId());
            nodes.add(in);
            LABELNode ln = new LABELNode();
            ln.setText(" " + ot.getText() + "   ");
            nodes.add(ln);
        }
        m_legendeContent.setContentNodes(nodes);
    }

    /**
     * Rebuilds, in order, the month headline, the day headline with the background rectangles, and
     * the weekend row headline, then redraws every row with the new range.
     */
    private void update() {
        m_animationTrigger.trigger();
        Locale l = FacesContext.getCurrentInstance().getViewRoot().getLocale();
        String[] monthNames = new DateFormatSymbols(l).getMonths();
        String[] dayNames = new DateFormatSymbols(l).getWeekdays();
        List<ComponentNode> nodes = new ArrayList<ComponentNode>();
        Calendar cal = Calendar.getInstance(m_timeZone);
        cal.setTime(m_firstDate);
        SCHEDULEITEMNode node = null;
        // Starts a new month node whenever the month changes and widens it one block per day. For
        // example, 14 days starting on the 25th of a 31-day month give one node at left 0 with
        // width 7 and one at left 7 with width 7.
        int currentMonth = -1;
        int currentWidth = 0;
        for (int i = 0; i < m_numberOfDays; i++) {
            if (currentMonth != cal.get(Calendar.MONTH)) {
                currentMonth = cal.get(Calendar.MONTH);
                node = new SCHEDULEITEMNode();
                node.setText("   " + monthNames[currentMonth]);
                node.setScheduleleft("" + i);
                node.setTextwithlinewrap("false");
                node.setBgpaint("rectangle(0,0,100%,100%,#C0DFC0,#E0FFE0,vertical)");
                node.setResizingenabled("false");
                node.setBorder("color:#00000030;left:1");
                nodes.add(node);
                currentWidth = 0;
            }
            currentWidth++;
            node.setSchedulewidth("" + currentWidth);
            cal.add(Calendar.DATE, 1);
        }
        m_headlineMonthContent.setContentNodes(nodes);

        StringBuffer bgpaint = new StringBuffer();
        // Each day column takes 100 / days percent. With 14 days, column 5 starts at 35.71% and is
        // 7.14% wide.
        float fBgpaintWidth = 100.0f / m_numberOfDays;
        Calendar markCal = Calendar.getInstance(m_timeZone);
        markCal.setTime(m_firstDate);
        markCal.add(Calendar.DATE, m_numberOfDays);
        Set<Date> markedDays = m_schedulerConnection.getMarkedDays(m_firstDate, markCal
                .getTime());

        nodes = new ArrayList<ComponentNode>();
        markCal.setTime(m_firstDate);
        for (int i = 0; i < m_numberOfDays; i++) {
            SCHEDULEITEMNode node1 = new SCHEDULEITEMNode();
            node1.setText(markCal.get(Calendar.DATE) + "");
            // When days exceed 60 both checks pass, and the second one sets the final size 5.
            if (m_numberOfDays > 30) {
                node1.setFont("size:10");
            }
            if (m_numberOfDays > 60) {
                node1.setFont("size:5");
            }
            node1.setTooltip(markCal.get(Calendar.DATE) + ", "
                    + dayNames[markCal.get(Calendar.DAY_OF_WEEK)]);
            node1.setScheduleleft("" + i);
            node1.setSchedulewidth("" + 1);
            node1.setTextwithlinewrap("false");
            node1.setAlign("center");
            node1.setResizingenabled("false");
            // DAY_OF_WEEK values 7 and 1 are Calendar.SATURDAY and Calendar.SUNDAY.
            if ((markCal.get(Calendar.DAY_OF_WEEK) == 7)
                    || (markCal.get(Calendar.DAY_OF_WEEK) == 1)) {
                float fLeft = ((float) i) / ((float) m_numberOfDays) * 100.0f;
                bgpaint.append("rectangle(" + fLeft + "%,0," + fBgpaintWidth
                        + "%,100%,#0000FF18);");
            }
            // Matching uses Date equality, so a marked day counts only if it is exactly
            // m_firstDate plus whole calendar days in m_timeZone.
            if (markedDays.contains(markCal.getTime())) {
                float fLeft = ((float) i) / ((float) m_numberOfDays) * 100.0f;
                bgpaint.append("rectangle(" + fLeft + "%,0," + fBgpaintWidth
                        + "%,100%,#00FF0018);");
            }
            nodes.add(node1);
            markCal.add(Calendar.DATE, 1);
        }
        m_headlineContent.setContentNodes(nodes);
        m_scheduleBgpaint = bgpaint.toString();
        Calendar rowCal = Calendar.getInstance(m_timeZone);
        rowCal.setTime(m_firstDate);
        nodes = new ArrayList<ComponentNode>();
        // Only weekend columns get a node here, so the row headline shows a red tint on those days
        // alone.
        for (int i = 0; i < m_numberOfDays; i++) {
            SCHEDULEITEMNode node1 = new SCHEDULEITEMNode();
            node1.setScheduleleft("" + i);
            node1.setSchedulewidth("" + 1);
            node1.setResizingenabled("false");
            if ((rowCal.get(Calendar.DAY_OF_WEEK) == 7)
                    || (rowCal.get(Calendar.DAY_OF_WEEK) == 1)) {
                node1.setBackground("#FF000030");
                nodes.add(node1);
            }
            rowCal.add(Calendar.DATE, 1);
        }
        m_rowHeadlineContent.setContentNodes(nodes);
        for (GridItem gi : m_grid.getItems()) {
            gi.update();
        }
    }

    /**
     * The new occupation runs from first date + blockFrom days to blockDuration days later, with a
     * fresh id from UniqueIdCreator. The row is redrawn on both success and failure, and a failure
     * is also shown as a status-bar alert.
     */
    private void createOccupation(final GridItem gridItem, int blockFrom,
            int blockDuration, String occupationTypeId) {
        try {
            Calendar cal = Calendar.getInstance(m_timeZone);
            cal.setTime(m_firstDate);
            cal.add(Calendar.DATE, blockFrom);
            Date fromDate = cal.getTime();
            cal.add(Calendar.DATE, blockDuration);
            Date toDate = cal.getTime();
            Occupation o = new Occupation();
            o.setFrom(fromDate);
            o.setTo(toDate);
            o.setId(UniqueIdCreator.createId());
            o.setOccupationTypeId(occupationTypeId);
            o.setScheduledObjectId(gridItem.getSo().getId());
            m_schedulerConnection.createOccupation(o);
            gridItem.update();
        } catch (Throwable t) {
            t.printStackTrace();
            gridItem.update();
            Statusbar.outputAlert(t.toString());
        }
    }

    /**
     * Sets new dates on the occupation object taken from the row map, then persists it. The row
     * redraw that follows reloads from the connection, so the shown dates come from the
     * connection.
     */
    private void updateOccupation(final GridItem gridItem, Occupation o, int blockFrom,
            int blockDuration) {
        try {
            Calendar cal = Calendar.getInstance(m_timeZone);
            cal.setTime(m_firstDate);
            cal.add(Calendar.DATE, blockFrom);
            Date fromDate = cal.getTime();
            cal.add(Calendar.DATE, blockDuration);
            Date toDate = cal.getTime();
            o.setFrom(fromDate);
            o.setTo(toDate);
            m_schedulerConnection.updateOccupation(o);
            gridItem.update();
        } catch (Throwable t) {
            t.printStackTrace();
            gridItem.update();
            Statusbar.outputAlert(t.toString());
        }
    }

    /**
     * Keeps the current length while moving. An occupation spanning (3d + 1h) / 1d = 3 days still
     * spans 3 days at its new start.
     */
    private void updateOccupation(final GridItem gridItem, Occupation o, int blockFrom) {
        int blockDuration = (int) Math.floor((o.getTo().getTime() + 1 * 3600 * 1000 - o
                .getFrom()
                .getTime())
                / MILLISECONDSOFDAY);
        updateOccupation(gridItem, o, blockFrom, blockDuration);
    }

    /**
     * Deletion happens only from the yes callback, and answering no leaves everything unchanged.
     */
    private void removeOccupation(final GridItem gridItem, final Occupation o) {
        YESNOPopup.createInstance("Löschen", "Wollen Sie den Eintrag wirklich löschen?",
                new YESNOPopup.IYesNoListener() {
                    @Override
                    public void reactOnYes() {
                        removeOccupationExecute(gridItem, o);
                    }

                    @Override
                    public void reactOnNo() {
                    }
                });
    }

    /**
     * Finds the clicked day as splitDay = floor(percent / 100 * days). With 4 days and a click at
     * 60%, floor(2.4) = 2: the occupation is cut to end at from + 2 days, and a copy starting at
     * from + 3 days keeps the original end. A click on the last day (splitDay 3) only shortens it.
     * A click on the first day moves the start one day later. A one-day occupation falls back to
     * full removal with confirmation.
     */
    private void removeDayOfOccupation(final GridItem gridItem, final Occupation o,
            int horizontalPercentage) {
        try {
            long durationInDays = (o.getTo().getTime() + 1 * 3600 * 1000 - o.getFrom()
                    .getTime())
                    / MILLISECONDSOFDAY;
            int splitDay = (int) Math.floor(horizontalPercentage / 100.0f
                    * durationInDays);
            if (splitDay != 0) {
                Date splitTo = o.getFrom();
                Date originalTo = o.getTo();
                Calendar cal = Calendar.getInstance(m_timeZone);
                cal.setTime(o.getFrom());
                cal.add(Calendar.DAY_OF_YEAR, splitDay);
                o.setTo(cal.getTime());
                m_schedulerConnection.updateOccupation(o);
                if (splitDay < (durationInDays - 1)) {
                    // The copy gets a fresh id, so it is stored as a separate occupation with its
                    // own dates.
                    Occupation newO = (Occupation) o.clone();
                    newO.setId(UniqueIdCreator.createId());
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    newO.setFrom(cal.getTime());
                    newO.setTo(originalTo);
                    m_schedulerConnection.createOccupation(newO);
                }
                gridItem.update();
            } else if (durationInDays > 1) {
                Calendar cal = Calendar.getInstance(m_timeZone);
                cal.setTime(o.getFrom());
                cal.add(Calendar.DAY_OF_YEAR, 1);
                o.setFrom(cal.getTime());
                m_schedulerConnection.updateOccupation(o);
                gridItem.update();
            } else {
                removeOccupation(gridItem, o);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            gridItem.update();
            Statusbar.outputAlert(t.toString());
        }
    }

    /**
     * Runs from the confirmation callback. Unlike the other change methods, it does not redraw the
     * row after a failure.
     */
    private void removeOccupationExecute(final GridItem gridItem, final Occupation o) {
        try {
            m_schedulerConnection.removeOccupation(o);
            gridItem.update();
        } catch (Throwable t) {
            t.printStackTrace();
            Statusbar.outputAlert(t.toString());
        }
    }
}
