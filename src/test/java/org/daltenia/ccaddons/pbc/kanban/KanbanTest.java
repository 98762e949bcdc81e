/*
 * Tests a kanban board, its columns and the demo board through a headless session by sending drop
 * events to rendered component nodes. A drop names the dragged card or column in its drag info,
 * and the drop position decides whether it lands before or after the target. Moving a card between
 * columns asks the board listener's checkMove first and reports the move afterwards. A column is
 * reordered only when the dragged category belongs to the same board.
 */
package org.daltenia.ccaddons.pbc.kanban;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.kanban.test.DemoKanban1UI;
import org.daltenia.ccaddons.pbc.kanban.test.TestCCKanbanTextItem;
import org.daltenia.ccaddons.pbc.kanban.test.TestCCKanbanTextItemEditor;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class KanbanTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Builds a drop event; h and v are the horizontal and vertical drop positions that decide
     * which side of the target the dragged item lands on.
     */
    static BaseActionEventDrop drop(String dragInfo, float h, float v)
    {
        return new BaseActionEventDrop(new UIComponent(), dragInfo, h, v);
    }

    /**
     * A card whose text item has this title and an empty text.
     */
    static KanbanItem item(String title)
    {
        TestCCKanbanTextItem ui = new TestCCKanbanTextItem();
        ui.prepare(title, "", null);
        return new KanbanItem(ui);
    }

    /**
     * Card titles of the column in their current order.
     */
    static List<String> titles(CCKanbanColumn column)
    {
        List<String> result = new ArrayList<String>();
        for (KanbanItem i : column.getKanbanItems())
            result.add(((TestCCKanbanTextItem) i.getPageBean()).getTitle());
        return result;
    }

    /** The pane of the column's item row i, as the page shows it. */
    static ComponentNode itemPane(CCKanbanColumn column, int i)
    {
        // Renders first, so the content nodes match the column's current items.
        column.onBeforeRendering();
        ComponentNode pane = column.getDynContent().getContentNodes().get(0);
        List<ComponentNode> rows = pane.getSubNodes();
        // The item rows are the last rows of the pane, so the index counts back from the end; e.g.
        // 5 rows and 3 items give row i=2 at rows.get(4).
        ComponentNode row = rows.get(rows.size() - column.getKanbanItems().size() + i);
        // The row's first sub node is the pane that receives drops.
        return row.getSubNodes().get(0);
    }

    @Test
    void boardReordersCardsAndColumns()
    {
        CCKanbanBoard board = (CCKanbanBoard) session.get("#{d.CCKanbanBoard}");
        List<String> moved = new ArrayList<String>();
        // Only the category-moved callback is overridden; the rest keep DefaultListener behaviour.
        board.prepare(new CCKanbanBoard.DefaultListener()
        {
            public void reactOnCategoryMoved(KanbanCategory category)
            {
                moved.add(category.getUid());
            }
        });
        KanbanCategory[] cats = new KanbanCategory[3];
        CCKanbanColumn[] cols = new CCKanbanColumn[3];
        // Three categories titled W0 to W2, each added as its own column.
        for (int c = 0; c < 3; c++)
        {
            CCKanbanCategoryTitle title = new CCKanbanCategoryTitle();
            title.prepare("W" + c);
            cats[c] = new KanbanCategory(title);
            cols[c] = board.addCategory(cats[c]);
        }
        KanbanItem a = item("A");
        cols[0].addKanbanItem(a);
        cols[0].addKanbanItem(item("B"));
        cols[0].addKanbanItem(item("C"));
        // each column binds to its own instance
        assertNotEquals(cols[0].pbx("wrappers"), cols[1].pbx("wrappers"));

        // A dropped in the lower part of C goes behind C
        cols[0].onBeforeRendering();
        // A card's drag info is "CCKANBANITEM:" followed by its uid.
        assertEquals("CCKANBANITEM:" + a.getUid(), session.get(cols[0].pbx("wrappers[0].dragsend")));
        itemPane(cols[0], 2).invokeAction(drop("CCKANBANITEM:" + a.getUid(), 50, 70));
        // A, the first card, moved to the end: B, C, A.
        assertEquals(List.of("B", "C", "A"), titles(cols[0]));

        // column 0 dropped on the right part of column 2 goes behind it
        board.onBeforeRendering();
        // The board's first content node's first sub node is the row that holds the columns in
        // order.
        ComponentNode row = board.getDynContent().getContentNodes().get(0).getSubNodes().get(0);
        // Dropped on column 2 at h=60, so category 0 goes after it.
        row.getSubNodes().get(2).invokeAction(drop("CCKANBANCATEGORY:" + cats[0].getUid(), 60, 50));
        List<KanbanCategory> order = new ArrayList<KanbanCategory>();
        for (CCKanbanBoard.KanbanCategoryWrapper w : board.getWrappers())
            order.add(w.getCategory());
        assertEquals(List.of(cats[1], cats[2], cats[0]), order);
        // The listener was told once, with the moved category's uid.
        assertEquals(List.of(cats[0].getUid()), moved);
        // a column of another board dropped here changes nothing
        row.getSubNodes().get(0).invokeAction(drop("CCKANBANCATEGORY:other", 60, 50));
        // An unknown category uid leaves all three columns in place.
        assertEquals(3, board.getWrappers().size());
    }

    @Test
    void cardsMoveBetweenColumnsUnlessTheListenerVetoes()
    {
        CCKanbanBoard board = (CCKanbanBoard) session.get("#{d.CCKanbanBoard}");
        // A one-element array lets the anonymous listener read a flag that the test changes
        // between drops.
        boolean[] allow = { false };
        List<String> reactions = new ArrayList<String>();
        board.prepare(new CCKanbanBoard.DefaultListener()
        {
            public boolean checkMove(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory)
            {
                return allow[0];
            }

            public void reactOnItemMoved(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory)
            {
                reactions.add(((TestCCKanbanTextItem) item.getPageBean()).getTitle());
            }
        });
        // Both categories are created without a title UI.
        CCKanbanColumn left = board.addCategory(new KanbanCategory(null));
        CCKanbanColumn right = board.addCategory(new KanbanCategory(null));
        KanbanItem x = item("X");
        left.addKanbanItem(x);
        right.addKanbanItem(item("Y"));
        // The drop at v=10 targets Y's upper part, but checkMove returns false, so X stays in the
        // left column.
        itemPane(right, 0).invokeAction(drop("CCKANBANITEM:" + x.getUid(), 50, 10));
        assertEquals(List.of("X"), titles(left));
        allow[0] = true;
        // The same drop is now allowed: X lands before Y, and reactOnItemMoved runs once.
        itemPane(right, 0).invokeAction(drop("CCKANBANITEM:" + x.getUid(), 50, 10));
        assertEquals(List.of(), titles(left));
        assertEquals(List.of("X", "Y"), titles(right));
        assertEquals(List.of("X"), reactions);
        // a card dropped on itself changes nothing
        itemPane(right, 0).invokeAction(drop("CCKANBANITEM:" + x.getUid(), 50, 90));
        // Dropping X onto its own pane leaves the order X, Y.
        assertEquals(List.of("X", "Y"), titles(right));
    }

    @Test
    void demoBoardEditsACard()
    {
        DemoKanban1UI demo = (DemoKanban1UI) session.get("#{d.DemoKanban1UI}");
        List<CCKanbanBoard.KanbanCategoryWrapper> wrappers = demo.getKanbanBoard().getWrappers();
        // The demo board has four columns of five cards each.
        assertEquals(4, wrappers.size());
        for (CCKanbanBoard.KanbanCategoryWrapper w : wrappers)
            assertEquals(5, w.getColumnUI().getKanbanItems().size());
        TestCCKanbanTextItem card = (TestCCKanbanTextItem) wrappers.get(1).getColumnUI().getKanbanItems().get(2).getPageBean();
        // Demo card titles follow "Title <column>/<index>".
        assertEquals("Title 1/2", card.getTitle());
        session.invoke(card.pbx("onEditAction"));
        ModalPopup p = (ModalPopup) session.getPopups().get(0);
        // Editing opens a modal popup 500 wide that holds the card editor.
        assertEquals(500, p.getWidth());
        TestCCKanbanTextItemEditor editor = (TestCCKanbanTextItemEditor) p.getContent();
        session.set(editor.pbx("title"), "T");
        session.set(editor.pbx("text"), "X");
        // OK writes title and text back to the card and closes the popup.
        session.invoke(editor.pbx("onOKAction"));
        assertEquals("T", card.getTitle());
        assertEquals("X", card.getText());
        assertTrue(session.getPopups().isEmpty());
    }
}
