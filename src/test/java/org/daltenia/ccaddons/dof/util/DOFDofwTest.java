/*
 * Checks a list editor backed by the entity layer. E7 maps to table E7, its type is switched to
 * DOFDofwPersistor, and the editor's filter items become a query. The test fixes the rule that
 * several items on one property are ORed while different properties are ANDed, and that an item
 * with no value adds nothing.
 */
package org.daltenia.ccaddons.dof.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFDofwPersistor;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListUI;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class DOFDofwTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Properties id, a and b line up with the columns ID, A and B of the table created below.
     */
    public static class E7 implements java.io.Serializable
    {
        int id;
        String a;
        String b;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getA()
        {
            return a;
        }

        public void setA(String a)
        {
            this.a = a;
        }

        public String getB()
        {
            return b;
        }

        public void setB(String b)
        {
            this.b = b;
        }
    }

    /** A list editor over an entity class queries through the entity layer: items of one property OR, properties AND. */
    @Test
    void entityListEditorFilters() throws Exception
    {
        // Schema and four rows in the named in-memory database ccee, which the entity layer is
        // expected to read.
        try (Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:ccee", "SA", ""); Statement st = con.createStatement())
        {
            st.execute("CREATE TABLE E7(ID INT PRIMARY KEY, A VARCHAR(10), B VARCHAR(10))");
            st.execute("INSERT INTO E7 VALUES(1,'x','z'),(2,'y','z'),(3,'x','w'),(4,'q','z')");
        }
        DOFObjectType t = DOFBeanUtil.getObjectType(E7.class);
        // The persistor class name is set on the bean type before the editor is created, so the
        // editor loads through the entity layer.
        t.setClassNamePersistor(DOFDofwPersistor.class.getName());
        DOFObjectListEditorUI ed = DOFDofwUtil.instance().createListEditor(E7.class);
        // With no filter, all four rows are listed.
        assertEquals(4, ed.getListUI().getGrid().getItems().size());

        // Three Equals items: a = x, a = y and b = z.
        for (String[] f : new String[][] { { "a", "x" }, { "a", "y" }, { "b", "z" } })
        {
            DOFObjectFilterItemEquals eq = new DOFObjectFilterItemEquals(t.findPropertyType(f[0]));
            eq.setValue(f[1]);
            ed.getFilter().addPropertyFilterItem(eq.getPropertyType(), eq);
        }
        // This LIKE item on b has no value, so it leaves b at b = z.
        ed.getFilter().addPropertyFilterItem(t.findPropertyType("b"), new DOFObjectFilterItemLike(t.findPropertyType("b")));
        ed.onFilterReapply(null);

        List<Object> ids = new ArrayList<Object>();
        for (DOFObjectListUI.GridItem gi : ed.getListUI().getGrid().getItems())
            ids.add(gi.getInstance().getPropertyValue("id"));
        // Worked through: (a = x OR a = y) AND b = z keeps row 1 (x, z) and row 2 (y, z). Row 3
        // fails on b and row 4 fails on a.
        assertEquals(List.of(1, 2), ids);
    }
}
