/*
 * Checks that CCMoveableArea starts docked at the bottom right, moves through its icon and its
 * bounds, and reports each position change to the consumer given to prepare.
 */
package org.daltenia.ccaddons.pbc.overlay;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class MoveableAreaTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void areaDocksAndMoves()
    {
        CCMoveableArea area = (CCMoveableArea) session.get("#{d.CCMoveableArea}");
        List<ENUMMoveableAreaPosition> changes = new ArrayList<ENUMMoveableAreaPosition>();
        area.prepare(changes::add);
        assertEquals("100%-30;100%-30;undefined;undefined;100000", session.get("#{d.CCMoveableArea.bounds}"));
        assertEquals("rightbottom", area.getAnchor());
        // The up icon docks the area at the top right with y 80 and hides the top icon.
        session.invoke("#{d.CCMoveableArea.onIconUpAction}");
        assertEquals("80", area.getY());
        assertEquals("righttop", area.getAnchor());
        assertFalse(area.getRenderedTop());
        // Bounds with only x and y make a free position anchored at the left top, reported as XY.
        session.set("#{d.CCMoveableArea.bounds}", "10;20");
        assertEquals("10", area.getX());
        assertEquals("lefttop", area.getAnchor());
        assertEquals(ENUMMoveableAreaPosition.XY, changes.get(changes.size() - 1));
        // A non-numeric y is stored as 0.
        session.set("#{d.CCMoveableArea.y}", "abc");
        assertEquals("0", area.getY());
    }
}
