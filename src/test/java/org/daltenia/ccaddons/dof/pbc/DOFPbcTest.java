/*
 * Tests that drive the DOF editing screens through a headless session: the detail editor, the
 * layout export popup, the list editor, the column filter popup, the filter form and saved
 * filters. Each test builds an object type and objects with the statically imported helpers or
 * typeABC. It then gets or prepares a page bean, fires its action methods directly or through
 * session expressions, and checks the grid items, the session messages and the popups. The
 * saved-filter test also sets a stream store folder and a current user, and resets the folder at
 * the end.
 */
package org.daltenia.ccaddons.dof.pbc;

import static org.daltenia.ccaddons.dof.DOFTestTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;
import org.daltenia.ccaddons.dof.util.DOFObjectListPersistor;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class DOFPbcTest
{
    /**
     * JUnit Jupiter creates a new instance per test method by default, so each test gets its own
     * session; the messages and popups asserted below are collected there.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Builds a type whose three string properties come in the order a, b, c; the drop test expects
     * exactly this starting order.
     */
    static DOFObjectType typeABC(String id)
    {
        DOFObjectType t = new DOFObjectType();
        t.setId(id);
        for (String p : new String[] { "a", "b", "c" })
            t.getProperties().add(property(p, DOFENUMDataClass.STRING));
        return t;
    }

    /**
     * Returns the most recently opened popup, or null when none is open; callers cast its content
     * to the bean they expect.
     */
    static BasePopup lastPopup(HeadlessSession s)
    {
        List<Object> popups = s.getPopups();
        return popups.isEmpty() ? null : (BasePopup) popups.get(popups.size() - 1);
    }

    /** A drop on a field reorders the detail layout; OK with a missing mandatory value keeps the editor open. */
    @Test
    void detailEditorSequenceAndMandatory()
    {
        DOFObjectType t = typeABC("ABC11");
        // Marks a as mandatory and gives it the empty string, so the first OK below must be
        // rejected.
        t.findPropertyType("a").setMandatory(true);
        DOFObject o = object(t, "a", "");
        DOFObjectListPersistor p = persistor(t);
        final List<String> calls = new ArrayList<String>();
        // The listener only records takenOver, so calls shows whether OK got past validation.
        DOFObjectEditorUI ed = DOFUtil.createDetailEditorUI(o, new DOFObjectEditorUI.IListener()
        {
            public void reactOnTakenOver()
            {
                calls.add("takenOver");
            }

            public void reactOnCancel()
            {
            }
        }, p);

        // Drops the field a onto field c, passing the coordinates 50, 80 as they stand; the
        // expected sequence b, c, a shows that a moved behind c.
        ed.getInstanceUI().getPuis().get("c").onConfigureAction(new BaseActionEventDrop(null, "DOFPROPERTY:a", 50, 80));
        assertEquals(Arrays.asList("b", "c", "a"), t.getDetailRendering().readSequence());

        // With a still empty, OK leaves the listener uncalled, adds the mandatory error message
        // and stores nothing in the persistor.
        ed.onOKAction(null);
        assertTrue(calls.isEmpty());
        assertTrue(session.getMessages().contains("ERROR: Mandatory fields were not input yet"), session.getMessages().toString());
        assertTrue(p.getObjects().isEmpty());

        // Once a has a value, OK calls reactOnTakenOver exactly once, stores the very object in
        // the persistor and leaves it not dirty.
        o.setPropertyValue("a", "x");
        ed.onOKAction(null);
        assertEquals(List.of("takenOver"), calls);
        assertEquals(List.of(o), p.getObjects());
        assertFalse(o.isDirty());

        // a row line inside a foldable block stays in that block
        t.getDetailRendering().defineSequence(Arrays.asList("@foldable_begin@", "a", "@rowline@", "b", "@foldable_end@", "c"));
        // The first content node holds two subnodes, which the assertion takes as a and b staying
        // inside the foldable block, split by the row line.
        assertEquals(2, DOFUtil.createDetailUI(o).getContent().getContentNodes().get(0).getSubNodes().size());
    }

    /** The layout export popup points the page's bindings at the given root expression. */
    @Test
    void layoutExportRewritesRoot()
    {
        INTExportPageXML export = (INTExportPageXML) session.get("#{d.INTExportPageXML}");
        // The first update still uses the example root, so the XML stays unchanged and an error
        // message is added last.
        export.prepare("<x v='#{PB.value}'/>", null);
        session.invoke("#{d.INTExportPageXML.onUpdateLayoutXML}");
        assertEquals("<x v='#{PB.value}'/>", export.getLayoutXML());
        assertEquals("ERROR: The root expression #{d.xxx} is just an example. Please use the root expression of your page bean!",
                     session.getMessages().get(session.getMessages().size() - 1));
        // After a real root is set, the #{PB prefix in each binding becomes the root, so
        // #{PB.value} turns into #{d.MyBean.value}.
        session.set("#{d.INTExportPageXML.rootExpression}", "#{d.MyBean}");
        session.invoke("#{d.INTExportPageXML.onUpdateLayoutXML}");
        assertEquals("<x v='#{d.MyBean.value}'/>", session.get("#{d.INTExportPageXML.layoutXML}"));
    }

    /** A query that returns only a part of its matches tells how many there are. */
    @Test
    void listEditorReportsPartialResult()
    {
        final DOFObjectType t = typeT();
        // Persistor whose query returns 200 objects but reports 5000 matches; the editor shows the
        // 200 and explains the gap in its message area.
        IDOFObjectPersistor partial = new DOFObjectListPersistor(t)
        {
            public QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter)
            {
                List<DOFObject> objects = new ArrayList<DOFObject>();
                for (int i = 0; i < 200; i++)
                    objects.add(object(t, "id", i));
                return new QueryResult(objects, 5000);
            }
        };
        DOFObjectListEditorUI ed = (DOFObjectListEditorUI) session.get("#{d.DOFObjectListEditorUI}");
        ed.prepare(t, null, new ModeList(), partial, null);
        assertEquals(200, ed.getListUI().getGrid().getItems().size());
        assertTrue(ed.getMessageAreaVisible());
        assertEquals("Found 5000 items in the database. Only 200 items are displayed.\nPlease add some filter criteria.", ed.getMessageAreaText());
    }

    /** The column filter popup offers the distinct values and applies the chosen one. */
    @Test
    void columnFilterPopupAppliesValue()
    {
        DOFObjectType t = typeT();
        // The objects go in as 3, 1, 2; the popup's value lines come out as 1, 2, 3, so the
        // distinct values are offered sorted.
        DOFObjectListPersistor p = persistor(t, object(t, "id", 3), object(t, "id", 1), object(t, "id", 2));
        DOFObjectListEditorUI ed = (DOFObjectListEditorUI) session.get("#{d.DOFObjectListEditorUI}");
        ed.prepare(t, null, new ModeList(), p, null);
        // prepared again with the same type: the column filters still work on the list's filter
        ed.prepare(t, null, new ModeList(), p, null);
        DOFFilterComboUI combo = ed.getListUI().getFilterBeans().get("id");
        combo.onOpenFilterAction(null);

        DOFFilterPropertyAreaUI area = (DOFFilterPropertyAreaUI) lastPopup(session).getContent();
        List<Object> values = new ArrayList<Object>();
        for (DOFFilterPropertyAreaUI.ValueLinesItem vli : area.getValueLines())
            values.add(vli.getValue());
        assertEquals(List.of(1, 2, 3), values);
        // Index 1 selects the value 2; applying it must leave a single equals item on id, one grid
        // row and the combo text "2".
        area.getValueLines().get(1).setSelected(true);
        area.onApplyAction(null);

        List<IDOFObjectFilterItem> items = ed.getFilter().getFilterItems(t.findPropertyType("id"));
        assertEquals(1, items.size());
        assertEquals(2, ((DOFObjectFilterItemEquals) items.get(0)).getValue());
        assertEquals(1, ed.getListUI().getGrid().getItems().size());
        assertEquals("2", combo.getFilterText());
        // The popup whose content is the area must be closed after apply.
        assertFalse(session.getPopups().contains(lastPopup(session)) && lastPopup(session).getContent() == area);
    }

    /** The filter form shows one editor per filter item (like for text, from-to for numbers). */
    @Test
    void filterFormCreatesItemEditors()
    {
        // The filter for typeT holds two items, from-to on the number property id and like on the
        // text property name, so two editors are expected.
        DOFObjectFilter filter = DOFUtil.createObjectFilter(typeT());
        DOFObjectFilterUI ui = (DOFObjectFilterUI) session.get("#{d.DOFObjectFilterUI}");
        ui.prepare(filter, null);
        Set<Class<?>> classes = new HashSet<Class<?>>();
        for (Object pb : ui.getFilterItemPageBeans())
            classes.add(pb.getClass());
        assertEquals(2, ui.getFilterItemPageBeans().size());
        assertEquals(Set.of(DOFFilterItemFromToUI.class, DOFFilterItemLikeUI.class), classes);

        // the like editor writes into the filter's item
        DOFFilterItemLikeUI likeUI = null;
        for (Object pb : ui.getFilterItemPageBeans())
            if (pb instanceof DOFFilterItemLikeUI)
                likeUI = (DOFFilterItemLikeUI) pb;
        // Setting the editor's value must show up in the filter's like item, so the editor and the
        // filter share that item.
        likeUI.setValue("ab");
        DOFPropertyType name = filter.getObjectType().findPropertyType("name");
        assertEquals("ab", ((DOFObjectFilterItemLike) filter.getFilterItems(name).get(0)).getValue());
        assertTrue(filter.getFilterItems(filter.getObjectType().findPropertyType("id")).get(0) instanceof DOFObjectFilterItemFromTo);
        // preparing again replaces the editors, so index 0 binds to the new filter's editor
        ui.prepare(DOFUtil.createObjectFilter(typeT()), null);
        assertEquals(2, ui.getFilterItemPageBeans().size());
    }

    /** A filter saved through the filter management popup is offered in the menu and applied again. */
    @Test
    void savedFilterIsAppliedAgain(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir)
    {
        // Saved filters go to the stream store folder, pointed here at the temporary folder; the
        // finally block clears the property so later tests don't inherit it.
        System.setProperty(org.daltenia.jsfserver.streamstore.StreamStore.DIR_PROPERTY, dir.toString());
        try
        {
            // Filters saved under this user appear in getUserFilterNames.
            org.daltenia.jsfserver.util.useraccess.UserAccessMgr.setCurrentUser("u1");
            DOFObjectType t = typeT();
            t.setId("T_saved");
            DOFObjectListEditorUI ed = (DOFObjectListEditorUI) session.get("#{d.DOFObjectListEditorUI}");
            ed.prepare(t, null, new ModeList(), persistor(t, object(t, "id", 1, "name", "ab"), object(t, "id", 2, "name", "cd")), null);
            // Only a lower bound of 2 is set, so of ids 1 and 2 just the second object passes once
            // the saved filter is applied.
            DOFObjectFilterItemFromTo ft = new DOFObjectFilterItemFromTo(t.findPropertyType("id"));
            ft.setFrom(2);
            ed.getFilter().addPropertyFilterItem(ft.getPropertyType(), ft);

            ed.onFilterSaveAction(null);
            DOFFilterMgmt mgmt = (DOFFilterMgmt) lastPopup(session).getContent();
            mgmt.setFilterName("from two");
            mgmt.onSaveAction(null);
            assertEquals(List.of("from two"), mgmt.getUserFilterNames());
            // The menu entry's reference is "MY:" plus the saved name; the same string is sent
            // back as the select event at the apply step below.
            assertEquals("MY:from two", ed.getDynamicMenuContent().getContentNodes().get(0).getAttribute("reference"));

            // Clearing first brings both rows back, so the single row after apply proves that the
            // saved filter was applied again.
            ed.onFilterClearAction(null);
            assertEquals(2, ed.getListUI().getGrid().getItems().size());
            ed.onApplyFilterAction(new org.daltenia.jsfserver.elements.BaseActionEvent(null, "select", "MY:from two"));
            assertEquals(1, ed.getListUI().getGrid().getItems().size());
            assertEquals(2, ed.getListUI().getGrid().getItems().get(0).getInstance().getPropertyValue("id"));
        }
        finally
        {
            System.clearProperty(org.daltenia.jsfserver.streamstore.StreamStore.DIR_PROPERTY);
        }
    }
}
