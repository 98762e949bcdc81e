/*
 * Exercises the palayout process view. NetElementMatrix places a net of elements in rows and
 * columns. LayoutProcess draws a box per element and a line per link, and supports scaling,
 * moving, selection and reset. The TestAround demo inserts and links steps through drops on
 * RendererStep panes. AnyArea tests check how links are routed to element sides, and LayoutAnyArea
 * shows them as nodes. The last tests cover the Dispatcher giving one bean per session and a
 * preview session that fills beans with sample data.
 */
package org.daltenia.ccaddons.pbc.palayout;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyArea;
import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyElement;
import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyLink;
import org.daltenia.ccaddons.pbc.palayout.logic.any.ENUMSide;
import org.daltenia.ccaddons.pbc.palayout.logic.any.Range;
import org.daltenia.ccaddons.pbc.palayout.logic.any.TestAny;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementMatrix;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementUtil;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.LayoutAnyArea;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.LayoutProcess;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.RendererDecision;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.RendererStep;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.text.CCShowText;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPaintAreaItemMoveResize;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class PalayoutTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Only the vertical percentage varies, since a step pane inserts before or after its element
     * by the half it was dropped in.
     */
    static BaseActionEventDrop drop(String dragInfo, float percentageVertical)
    {
        return new BaseActionEventDrop(new UIComponent(), dragInfo, 50, percentageVertical);
    }

    @Test
    void netMatrixPlacesTheTestNetInRowsAndColumns()
    {
        NetElementMatrix matrix = NetElementUtil.buildTestMatrix();
        // buildMatrixString writes one line per row, each cell padded to 20 characters and closed
        // by |, so Step 1 is followed by 14 spaces.
        String[] rows = matrix.buildMatrixString().split("\n");
        assertEquals(7, rows.length);
        assertTrue(rows[0].startsWith("Step 1" + " ".repeat(14) + "|"), rows[0]);
        assertEquals("Step 13", matrix.getRows().get(6).getElementAtPosition(3).getObject());
        assertEquals(13, matrix.getAllContainedNetElements().size());
    }

    @Test
    void netMatrixRules()
    {
        NetElementMatrix matrix = NetElementUtil.buildTestMatrix();
        List<NetElement> all = matrix.getAllContainedNetElements();
        NetElement step1 = find(all, "Step 1");
        // an element in the column of the upper one between the two rows
        assertTrue(matrix.checkIfNetElementBetween(step1, find(all, "Step 13")));
        assertFalse(matrix.checkIfNetElementBetween(find(all, "Step 13"), step1));
        // a pure cycle has no start element: the first element goes to the first row
        NetElement a = new NetElement("A");
        NetElement b = new NetElement("B");
        a.addToElements(b);
        b.addToElements(a);
        List<NetElement> cycle = new ArrayList<NetElement>(List.of(a, b));
        NetElementMatrix cm = new NetElementMatrix();
        // Both cycle elements are placed once each, though each is the other's predecessor.
        cm.addElements(cycle);
        assertSame(a, cm.getRows().get(0).getElementAtPosition(0));
        assertEquals(2, cm.getAllContainedNetElements().size());
    }

    /**
     * Linear search by object text; a missing text fails the test with that text as message.
     */
    static NetElement find(List<NetElement> elements, String text)
    {
        for (NetElement e : elements)
            if (text.equals(e.getObject()))
                return e;
        throw new AssertionError(text);
    }

    @Test
    void layoutProcessDrawsTheMatrixAndScales()
    {
        LayoutProcess lp = (LayoutProcess) session.get("#{d.LayoutProcess}");
        // The test net yields 13 boxes and 16 lines, and bounds read x;y;width;height.
        lp.prepare(NetElementUtil.buildTestMatrix(), null);
        assertEquals(13, lp.getElementUIs().size());
        assertEquals(16, lp.getLineUIs().size());
        assertEquals("50;100;150;70", session.get("#{d.LayoutProcess.elementUIs[0].bounds}"));
        // the node tree binds each box to its element UI
        ComponentNode box = lp.getDynContent().getContentNodes().get(0);
        assertEquals("50;100;150;70", box.getAttributeValue("bounds"));
        // The 29 content nodes are the 13 boxes plus the 16 lines.
        assertEquals(29, lp.getDynContent().getContentNodes().size());

        // The slider holds scale times 100, so 123 gives 1.23. A typed scale of 2.0 ends at 1.5,
        // and the slider follows to 150.
        session.set("#{d.LayoutProcess.sliderScale}", "123");
        session.invoke("#{d.LayoutProcess.onSliderScaleAction}");
        assertEquals(1.23, lp.getScale(), 1e-9);
        session.set("#{d.LayoutProcess.scale}", "2.0");
        session.invoke("#{d.LayoutProcess.onScaleAction}");
        assertEquals(1.5, lp.getScale(), 1e-9);
        assertEquals(150, lp.getSliderScale());
        // a line back up in the same column (left in the same row) goes around: 8 numbers, not 4
        NetElement a = new NetElement("A"), b = new NetElement("B");
        a.addToElements(b);
        b.addToElements(a);
        NetElementMatrix cycle = new NetElementMatrix();
        cycle.addElements(new ArrayList<NetElement>(List.of(a, b)));
        lp.prepare(cycle, null);
        assertEquals(8, lp.getLineUIs().get(1).getInterimPoints().split(";").length);
        // prepare runs again after switching orientation, so the horizontal layout is actually
        // built.
        lp.prepareOrientationHorizontal();
        lp.prepare(cycle, null);
        assertEquals(8, lp.getLineUIs().get(1).getInterimPoints().split(";").length);
    }

    @Test
    void layoutProcessMovesBoxesSelectsAndGoesBackToDefault()
    {
        LayoutProcess lp = (LayoutProcess) session.get("#{d.LayoutProcess}");
        lp.prepare(NetElementUtil.buildTestMatrix(), null);
        String lineBefore = lp.getLineUIs().get(0).getBounds();
        // The box moves 30 right and 20 down. The moveresize event redraws its lines and triggers
        // the navigator clone once.
        session.set("#{d.LayoutProcess.elementUIs[0].bounds}", "80;120;150;70");
        session.invoke("#{d.LayoutProcess.elementUIs[0].onAction}",
                new BaseActionEventPaintAreaItemMoveResize(new UIComponent(), "moveresize()"));
        assertNotEquals(lineBefore, lp.getLineUIs().get(0).getBounds());
        assertEquals(1, lp.getTriggerCloneIntoNavigator().getCount());

        // selection colours the box, its successors and the lines leaving it
        NetElement step1 = lp.getElementUIs().get(0).getElement();
        // The selected box turns #ffc000, its successor #00800020, and its outgoing line gets size
        // 3.
        lp.selectNetElement(step1);
        assertEquals("#ffc000", lp.getElementUIs().get(0).getBackground());
        assertEquals("#00800020", lp.getElementUIs().get(1).getBackground());
        assertEquals(3, lp.getLineUIs().get(0).getLineSize());

        // Going back to default restores the computed bounds, undoing the move.
        session.invoke("#{d.LayoutProcess.onBackToDefaultAction}");
        assertEquals("50;100;150;70", lp.getElementUIs().get(0).getBounds());
    }

    @Test
    void rendererStepShowsTheElementAndPassesDrops()
    {
        RendererStep rs = (RendererStep) session.get("#{d.RendererStep}");
        List<BaseActionEventDrop> drops = new ArrayList<BaseActionEventDrop>();
        NetElement element = new NetElement("Hallo");
        // drops::add is the listener: drop events are forwarded to it, while a plain action is
        // not.
        rs.prepare(element, drops::add);
        assertEquals("Hallo", session.get("#{d.RendererStep.text}"));
        // Each handle's drag info is a prefix plus the element uuid, which lets a drop target find
        // the dragged element.
        assertEquals("STEPDOWN:" + element.getUuid(), session.get("#{d.RendererStep.dragsendDown}"));
        assertEquals("STEPUP:" + element.getUuid(), rs.getDragsendUp());
        session.invoke("#{d.RendererStep.onPaneAction}", new BaseActionEvent(new UIComponent(), "invoke()"));
        assertTrue(drops.isEmpty());
        session.invoke("#{d.RendererStep.onPaneAction}", drop("STEP:x", 10));
        assertEquals(1, drops.size());
    }

    @Test
    void processEditorDemoInsertsAndLinksSteps()
    {
        // The demo grid offers 80 steps to drag, the first one Step 20.
        assertEquals(80, ((List<?>) session.get("#{d.TestAround.grid.items}")).size());
        assertEquals("STEP:Step 20", session.get("#{d.TestAround.grid.items[0].dragsend}"));
        LayoutProcess lp = (LayoutProcess) session.get("#{d.TestAround.layoutUI}");
        int lines = lp.getLineUIs().size();
        // "Step 1" is the first box; a drop in its lower half inserts after it
        session.invoke("#{d.TestAround.layoutUI.elementUIs[0].pageBean.onPaneAction}", drop("STEP:Step 20", 80));
        assertEquals(14, lp.getElementUIs().size());
        assertEquals(lines + 1, lp.getLineUIs().size());
        LayoutProcess.ElementUI added = selected(lp);
        assertEquals("Step 20", added.getElement().getObject());
        assertEquals("Step 1", added.getElement().getFromElements().get(0).getObject());

        // a drop in the upper half inserts before the target
        session.invoke("#{d.TestAround.layoutUI.elementUIs[0].pageBean.onPaneAction}", drop("STEP:Step 21", 20));
        assertEquals("Step 1", selected(lp).getElement().getToElements().get(0).getObject());

        // the down handle of one step dropped on another links them; an unknown uuid does nothing
        NetElement from = lp.getElementUIs().get(2).getElement();
        NetElement to = lp.getElementUIs().get(1).getElement();
        int toCount = from.getToElements().size();
        // STEPDOWN with the third box's uuid, dropped on the second box, adds one link from the
        // third to the second. STEPUP with a uuid matching no element changes nothing.
        session.invoke("#{d.TestAround.layoutUI.elementUIs[1].pageBean.onPaneAction}", drop("STEPDOWN:" + from.getUuid(), 50));
        assertTrue(from.getToElements().contains(to));
        assertEquals(toCount + 1, from.getToElements().size());
        session.invoke("#{d.TestAround.layoutUI.elementUIs[1].pageBean.onPaneAction}", drop("STEPUP:unknown", 50));
        assertEquals(toCount + 1, from.getToElements().size());
    }

    /**
     * Returns the first box marked selected and fails the test when none is.
     */
    static LayoutProcess.ElementUI selected(LayoutProcess lp)
    {
        for (LayoutProcess.ElementUI ui : lp.getElementUIs())
            if (ui.getSelected())
                return ui;
        throw new AssertionError("nothing selected");
    }

    @Test
    void anyAreaRoutesLinksToSides()
    {
        AnyArea area = TestAny.createTestArea();
        // arrangeLines picks a side for each link end and sets its coordinates. For example, link
        // 0 leaves the bottom at 130,150 and enters the top at 350,400.
        area.arrangeLines();
        AnyLink link0 = area.getLinks().get(0);
        assertEquals(ENUMSide.BOTTOM, link0.getFromSide());
        assertEquals(ENUMSide.TOP, link0.getToSide());
        assertArrayEquals(new int[] { 130, 150, 350, 400 }, new int[] { link0.getFromX(), link0.getFromY(), link0.getToX(), link0.getToY() });
        AnyLink link2 = area.getLinks().get(2);
        assertEquals(ENUMSide.RIGHT, link2.getFromSide());
        assertEquals(ENUMSide.LEFT, link2.getToSide());
        assertArrayEquals(new int[] { 200, 133, 600, 225 }, new int[] { link2.getFromX(), link2.getFromY(), link2.getToX(), link2.getToY() });
        // the element with left and right only is reached from the left
        assertEquals(ENUMSide.LEFT, area.getLinks().get(3).getToSide());
        // findFromLinks returns five links starting at the first element.
        assertEquals(area.getLinks().subList(0, 4).size() + 1, area.findFromLinks(area.getElements().get(0)).size());
    }

    @Test
    void anyAreaRefusesThreeAvailableSides()
    {
        AnyArea area = TestAny.createTestArea();
        // Clearing the top range leaves the first element with three available sides, a case
        // arrangeLines rejects with an Error.
        area.getElements().get(0).setRangeTop(null);
        Error e = assertThrows(Error.class, area::arrangeLines);
        assertEquals("Not supported available-sides scenario", e.getMessage());
        // a link to an element outside the area cannot be arranged
        AnyArea other = TestAny.createTestArea();
        // The stray link points to an element that is not among the area's elements and has only a
        // left range; arranging then fails with a NullPointerException.
        AnyLink stray = new AnyLink();
        stray.setFromElement(other.getElements().get(0));
        AnyElement outside = new AnyElement();
        outside.setRangeLeft(new Range(0, 1));
        stray.setToElement(outside);
        other.getLinks().add(stray);
        assertThrows(NullPointerException.class, other::arrangeLines);
    }

    @Test
    void layoutAnyAreaShowsItemsAndReroutesOnMove()
    {
        LayoutAnyArea la = (LayoutAnyArea) session.get("#{d.LayoutAnyArea}");
        AnyArea area = TestAny.createTestArea();
        la.prepare(area, null);
        List<ComponentNode> nodes = la.getDynContent().getContentNodes();
        // There are 12 nodes, boxes first. Node 6 is link 0's line, bounded by its end points:
        // 130;150, with size 350-130=220 by 400-150=250.
        assertEquals(12, nodes.size());
        assertEquals("130;150;220;250", nodes.get(6).getAttributeValue("bounds"));
        assertEquals(area.getLinks().get(0).getUuid(), nodes.get(6).getAttributeValue("lineid"));
        assertEquals("100;100;100;50", nodes.get(0).getAttributeValue("bounds"));

        // moving the first box to the right of the second one re-routes its link
        ((LayoutAnyArea.ElementInfo) nodes.get(0).getAttribute("adapterbinding")).setBounds("500;600;100;50");
        assertEquals(ENUMSide.TOP, area.getLinks().get(0).getFromSide());
        assertEquals("500;600;100;50", nodes.get(0).getAttributeValue("bounds"));
    }

    @Test
    void dispatcherResolvesBeansOncePerSession()
    {
        // Beans resolve once per session: the same instance comes back, an unknown name gives
        // null, and another session gets its own instance.
        Object first = session.get("#{d.CCShowText}");
        assertTrue(first instanceof CCShowText);
        assertSame(first, session.get("#{d.CCShowText}"));
        assertTrue(session.get("#{d.RendererDecision}") instanceof RendererDecision);
        assertNull(session.get("#{d.NoSuchBean}"));
        assertNotSame(first, new HeadlessSession(Dispatcher.class).get("#{d.CCShowText}"));

        // a bean created by code is bound under its own instance expression
        RendererStep created = new RendererStep();
        created.prepare(new NetElement("own"), null);
        session.activate();
        String expression = created.pbx("text");
        assertTrue(expression.startsWith("#{d.__inst["), expression);
    }

    @Test
    void previewSessionConfiguresBeansWithSampleData()
    {
        // Passing true makes a preview session, where beans come prepared with sample data. That
        // data is the test net, a decision box ? of width 70 drawn by RendererDecision, a step
        // reading Hallo, and the 12 nodes of the test area.
        HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);
        LayoutProcess lp = (LayoutProcess) preview.get("#{d.LayoutProcess}");
        assertEquals(13, lp.getElementUIs().size());
        LayoutProcess.ElementUI decision = lp.getElementUIs().stream().filter(ui -> "?".equals(ui.getElement().getObject())).findFirst().get();
        assertEquals(70, decision.getWidth());
        assertTrue(decision.getPageBean() instanceof RendererDecision);
        assertEquals("Hallo", preview.get("#{d.RendererStep.text}"));
        assertEquals(12, ((LayoutAnyArea) preview.get("#{d.LayoutAnyArea}")).getDynContent().getContentNodes().size());
    }
}
