/*
 * Drives two selection page beans through a headless session as a page would, by reading, writing
 * and invoking expression strings. The first is the combo box that selects arbitrary objects from
 * a list. The second is the tile selection that shows valid values as clickable tiles. Values
 * reach the combo box through IValueDelegation holders, and the tile selection gets its values and
 * current value through its junit_ methods. After each interaction the test inspects the holder's
 * field or the rendered items.
 */
package org.daltenia.ccaddons.pbc.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.junit.jupiter.api.Test;

class ComboTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Minimal value binding whose field the test reads and sets directly to see what the bean
     * stored and to change it behind the bean's back.
     */
    static class Holder<T> implements IValueDelegation<T>
    {
        T value;

        Holder(T value)
        {
            this.value = value;
        }

        public T getValue()
        {
            return value;
        }

        public void setValue(T v)
        {
            value = v;
        }
    }

    /**
     * List entry that supplies its own text, comment and image, so the test can check that a valid
     * value built from such an object carries that text and comment.
     */
    static class Fruit implements IComboObjectInfoProvider
    {
        public String getText()
        {
            return "Cherry";
        }

        public String getValueComment()
        {
            return "red";
        }

        public String getImage()
        {
            return "cherry.png";
        }
    }

    @Test
    void comboBoxWithObjectsSelectsObjectsByIndex()
    {
        Fruit cherry = new Fruit();
        Holder<Object> value = new Holder<Object>(null);
        CCComboBoxWithObjects combo = (CCComboBoxWithObjects) session.get("#{d.CCComboBoxWithObjects}");
        // Plain attributes go in the first map and bindings in the second; the values list mixes
        // two strings with one provider object at index 2.
        combo.initializePageBean(Map.of("width", "200"), Map.of("valueslist", new Holder<Object>(List.of("a", "b", cherry)), "value", value));
        combo.onBeforeRendering();
        // the inner combo box binds value and valid values by index, and the tag's other attributes
        ROWDYNAMICCONTENTBinding.ComponentNode node = combo.getDynContent().getContentNodes().get(0);
        // The inner combo box is bound to the integer index property, not to the object itself,
        // while the width attribute is passed through unchanged.
        assertEquals("#{d.CCComboBoxWithObjects.valueInt}", node.getAttribute("value"));
        assertEquals("200", node.getAttributeValue("width"));
        Iterator<ValidValuesBinding.ValidValue> vvs = ((ValidValuesBinding) session.get("#{d.CCComboBoxWithObjects.validValues}")).getValidValues();
        assertEquals("a", vvs.next().getText());
        vvs.next();
        ValidValuesBinding.ValidValue third = vvs.next();
        // Valid value keys are list positions as strings, so cherry at position 2 gets key "2" and
        // shows its own text and comment.
        assertEquals("2", third.getValue());
        assertEquals("Cherry", third.getText());
        assertEquals("red", third.getValuecomment());

        // Writing index "1" stores the list element at that position, "b", in the holder; reading
        // maps the held object back to its position, so cherry gives 2.
        session.set("#{d.CCComboBoxWithObjects.valueInt}", "1");
        assertEquals("b", value.value);
        value.value = cherry;
        assertEquals(2, session.get("#{d.CCComboBoxWithObjects.valueInt}"));
        // A null index is passed through as a null value in the holder.
        session.set("#{d.CCComboBoxWithObjects.valueInt}", null);
        assertNull(value.value);
    }

    @Test
    void tileSelectionShowsValidValuesAsTiles()
    {
        // The tile selection is fed directly through its junit_ methods instead of a page binding.
        CCTileSelection tiles = (CCTileSelection) session.get("#{d.CCTileSelection}");
        ValidValuesBinding vvb = new ValidValuesBinding();
        vvb.addValidValue("a", "A");
        vvb.addValidValue("b", "B");
        tiles.junit_passValidValuesBinding(vvb);
        tiles.junit_passValue("b");
        tiles.onBeforeRendering();
        assertEquals(2, tiles.getItems().size());
        // Only the tile of the current value, "b" at position 1, has a background; null means the
        // tile is not highlighted.
        assertNull(session.get("#{d.CCTileSelection.items[0].boxBackground}"));
        assertNotNull(session.get("#{d.CCTileSelection.items[1].boxBackground}"));
        // Clicking the first tile makes it the selected one.
        session.invoke("#{d.CCTileSelection.items[0].onBoxAction}");
        assertNotNull(session.get("#{d.CCTileSelection.items[0].boxBackground}"));
        // another list is shown at the next rendering
        ValidValuesBinding other = new ValidValuesBinding();
        other.addValidValue("a", "A");
        other.addValidValue("b", "B");
        other.addValidValue("c", "C");
        tiles.junit_passValidValuesBinding(other);
        tiles.onBeforeRendering();
        assertEquals(3, tiles.getItems().size());
        // An Integer key is accepted next to the string keys, and onBeforeRendering is called
        // again so the fourth tile exists before it is clicked.
        other.addValidValue(Integer.valueOf(7), "Seven");
        tiles.onBeforeRendering();
        session.invoke("#{d.CCTileSelection.items[3].onBoxAction}");
        assertNotNull(session.get("#{d.CCTileSelection.items[3].boxBackground}"));
        // disabled: no click event, a click changes nothing
        tiles.initializePageBean(Map.of("enabled", "false"), null);
        assertNull(session.get("#{d.CCTileSelection.boxInvokeEvent}"));
        session.invoke("#{d.CCTileSelection.items[1].onBoxAction}");
        assertNull(session.get("#{d.CCTileSelection.items[1].boxBackground}"));
    }
}
