/*
 * Tests the column chooser popup of a grid, which opens through the grid's column details action.
 * The lefts list holds hidden columns and the rights list the shown ones. Moving entries and
 * applying rewrites the grid's column sequence, a semicolon list of column indexes. The grid used
 * belongs to the name/value editor bean and is given the columns Alpha, Beta and Gamma.
 */
package org.daltenia.ccaddons.pbc.grid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.impl.FIXGRIDComponent;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class GridColumnsEditorTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /** A grid of a page bean (the name/value editor's grid) with the columns A, B, C. */
    FIXGRIDListBinding<?> grid()
    {
        FIXGRIDListBinding<?> grid = (FIXGRIDListBinding<?>) session.get("#{d.CCComplexValueEditor.grid}");
        for (String text : new String[] { "Alpha", "Beta", "Gamma" })
            grid.getFixgridComponent().addColumnInfo(new FIXGRIDComponent.ColumnInfo(text, null, null, true, true));
        // The component is bound to the same expression the test reads the grid from.
        grid.getFixgridComponent().setAttributeValue(ICCComponentProperties.ATT_OBJECTBINDING, "#{d.CCComplexValueEditor.grid}");
        return grid;
    }

    /** The user opens the column chooser through the grid's column details action. */
    ModelessPopup open()
    {
        // The newest popup after the action is taken as the column chooser.
        session.invoke("#{d.CCComplexValueEditor.grid.onEditColumnDetails}");
        return (ModelessPopup) session.getPopups().get(session.getPopups().size() - 1);
    }

    @Test
    void hiddenColumnIsShownAgain()
    {
        FIXGRIDListBinding<?> grid = grid();
        // The sequence 2;0 shows Gamma then Alpha, so Beta, at index 1, is the only hidden column.
        grid.setColumnsequence("2;0");
        ModelessPopup popup = open();
        GridColumnsEditor editor = (GridColumnsEditor) popup.getContent();
        assertEquals(1, editor.getLefts().getItems().size());
        assertEquals("Beta", editor.getLefts().getItems().get(0).getText());
        editor.getLefts().selectItem(0);
        session.invoke(editor.pbx("onRight"));
        session.invoke(editor.pbx("onApply"));
        // A column shown again is appended at the end, which gives 2;0;1, and applying closes the
        // popup.
        assertEquals("2;0;1", grid.getColumnsequence());
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void columnsMoveHideAndGoBackToDefault()
    {
        FIXGRIDListBinding<?> grid = grid();
        ModelessPopup popup = open();
        GridColumnsEditor editor = (GridColumnsEditor) popup.getContent();
        assertEquals(3, editor.getRights().getItems().size());
        // the last column moves one step to the front ("down"), the first is hidden
        editor.getRights().selectItem(2);
        editor.onUp(null);
        editor.onDown(null);
        // Row 0 is Alpha at this point, so hiding it leaves 2;1 as the applied sequence.
        editor.getRights().selectItem(0);
        editor.onLeft(null);
        editor.onApply(null);
        assertEquals("2;1", grid.getColumnsequence());
        popup = open();
        ((GridColumnsEditor) popup.getContent()).onBackToDefault(null);
        // Back to default restores every column in index order.
        assertEquals("0;1;2", grid.getColumnsequence());
        // groups: missing ids of the sequence are filled up behind their group
        assertEquals(List.of(1, 0, 2), editor.createFilledUpColumnSequence(3, new String[] { "A", "B", "A" }, "1;0"));
    }
}
