/*
 * Checks the dynamic object model: filter items and their matching rules, in-memory filtering in
 * the list editor, validation of mandatory and key properties, and conversion and formatting of
 * values by data class. The list editor test drives the UI through a HeadlessSession by
 * expressions such as #{d.DOFObjectListEditorUI}, as a page would. The other tests call the model
 * and utility classes directly, with types and objects taken from DOFTestTypes.
 */
package org.daltenia.ccaddons.dof;

import static org.daltenia.ccaddons.dof.DOFTestTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Arrays;

import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;
import org.daltenia.ccaddons.dof.util.DOFFilterUtil;
import org.daltenia.ccaddons.dof.util.DOFProcessing;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class DOFModelTest
{
    /**
     * JUnit creates a new test instance per test method by default, so each test gets its own
     * headless session and its own beans.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /** The list editor filters the objects of its persistor in memory. */
    @Test
    void listEditorFiltersInMemory()
    {
        DOFObjectType t = typeT();
        DOFObjectListEditorUI ed = (DOFObjectListEditorUI) session.get("#{d.DOFObjectListEditorUI}");
        // The persistor holds two objects, id 5 "xaby" and id 6 "ab"; before any filter is set,
        // both are listed.
        ed.prepare(t, null, new ModeList(), persistor(t, object(t, "id", 5, "name", "xaby"), object(t, "id", 6, "name", "ab")), null);
        assertEquals(2, ed.getListUI().getGrid().getItems().size());

        // The id range 1..5 keeps id 5 and drops id 6.
        DOFObjectFilterItemFromTo ft = new DOFObjectFilterItemFromTo(t.findPropertyType("id"));
        ft.setFrom(1);
        ft.setTo(5);
        ed.getFilter().addPropertyFilterItem(t.findPropertyType("id"), ft);
        DOFObjectFilterItemLike like = new DOFObjectFilterItemLike(t.findPropertyType("name"));
        like.setValue("ab");
        // The name item "ab" alone would keep both "xaby" and "ab", so the single remaining row
        // shows that both items must hold.
        ed.getFilter().addPropertyFilterItem(t.findPropertyType("name"), like);
        // The filter items added above take effect through this action, which is invoked by
        // expression like a page button.
        session.invoke("#{d.DOFObjectListEditorUI.onFilterReapply}");

        assertEquals(1, ed.getListUI().getGrid().getItems().size());
        assertEquals(5, ed.getListUI().getGrid().getItems().get(0).getInstance().getPropertyValue("id"));
    }

    @Test
    void filterItemRules()
    {
        DOFPropertyType n = property("n", DOFENUMDataClass.INTEGER);
        DOFObjectFilterItemFromTo ft = new DOFObjectFilterItemFromTo(n);
        ft.setFrom(1);
        ft.setTo(5);
        // The upper bound is inclusive: 5 matches the range 1..5 and 6 does not.
        assertTrue(ft.checkIfValueMatches(5));
        assertFalse(ft.checkIfValueMatches(6));
        ft = new DOFObjectFilterItemFromTo(n);
        // From five imported entries the expected bounds are "a" and "b". The leading null and
        // empty string do not become bounds, and "c" is not used.
        ft.importValues(new Object[] { null, "", "a", "b", "c" });
        assertEquals("a", ft.getFrom());
        assertEquals("b", ft.getTo());
        ft = new DOFObjectFilterItemFromTo(n);
        ft.importValues(new Object[] { null, 5 });
        // With only 5 given after a null, 6 is still expected to fall outside.
        assertFalse(ft.checkIfValueMatches(6));

        DOFObjectFilterItemLike like = new DOFObjectFilterItemLike(property("s", DOFENUMDataClass.STRING));
        like.setValue("ab");
        // LIKE matches the value anywhere in the text: "ab" occurs inside "xaby" but not inside
        // "xby".
        assertTrue(like.checkIfValueMatches("xaby"));
        assertFalse(like.checkIfValueMatches("xby"));

        // A DATE property offers four filter kinds, compared in this order, so a change in their
        // order changes the outcome.
        assertEquals(Arrays.asList(DOFObjectFilterItemEquals.class, DOFObjectFilterItemFromTo.class, DOFObjectFilterItemEqualsToday.class,
                                   DOFObjectFilterItemFromToToday.class),
                     Arrays.asList(DOFFilterUtil.getFilterTypesForPropertyType(property("d", DOFENUMDataClass.DATE))));
    }

    /** Validation marks missing mandatory values; keys of stored objects are locked. */
    @Test
    void validationOfMandatoryAndKey()
    {
        DOFObjectType t = typeT();
        // Marking name as mandatory on the type applies to objects of that type that are validated
        // afterwards.
        t.findPropertyType("name").setMandatory(true);
        // name is empty, so the mandatory check fails; object() has cleared the dirty state, and
        // the object is not new.
        DOFObject o = object(t, "id", 1, "name", "");
        DOFProcessing.validate(o);
        assertFalse(o.getStatus().isValid());
        assertEquals("Mandatory fields were not input yet", o.getStatus().getInvalidText());
        assertFalse(o.getStatus().getPropertyStatus("name").isValid());
        assertTrue(o.getStatus().getPropertyStatus("name").isManadatory());
        // The key id of an object that is not new is locked for editing.
        assertFalse(o.getStatus().getPropertyStatus("id").isEnabled());

        // Once marked as new, the object's key becomes editable again, and a non-empty name makes
        // the object valid.
        o.setNew(true);
        o.setPropertyValue("name", "x");
        DOFProcessing.validate(o);
        assertTrue(o.getStatus().isValid());
        assertTrue(o.getStatus().getPropertyStatus("id").isEnabled());
    }

    /** Values are converted and formatted by data class. */
    @Test
    void valueConversionAndFormat()
    {
        // Worked example: the newline becomes a space, <br> becomes a newline and the <b> tags are
        // dropped, giving "a x\ny".
        assertEquals("a x\ny", DOFValueUtil.removeAllHtmlTags("a\n<b>x</b><br>y"));
        DOFValueUtil.FormatForPropertyResponse f = DOFValueUtil.getFormatForProperty(property("b", DOFENUMDataClass.BIGDECIMAL));
        // BIGDECIMAL gets format bigdecimal, mask dec2, right alignment and no time zone.
        assertEquals(Arrays.asList("bigdecimal", "dec2", "right", null), Arrays.asList(f.format, f.formatMask, f.align, f.timeZone));
        assertEquals(new BigDecimal("1.5"), DOFValueUtil.toObject(property("b", DOFENUMDataClass.BIGDECIMAL), "1.5"));
        // "1.5" parses to BigDecimal 1.5 and is shown with the two decimals of dec2 as "1.50".
        assertEquals("1.50", DOFValueUtil.toDisplayString(property("b", DOFENUMDataClass.BIGDECIMAL), new BigDecimal("1.5")));
    }
}
