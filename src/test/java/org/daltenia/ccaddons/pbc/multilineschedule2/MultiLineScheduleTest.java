/*
 * Checks how CCMultiLineSchedule2 packs overlapping bars of one schedule object onto extra grid
 * lines. It also checks how drop events become listener calls, with positions scaled to the
 * schedule's maximum. The inner Listener records every drop into the shared drops list as a
 * string. It also builds a CCScheduleText page bean for each bar, so the tests can assert both
 * grid content and calls.
 */
package org.daltenia.ccaddons.pbc.multilineschedule2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventDropCopy;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.junit.jupiter.api.Test;

class MultiLineScheduleTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    List<String> drops = new ArrayList<String>();

    /**
     * Every item belongs to object O1 and shows its id as text; left and width are in the same
     * units as the schedule maximum.
     */
    static ScheduleItem item(String id, long left, long width)
    {
        ScheduleItem si = new ScheduleItem();
        si.setScheduleObjectId("O1");
        si.setItemId(id);
        si.setText(id);
        si.setScheduleLeft(left);
        si.setScheduleWidth(width);
        return si;
    }

    class Listener implements CCMultiLineSchedule2.IListener
    {
        public void reactOnScheduleItemSelection(String scheduleItemId) {}
        public void reactOnScheduleItemDoubleClickSelection(String scheduleItemId) {}
        public void renderStructureUpdateGridLeftBeforeAddingGRIDCOL(FIXGRIDNode grid) {}
        public void renderStructureUpdateGridLeftAfterAddingGRIDCOL(FIXGRIDNode grid) {}
        public void renderStructureUpdateGridRightBeforeAddingGRIDCOL(FIXGRIDNode grid) {}
        public void renderStructureUpdateGridRightAfterAddingGRIDCOL(FIXGRIDNode grid) {}

        public void reactOnScheduleItemInternalDragDrop(ScheduleItem si, ScheduleObject to, long pos, String command, boolean isCopy)
        {
            // Recorded as id->objectId@position, with " copy" appended for copy drops.
            drops.add(si.getItemId() + "->" + to.getId() + "@" + pos + (isCopy ? " copy" : ""));
        }

        public void reactOnScheduleDropFromOutside(String dragObject, ScheduleObject to, long pos, String command, boolean isCopy)
        {
            drops.add(dragObject + "->" + to.getId() + "@" + pos);
        }

        public void reactOnScheduleObjectExecute(ScheduleObject so) {}
        public void reactOnGridColWidthScheduleObjectChanged(String newWidth) {}

        public IPageBean createPageBeanForScheduleItem(ScheduleItem si)
        {
            CCScheduleText text = new CCScheduleText();
            text.prepare(si.getText());
            return text;
        }
    }

    @Test
    void overlappingBarsArePackedOntoExtraLines()
    {
        // A spans 0 to 10, B 5 to 15 and C 10 to 15. separateScheduleItems keeps A and skips B,
        // which starts before A ends. It takes C, since starting exactly where A ends is no
        // overlap. Taken items are removed from the input list, leaving B.
        ScheduleItem a = item("A", 0, 10), b = item("B", 5, 10), c = item("C", 10, 5);
        List<ScheduleItem> items = new ArrayList<ScheduleItem>(List.of(a, b, c));
        assertEquals(List.of(a, c), CCMultiLineSchedule2.separateScheduleItems(items));
        assertEquals(List.of(b), items);
        // starts more than 2^31 apart still sort by start
        assertTrue(item("A", 0, 10).compareTo(item("B", 3000000000L, 10)) < 0);

        CCMultiLineSchedule2 schedule = (CCMultiLineSchedule2) session.get("#{d.CCMultiLineSchedule2}");
        schedule.prepare(null, new Listener());
        ScheduleObject so = new ScheduleObject();
        so.setId("O1");
        so.setText("Machine 1");
        schedule.setScheduleObjects(new ArrayList<ScheduleObject>(List.of(so)));
        schedule.setScheduleItems(new ArrayList<ScheduleItem>(List.of(item("A", 0, 10), item("B", 5, 10), item("C", 10, 5))));
        schedule.setScheduleMax(100);
        // Without multiline mode the one object gives one row; with it, A and C share the first
        // line and B needs a second.
        schedule.onBeforeRendering();
        assertEquals(1, schedule.getGridLeft().getItems().size());
        schedule.setMultilineMode(true);
        schedule.onBeforeRendering();
        assertEquals(2, schedule.getGridLeft().getItems().size());
        // each bar shows the bean the listener made for it
        CCMultiLineSchedule2.GridItem first = schedule.getGridLeft().getItems().get(0);
        assertEquals("A", ((CCScheduleText) first.getSiis().get(0).getPageBean()).getText());
        // The same bean is reachable through an expression that pbx builds on the schedule.
        assertEquals("C", session.get(schedule.pbx("gridLeft.items[0].siis[1].pageBean.text")));
        // the selected bar is gone from the new items while another one still depends on it
        first.getSiis().get(0).onAction(null);
        ScheduleItem d = item("D", 0, 10);
        d.getDependentScheduleItemIds().add("A");
        schedule.setScheduleItems(new ArrayList<ScheduleItem>(List.of(d)));
        schedule.onBeforeRendering();
        assertEquals(1, schedule.getGridLeft().getItems().size());
    }

    @Test
    void dropsGoToTheListenerWithTheirPosition()
    {
        CCMultiLineSchedule2 schedule = (CCMultiLineSchedule2) session.get("#{d.CCMultiLineSchedule2}");
        schedule.prepare(null, new Listener());
        ScheduleObject so = new ScheduleObject();
        so.setId("O1");
        schedule.setScheduleObjects(new ArrayList<ScheduleObject>(List.of(so)));
        schedule.setScheduleItems(new ArrayList<ScheduleItem>(List.of(item("A", 0, 10))));
        // Positions are the horizontal percentage of scheduleMax: with 1000, 25% gives 250, 50%
        // gives 500 and 10% gives 100.
        schedule.setScheduleMax(1000);
        schedule.onBeforeRendering();
        CCMultiLineSchedule2.GridItem row = schedule.getGridLeft().getItems().get(0);
        // The drag info prefix chooses the call. SCHEDULEITEM: goes to the internal drop with the
        // item found by id, and SCHEDULEDROPOUTSIDE: passes the rest as the outside drag object.
        // The DropCopy event sets isCopy.
        row.onScheduleAction(new BaseActionEventDrop(new UIComponent(), "SCHEDULEITEM:A", 25, 50));
        row.onScheduleAction(new BaseActionEventDropCopy(new UIComponent(), "SCHEDULEITEM:A", 50, 50));
        row.onScheduleAction(new BaseActionEventDrop(new UIComponent(), "SCHEDULEDROPOUTSIDE:X", 10, 50));
        assertEquals(List.of("A->O1@250", "A->O1@500 copy", "X->O1@100"), drops);
        // 30 days in milliseconds: a drop at 90% lands on day 27, past the range of an int
        schedule.setScheduleMax(30L * 86400000);
        schedule.onBeforeRendering();
        schedule.getGridLeft().getItems().get(0).onScheduleAction(new BaseActionEventDrop(new UIComponent(), "SCHEDULEDROPOUTSIDE:x", 90, 50));
        // Thirty days are 2,592,000,000 ms, and 90% of that is 2,332,800,000, above
        // Integer.MAX_VALUE of 2,147,483,647.
        assertEquals("x->O1@2332800000", drops.get(3));
    }
}
