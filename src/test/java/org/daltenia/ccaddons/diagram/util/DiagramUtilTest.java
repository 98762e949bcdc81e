/*
 * Checks the diagram helpers with fixed numbers. It covers where line anchors sit on a shape's
 * sides, how a point is clipped to a border, and how the first and last interim points of a line
 * are placed. It also covers how text is broken into lines, how the bounded undo/redo stack and
 * the chart snapshot manager behave, and how clipboard shapes are shifted for a paste at a point.
 * Each test builds its own Chart or values, so the tests share no state.
 */
package org.daltenia.ccaddons.diagram.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.util.List;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartClipboardInfo;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.DiagramTestData;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.undoredo.UndoRedoManager;
import org.junit.jupiter.api.Test;

class DiagramUtilTest
{
    @Test
    void anchorNumbersStayOnExistingAnchors()
    {
        // size 100, 3 anchors at 25, 50, 75: a click at the very end takes the last one
        assertEquals(2, ChartUtils.calculateAnchorNumberLeftRight(100, 99, 3));
        // With the same 3 anchors at 25, 50 and 75, position 60 is expected to map to index 1, the
        // anchor at 50.
        assertEquals(1, ChartUtils.calculateAnchorNumberLeftRight(100, 60, 3));
        // A shape type without the corner flag numbers the top and bottom sides the same way: 99
        // of 100 gives index 2, the last of 3.
        assertEquals(2, ChartUtils.calculateAnchorNumberTopBottom(100, 99, 3, new ShapeType()));
        ShapeType corner = new ShapeType();
        // The corner flag changes the top/bottom numbering; below, 5 anchors and a click at 99 are
        // expected to give the last index, 4.
        corner.setStartLineAnchorAtCorner(true);
        assertEquals(4, ChartUtils.calculateAnchorNumberTopBottom(100, 99, 5, corner));
    }

    @Test
    void anchorPositionsAndBorders()
    {
        Chart chart = new Chart();
        // Shape A sits at 0,0; its width is then set to 112 so that the middle is the even value
        // 56.
        ChartShapeInstance csi = DiagramTestData.shape(chart, "A", 0, 0);
        csi.setWidth(112);
        // Anchor index 1 of 3 on the TOP side is expected at x 56, half of 112, and y 0, the
        // shape's top edge.
        assertArrayEquals(new int[] { 56, 0 }, InterimPointsCalculator.calculateAnchorPositionInShape(csi, 3, ENUMLineAnchor.TOP, 1, true));
        // The expected result moves x 150 back to 100 and keeps y 25, so only the coordinate lying
        // outside is changed.
        assertArrayEquals(new int[] { 100, 25 }, ChartUtils.adjustToBorder(150, 25, 0, 100, 0, 50));
        // the first interim point leaves the shape like the last one: up from TOP, left from LEFT
        assertArrayEquals(new int[] { 0, -25, 50, 75 }, InterimPointsCalculator.recalculateFirstLastInterimPoint(new int[] { 0, 0, 50, 100 }, new int[4], ENUMLineAnchor.TOP, ENUMLineAnchor.TOP));
        // Both ends move 25 outward here too: the start goes from x 0 to -25 and the end from x 50
        // to 25, with y unchanged.
        assertArrayEquals(new int[] { -25, 0, 25, 100 }, InterimPointsCalculator.recalculateFirstLastInterimPoint(new int[] { 0, 0, 50, 100 }, new int[4], ENUMLineAnchor.LEFT, ENUMLineAnchor.LEFT));
    }

    @Test
    void textIsBrokenIntoLines()
    {
        // With no font and 1000 by 1000 of room, the text is split only at its newline.
        assertEquals(List.of("a", "b"), TextUtils.createTextLines(new int[] { 1000, 1000 }, "a\nb", null, true, null, null).getLines());
        // a height for one line only keeps the first
        Font font = new Font("Dialog", Font.PLAIN, 12);
        assertEquals(List.of("a"), TextUtils.createTextLines(new int[] { 1000, 20 }, "a\nb", font, true, null, null).getLines());
        // an unlimited width (Integer.MAX_VALUE) keeps the text on one line
        assertEquals(List.of("ab"), TextUtils.createTextLines(new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE }, "ab", font, false, null, null).getLines());
    }

    @Test
    void undoRedoStackKeepsTheNewestEntries()
    {
        // Capacity 2: the third push drops the oldest entry, a, so the size stays 2.
        UndoRedoStack<String> stack = new UndoRedoStack<String>(2);
        stack.push("a");
        stack.push("b");
        stack.push("c");
        assertEquals(2, stack.size());
        // undo steps back from the newest entry c to b. Because a is gone, nothing older is left
        // and canUndo turns false.
        assertEquals("b", stack.undo());
        assertFalse(stack.canUndo());
        // redo moves forward again to c.
        assertEquals("c", stack.redo());
    }

    @Test
    void undoRedoManagerRestoresSnapshots()
    {
        Chart chart = new Chart();
        ChartShapeInstance csi = DiagramTestData.shape(chart, "A", 5, 0);
        UndoRedoManager manager = new UndoRedoManager();
        // First snapshot, taken while A is at x 5.
        manager.push(chart);
        csi.setX(50);
        // Second snapshot, taken after A moved to 50; undo is expected to return to the first one.
        manager.push(chart);
        Chart undone = manager.undo();
        // The undone chart reports x 5 although the live shape now sits at 50, so the test relies
        // on push keeping state that later edits do not change.
        assertEquals(5, undone.findShapeInstance("A").getX());
        // After one undo, the later snapshot stays available for redo.
        assertTrue(manager.isRedoPossible());
    }

    @Test
    void pasteAtAPointKeepsTheLayout()
    {
        Chart chart = new Chart();
        ChartClipboardInfo info = new ChartClipboardInfo();
        info.getShapes().add(DiagramTestData.shape(chart, "A", 40, 30));
        info.getShapes().add(DiagramTestData.shape(chart, "B", 100, 70));
        // A at 40,30 and B at 100,70 have their smallest corner at 40,30. Pasting at 10,10 shifts
        // every shape by -30,-20, so A lands on 10,10 and B on 70,50 and their distance is kept.
        info.prepareForPasteAbsolute(10, 10);
        assertEquals(10, info.getShapes().get(0).getX());
        assertEquals(10, info.getShapes().get(0).getY());
        assertEquals(70, info.getShapes().get(1).getX());
        assertEquals(50, info.getShapes().get(1).getY());
    }
}
