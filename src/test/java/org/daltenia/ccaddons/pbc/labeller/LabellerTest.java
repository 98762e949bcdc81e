/*
 * Tests the labeller, which keeps its labels in a semicolon-separated CSV value bound by the page.
 * Labels show as chips sorted by text, while new labels are appended to the stored CSV in
 * insertion order. A chip's action removes its label. Changes and value-help requests go to the
 * page's bound action listener as events, and duplicates are refused with an error message.
 */
package org.daltenia.ccaddons.pbc.labeller;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.ccpbc.BaseActionEventLabellerValueHelp;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.junit.jupiter.api.Test;

class LabellerTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    /**
     * One-element array so the anonymous value binding can both read and replace the CSV; it
     * starts with "b;a" in unsorted order.
     */
    String[] csv = { "b;a" };
    /**
     * Events the labeller passes to the page's action listener.
     */
    List<ActionEvent> events = new ArrayList<ActionEvent>();

    /** A page's bindings of the labels CSV and of the action listener. */
    class Page implements IActionListenerDelegation, IValueDelegation<Object>
    {
        public Object getValue()
        {
            return this;
        }

        public void setValue(Object value)
        {
        }

        public void onAction(ActionEvent event)
        {
            events.add(event);
        }
    }

    /**
     * Fetches the labeller and binds the CSV and the listener; each call rebinds both.
     */
    CCLabeller labeller()
    {
        CCLabeller l = (CCLabeller) session.get("#{d.CCLabeller}");
        l.initializePageBean(null, Map.of("labelsCsv", new IValueDelegation<String>()
        {
            public String getValue()
            {
                return csv[0];
            }

            public void setValue(String value)
            {
                csv[0] = value;
            }
        }, "actionListener", new Page()));
        return l;
    }

    /**
     * Renders first, then reads each chip's "text" attribute in display order.
     */
    static List<Object> chips(CCLabeller l)
    {
        l.onBeforeRendering();
        List<Object> result = new ArrayList<Object>();
        for (ComponentNode n : l.getDynContent().getContentNodes())
            result.add(n.getAttributeValue("text"));
        return result;
    }

    @Test
    void labelsAreSortedAddedAndRemoved()
    {
        CCLabeller l = labeller();
        // Chips are sorted, a before b, although the CSV holds "b;a".
        assertEquals(List.of("a", "b"), chips(l));
        session.set("#{d.CCLabeller.newLabelText}", "c");
        session.invoke("#{d.CCLabeller.onAddAction}");
        // The new label is appended to the CSV without sorting, and a flush event is sent.
        assertEquals("b;a;c", csv[0]);
        assertEquals("flush()", ((BaseActionEvent) events.get(0)).getEventInfo());
        // The input is cleared after a successful add.
        assertNull(l.getNewLabelText());
        // a chip's remove removes the label by its text
        assertEquals(List.of("a", "b", "c"), chips(l));
        // Chip 0 is "a"; invoking it removes "a" from the CSV.
        l.getDynContent().getContentNodes().get(0).invokeAction(null);
        assertEquals("b;c", csv[0]);
    }

    @Test
    void duplicatesAreRefusedAndValueHelpIsPassedOn()
    {
        CCLabeller l = labeller();
        session.set("#{d.CCLabeller.newLabelText}", "a");
        session.invoke("#{d.CCLabeller.onAddAction}");
        // The duplicate "a" is not added, and the input keeps its text.
        assertEquals("b;a", csv[0]);
        assertEquals(List.of("ERROR: The label already exists."), session.getMessages());
        assertEquals("a", l.getNewLabelText());
        session.invoke("#{d.CCLabeller.onNewLabelTextAction}", new BaseActionEventValueHelp(new UIComponent(), "valueHelp()"));
        assertTrue(events.get(0) instanceof BaseActionEventLabellerValueHelp);
        // A value-help event is passed on as a labeller value-help event that carries the current
        // input, "a".
        assertEquals("labellerValueHelp(a)", ((BaseActionEvent) events.get(0)).getEventInfo());
        // a disabled labeller adds nothing
        l.initializePageBean(Map.of("enabled", "false"), null);
        session.set("#{d.CCLabeller.newLabelText}", "z");
        session.invoke("#{d.CCLabeller.onAddAction}");
        // The CSV is unchanged; "z" was not added.
        assertEquals("b;a", csv[0]);
    }
}
