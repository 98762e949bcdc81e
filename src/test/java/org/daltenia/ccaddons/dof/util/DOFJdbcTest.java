/*
 * Checks the JDBC side of the dof layer against one in-memory HSQLDB database. It covers a table
 * list editor with add, filter, edit and remove, a query list editor, the tenant condition of
 * DOFJdbcPersistorWithTenant, and valid values read by an SQL query. The static helpers sql and
 * rows use the database directly, to create tables and to check what the UI wrote. Each test calls
 * DOFJdbcUtil.initialize before asking DOFJdbcUtil.instance() for an editor.
 */
package org.daltenia.ccaddons.dof.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.DOFTestTypes;
import org.daltenia.ccaddons.dof.pbc.DOFObjectEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.useraccess.TenantAccessMgr;
import org.junit.jupiter.api.Test;

class DOFJdbcTest
{
    /**
     * All tests share this database, so each creates its own table (T5, T6, T8) and no CREATE
     * meets a table of the same name left by another test.
     */
    static final String URL = "jdbc:hsqldb:mem:dofjdbc";

    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Runs the statements in order on a new connection that is closed afterwards; a failing
     * statement stops the rest and fails the test.
     */
    static void sql(String... statements) throws Exception
    {
        try (Connection con = DriverManager.getConnection(URL, "SA", ""); Statement st = con.createStatement())
        {
            for (String s : statements)
                st.execute(s);
        }
    }

