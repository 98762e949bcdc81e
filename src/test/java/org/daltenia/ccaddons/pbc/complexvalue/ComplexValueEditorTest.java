/*
 * Tests the name/value pair editor, whose grid rows and a single encoded string value are kept in
 * step. Row actions rewrite the string through the bound delegation. A changed string rebuilds the
 * rows at the next rendering. ValueManager's encode and decode helpers serve as the reference for
 * the string format.
 */
package org.daltenia.ccaddons.pbc.complexvalue;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.util.valuemgmt.ValueManager;
import org.junit.jupiter.api.Test;

class ComplexValueEditorTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    /**
     * A one-element array lets the anonymous delegation write into it and the test read back what
     * the editor stored.
     */
    String[] value = { null };

    CCComplexValueEditor editor()
    {
        CCComplexValueEditor e = (CCComplexValueEditor) session.get("#{d.CCComplexValueEditor}");
        e.initializePageBean(null, Map.of("value", new IValueDelegation<String>()
        {
            public String getValue()
            {
                return value[0];
            }

            public void setValue(String v)
            {
                value[0] = v;
            }
        }));
        return e;
    }

    @Test
    void pairsStayInStepWithTheValue()
    {
        CCComplexValueEditor e = editor();
        session.invoke("#{d.CCComplexValueEditor.onAddItemAction}");
        session.invoke("#{d.CCComplexValueEditor.onAddItemAction}");
        assertEquals(2, e.getGrid().getItems().size());
        // Two added rows encode as two empty pairs, so blank rows are kept in the value.
        assertEquals(ValueManager.encodeComplexValue(List.of(new ValueManager.NameValue("", ""), new ValueManager.NameValue("", "")), true), value[0]);
        session.set("#{d.CCComplexValueEditor.grid.items[0].valueFrom}", "a");
        session.set("#{d.CCComplexValueEditor.grid.items[0].valueTo}", "1");
        assertEquals("a", ValueManager.decodeComplexValueIntoList(value[0]).get(0).name);
        // Removing the blank second row leaves only a mapped to 1 in the decoded map.
        session.invoke("#{d.CCComplexValueEditor.grid.items[1].onRemoveAction}");
        assertEquals(Map.of("a", "1"), ValueManager.decodeComplexValue(value[0]));
    }

    @Test
    void aChangedValueRebuildsTheRows()
    {
        CCComplexValueEditor e = editor();
        value[0] = "x:1;y:2";
        e.onBeforeRendering();
        assertEquals(2, e.getGrid().getItems().size());
        assertEquals("y", e.getGrid().getItems().get(1).getValueFrom());
        // A column sequence of 0;1;2 shows all three grid columns in their default order.
        assertEquals("0;1;2", e.getGrid().getColumnsequence());
        e.getGrid().getItems().get(0).setValueTo("9");
        // Row 0 was edited without writing the value, so this checks that rows are rebuilt only
        // when the string itself has changed.
        e.onBeforeRendering();
        assertEquals("9", e.getGrid().getItems().get(0).getValueTo(), "an unchanged value keeps the edited rows");
    }
}
