/*
 * Checks that plain Java beans can be handled as dynamic objects. It covers the object type
 * derived from a bean class, conversion from bean to DOFObject and back including a Timestamp and
 * a nested list, and a list editor working directly on a bean list. P is a flat bean with a String
 * and an int; N carries a Timestamp and a list of N, named to the bean layer through
 * DOFBeanListProperties.
 */
package org.daltenia.ccaddons.dof.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class DOFBeanUtilTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Public no-argument constructor and getter/setter pairs; the tests expect properties name and
     * age from them, and expect createPojo to rebuild a P.
     */
    public static class P implements Serializable
    {
        String name;
        int age;

        public P()
        {
        }

        /**
         * Used by the tests for short setup.
         */
        P(String name, int age)
        {
            this.name = name;
            this.age = age;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getAge()
        {
            return age;
        }

        public void setAge(int age)
        {
            this.age = age;
        }
    }

    /**
     * names = "children" marks the list-typed property, and the round trip below expects the child
     * list to be kept.
     */
    @DOFBeanListProperties(names = "children")
    public static class N implements Serializable
    {
        java.sql.Timestamp at;
        List<N> children = new ArrayList<N>();

        public java.sql.Timestamp getAt()
        {
            return at;
        }

        public void setAt(java.sql.Timestamp at)
        {
            this.at = at;
        }

        public List<N> getChildren()
        {
            return children;
        }

        public void setChildren(List<N> children)
        {
            this.children = children;
        }
    }

    /** A list editor over beans; an edit confirmed in the detail popup reaches the bean, an added row shows its values, the text search keeps the rows with its words. */
    @Test
    void beanListEditorEditsTheBean()
    {
        List<P> pojos = new ArrayList<P>();
        pojos.add(new P("ann", 30));
        // The editor works on this very list, so edits are later read back from pojos.
        DOFObjectListEditorUI ed = DOFBeanUtil.createListEditor(P.class, pojos);
        // Executing the first row opens its detail popup.
        ed.getListUI().getGrid().getItems().get(0).onRowExecute();

        DOFObjectEditorUI detail = ed.getDetailUI();
        assertNotNull(detail);
        detail.getInstance().setPropertyValue("name", "bob");
        // OK closes the detail and writes name bob into the bean; age 30 stays because it was not
        // edited.
        detail.onOKAction(null);

        assertNull(ed.getDetailUI());
        assertEquals("bob", pojos.get(0).getName());
        assertEquals(30, pojos.get(0).getAge());

        // Add opens an empty detail; confirming it adds a second row.
        ed.onAddAction(null);
        ed.getDetailUI().getInstance().setPropertyValue("name", "cy");
        ed.getDetailUI().onOKAction(null);
        assertEquals("cy", ed.getListUI().getGrid().getItems().get(1).getInstance().getPropertyValue("name"));

        // The text search looks only at properties marked for it. The test expects this mark, set
        // on the type returned by getObjectType, to reach the open editor.
        DOFBeanUtil.getObjectType(P.class).findPropertyType("name").setTextFilter(true);
        // The search text "o b" has two words: bob contains both and cy contains neither, so one
        // row stays.
        ed.getListUI().setAllTextFilter("o b");
        ed.getListUI().onAllTextFilterAction(null);
        assertEquals(1, ed.getListUI().getGrid().getItems().size());
        assertEquals("bob", ed.getListUI().getGrid().getItems().get(0).getInstance().getPropertyValue("name"));
    }

    @Test
    void beanTypeAndRoundTrip()
    {
        DOFObjectType t = DOFBeanUtil.getObjectType(P.class);
        // A type derived from a class is flagged as a bean type; String maps to STRING and int to
        // INTEGER.
        assertTrue(t.getIsBean());
        assertEquals(DOFENUMDataClass.STRING, t.findPropertyType("name").readDataClass());
        assertEquals(DOFENUMDataClass.INTEGER, t.findPropertyType("age").readDataClass());

        DOFObject o = DOFBeanUtil.createFromPojo(new P("x", 7));
        assertEquals("x", o.getPropertyValue("name"));
        // createPojo builds a new P from the object's values.
        P p = (P) DOFBeanUtil.createPojo(o);
        assertEquals("x", p.getName());
        assertEquals(7, p.getAge());

        N n = new N();
        n.setAt(new java.sql.Timestamp(1000));
        n.getChildren().add(new N());
        // Round trip of N: the Timestamp keeps its 1000 ms and the single child survives through
        // the list property.
        N copy = (N) DOFBeanUtil.createPojo(DOFBeanUtil.createFromPojo(n));
        assertEquals(1000, copy.getAt().getTime());
        assertEquals(1, copy.getChildren().size());
    }
}