    /**
     * Returns rows as "ID NAME" strings sorted by ID, so the expected lists do not depend on
     * insert order.
     */
    static List<String> rows(String table) throws Exception
    {
        List<String> result = new ArrayList<String>();
        try (Connection con = DriverManager.getConnection(URL, "SA", ""); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT ID, NAME FROM " + table + " ORDER BY ID"))
        {
            while (rs.next())
                result.add(rs.getInt(1) + " " + rs.getString(2));
        }
        return result;
    }

    /** A table list editor creates a row through its detail popup, filters by LIKE, edits and removes a row by its key. */
    @Test
    void tableListEditorSavesAndFilters() throws Exception
    {
        // Row 2 exists before the editor opens; the row added through the UI gets key 1.
        sql("CREATE TABLE T5(ID INT PRIMARY KEY, NAME VARCHAR(20))", "INSERT INTO T5 VALUES(2,'xyz')");
        // Runs before instance() so that the editor can connect.
        DOFJdbcUtil.initialize("org.hsqldb.jdbcDriver", URL, "SA", "");
        DOFObjectListEditorUI ed = DOFJdbcUtil.instance().createListEditor("T5");
        assertEquals(1, ed.getListUI().getGrid().getItems().size());
        // The type read from table T5 names its properties after the columns, ID and NAME.
        assertNotNull(ed.getFilter().getObjectType().findPropertyType("ID", false));
        assertNotNull(ed.getFilter().getObjectType().findPropertyType("NAME", false));

        ed.onAddAction(null);
        DOFObjectEditorUI detail = ed.getDetailUI();
        detail.getInstance().setPropertyValue("ID", 1);
        detail.getInstance().setPropertyValue("NAME", "abc");
        // OK inserts the row, and the list then shows both rows.
        detail.onOKAction(null);
        assertEquals(2, ed.getListUI().getGrid().getItems().size());

        DOFObjectFilterItemLike like = new DOFObjectFilterItemLike(ed.getFilter().getObjectType().findPropertyType("NAME"));
        // LIKE "B" matches "abc" although the case differs, and does not match "xyz".
        like.setValue("B");
        ed.getFilter().addPropertyFilterItem(like.getPropertyType(), like);
        // an empty item (as a new filter form has) adds no condition
        ed.getFilter().addPropertyFilterItem(like.getPropertyType(), new DOFObjectFilterItemLike(like.getPropertyType()));
        // A FromTo item with no bounds adds no condition either.
        ed.getFilter().addPropertyFilterItem(ed.getFilter().getObjectType().findPropertyType("ID"),
                                             new DOFObjectFilterItemFromTo(ed.getFilter().getObjectType().findPropertyType("ID")));
        ed.onFilterReapply(null);
        assertEquals(1, ed.getListUI().getGrid().getItems().size());
        // Only row 1 with "abc" remains.
        assertEquals(1, ed.getListUI().getGrid().getItems().get(0).getInstance().getPropertyValue("ID"));

        // The edit through the detail updates the row with key 1 and leaves row 2 untouched.
        ed.getListUI().getGrid().getItems().get(0).onRowExecute();
        ed.getDetailUI().getInstance().setPropertyValue("NAME", "abd");
        ed.getDetailUI().onOKAction(null);
        assertEquals(List.of("1 abd", "2 xyz"), rows("T5"));
        // Remove works on the selected row and first asks in a YES/NO popup; the row is deleted
        // once Yes is chosen.
        ed.getListUI().getGrid().selectItem(0);
        ed.onRemoveAction(null);
        ((YESNOPopup) session.getPopups().get(0)).onYesAction(null);
        assertEquals(List.of("2 xyz"), rows("T5"));
    }

    /** A query based list editor shows the query's rows and keeps them when it refreshes. */
    @Test
    void queryListEditorKeepsItsRows() throws Exception
    {
        sql("CREATE TABLE T6(ID INT PRIMARY KEY, NAME VARCHAR(20))", "INSERT INTO T6 VALUES(1,'a')", "INSERT INTO T6 VALUES(2,'b')",
            "INSERT INTO T6 VALUES(3,'c')");
        DOFJdbcUtil.initialize("org.hsqldb.jdbcDriver", URL, "SA", "");
        // Q6 names the type built from the query; WHERE ID < 3 keeps rows 1 and 2 of the three.
        DOFObjectListEditorUI ed = DOFJdbcUtil.instance().createListEditor("Q6", "SELECT ID, NAME FROM T6 WHERE ID < 3", new ModeList());
        assertEquals(2, ed.getListUI().getGrid().getItems().size());
        // Reapplying runs the query again and still gives its two rows.
        ed.onFilterReapply(null);
        assertEquals(2, ed.getListUI().getGrid().getItems().size());
    }

    /** The tenant persistor restricts every query to the current tenant. */
    @Test
    void tenantConditionIsAdded()
    {
        DOFJdbcPersistorWithTenant p = new DOFJdbcPersistorWithTenant();
        // MANDT is the tenant column, the same one the design tool writes as
        // DOFJdbcPersistorWithTenant(MANDT).
        p.init("MANDT");
        // The current tenant is set before the condition is built, because its value goes into the
        // SQL literal.
        TenantAccessMgr.setCurrentTenant("t1");
        // Worked example: A=? becomes A=? AND MANDT='t1'.
        assertEquals("A=? AND MANDT='t1'", p.updateConditionDuringExecuteQuery("A=?"));
    }

    /** Valid values from an SQL query with a property value as parameter. */
    @Test
    void validValuesFromJdbcQuery() throws Exception
    {
        sql("CREATE TABLE T8(ID INT PRIMARY KEY, NAME VARCHAR(20))", "INSERT INTO T8 VALUES(1,'abc')", "INSERT INTO T8 VALUES(2,'x')");
        DOFJdbcUtil.initialize("org.hsqldb.jdbcDriver", URL, "SA", "");
        DOFObjectType t = DOFTestTypes.typeT();
        t.setId("T8type");
        DOFPropertyType pt = t.findPropertyType("name");
        // The provider id is the class name followed by the query in parentheses; @name@ stands
        // for the value of the object's name property.
        pt.setValidValuesProviderId(DOFValidValuesProviderByJdbcQuery.class.getName() + "(SELECT ID,NAME FROM T8 WHERE NAME=@name@)");
        DOFObject o = DOFTestTypes.object(t, "name", "abc");
        // The object has name "abc", so the query selects row 1 only; ID becomes the value and
        // NAME the text, giving 1=abc.
        List<DOFValidValue> vvs = DOFFactoryValidValuesProvider.instance().getValdiValuesProvider(o, pt).findValidValues(o, pt);
        List<String> texts = new ArrayList<String>();
        for (DOFValidValue vv : vvs)
            texts.add(vv.getValue() + "=" + vv.getText());
        assertEquals(List.of("1=abc"), texts);
    }
}
