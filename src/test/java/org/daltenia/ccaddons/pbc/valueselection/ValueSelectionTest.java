/*
 * Tests the value picker, which holds lines of an id and a text. The lines can be filtered by an
 * id prefix or by words of the text, and executing a row hands its id to the listener given at
 * creation. createInstance opens the picker as a popup from a page bean, while the plain
 * constructor plus prepare uses it with no popup. Each test gets a fresh headless session and an
 * empty pick list. open() always adds the same three lines in the same order.
 */
package org.daltenia.ccaddons.pbc.valueselection;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventKeySequence;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.junit.jupiter.api.Test;

class ValueSelectionTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    List<String> picked = new ArrayList<String>();

    CCValueSelection<String> open()
    {
        CCValueSelection<String> vs = CCValueSelection.createInstance((IPageBean) session.get("#{d.TestShowTextUI}"), picked::add);
        vs.addLine("A1", "first");
        vs.addLine("A2", "second");
        vs.addLine("B1", "third");
        return vs;
    }

    @Test
    void pickerFiltersAndHandsOnThePick()
    {
        CCValueSelection<String> vs = open();
        vs.filterByInputValue("A");
        // The prefix A keeps A1 and A2; the result text counts the one line removed from the
        // three, not the two kept.
        assertEquals(List.of("A1", "A2"), vs.getCurrentSelectableIds());
        assertEquals("Number of filtered items: 1", vs.getFilterResultText());
        // Executing the second row picks A2 and closes the popup.
        session.invoke(vs.pbx("lines.items[1].onRowExecute"));
        assertEquals(List.of("A2"), picked);
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void filterTextAndExactValues()
    {
        CCValueSelection<String> vs = open();
        // the filter text keeps the lines whose text holds all words, any case
        vs.setFilterText("IR");
        vs.onFilterTextAction(null);
        assertEquals(List.of("A1", "B1"), vs.getCurrentSelectableIds());
        // A picker that was never prepared has no result text.
        assertNull(new CCValueSelection<String>().getFilterResultText());
        // an exact value selects its line and keeps the others
        vs.filterByInputValue("B1");
        assertEquals("B1", vs.getLines().getSelectedItem().getValue());
        assertEquals(2, vs.getLines().getItems().size());
        // no value starts with "C": nothing changes
        vs.filterByInputValue("C");
        assertEquals(2, vs.getLines().getItems().size());
    }

    @Test
    void aPickAfterTheUserClosedThePopupStillReachesTheListener()
    {
        CCValueSelection<String> vs = open();
        ((BasePopup) session.getPopups().get(0)).closeByUser();
        assertTrue(session.getPopups().isEmpty());
        vs.getLines().getItems().get(0).onRowExecute();
        assertEquals(List.of("A1"), picked);
        // used as a tag there is no popup at all
        CCValueSelection<String> tag = new CCValueSelection<String>();
        tag.prepare(picked::add);
        tag.addLine("X", "x");
        tag.getLines().getItems().get(0).onRowExecute();
        assertEquals(List.of("A1", "X"), picked);
        // A key sequence on the grid of the tag form runs without a popup and must not throw.
        session.invoke(tag.pbx("lines.onGridAction"), new BaseActionEventKeySequence(new UIComponent(), "keySequence(x)"));
    }
}
