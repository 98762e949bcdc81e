/*
 * Tests the SQL browser page bean in a headless session against a private in-memory HSQLDB
 * database. The inner access context gives the browser one connection, opened lazily with auto
 * commit off, and commits it when asked. The tests run a query, scripts of several statements and
 * failing statements. They check the grid titles and values, the update counts and error text, the
 * tapped index and the statement history, and use a second connection to see what was committed.
 */
package org.daltenia.ccaddons.sqlbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class SqlBrowserTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    /**
     * System.nanoTime() in the name gives each test instance its own in-memory database, so tables
     * made by one test are not seen by another.
     */
    String url = "jdbc:hsqldb:mem:sqlbrowser" + System.nanoTime();

    /** The caller's database access: one connection without auto commit. */
    class JdbcDataAccessContext implements IDataAccessContext
    {
        /**
         * Opened by the first getConnection and then reused, so every statement the browser runs
         * in one test goes to the same connection.
         */
        Connection m_connection;

        /**
         * Does nothing, because with auto commit off the connection is already inside a
         * transaction.
         */
        public void startUpdate(Object owner)
        {
        }

        public Connection getConnection()
        {
            try
            {
                if (m_connection == null)
                {
                    m_connection = DriverManager.getConnection(url, "SA", "");
                    // With auto commit off, the browser's changes stay invisible to other
                    // connections until commit(owner) runs.
                    m_connection.setAutoCommit(false);
                }
                return m_connection;
            }
            catch (SQLException e)
            {
                // getConnection declares no checked exception, so the SQLException is wrapped in
                // an unchecked one.
                throw new IllegalStateException(e);
            }
        }

        public void commit(Object owner)
        {
            try
            {
                m_connection.commit();
            }
            catch (SQLException e)
            {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Leaves the connection open, so later calls in the same test get it back from
         * m_connection.
         */
        public void close()
        {
        }
    }

    SqlBrowserUI browser()
    {
        SqlBrowserUI ui = (SqlBrowserUI) session.get("#{d.SqlBrowserUI}");
        // Prepared with this test's access context, so the browser's statements run against this
        // instance's nanoTime database.
        ui.prepare(null, new JdbcDataAccessContext());
        return ui;
    }

    @Test
    void queryShowsTitlesAndRows()
    {
        browser();
        // VALUES(0) yields one row, so the query returns a single row with column A holding 1.
        session.set("#{d.SqlBrowserUI.sqlStatement}", "SELECT 1 AS A FROM (VALUES(0))");
        session.invoke("#{d.SqlBrowserUI.onQueryAction}");
        assertArrayEquals(new String[] { "A" }, (String[]) session.get("#{d.SqlBrowserUI.grid.titles}"));
        // The cell is expected as the text "1", not as an Integer.
        assertArrayEquals(new Object[] { "1" }, (Object[]) session.get("#{d.SqlBrowserUI.grid.items[0].values}"));
        // After a successful query the tapped index is expected to be 0. After updates or an error
        // the later test expects 1.
        assertEquals(0, session.get("#{d.SqlBrowserUI.tappedIndex}"));
    }

    @Test
    void updatesAreCountedAndCommittedAndClobsShown() throws Exception
    {
        SqlBrowserUI ui = browser();
        // Two statements separated by a semicolon. CREATE TABLE counts 0 rows and the INSERT
        // counts 1, which gives the two lines of the expected message.
        ui.setSqlStatement("CREATE TABLE X(I INT, C CLOB);INSERT INTO X VALUES(1, 'short text')");
        ui.onQueryAction(null);
        assertEquals("0 row(s) updated\n1 row(s) updated\n", ui.getErrorMessage());
        assertEquals(1, ui.getTappedIndex());
        // A separate connection reads the count, so a result of 1 shows the INSERT was committed
        // and is not just pending on the browser's connection.
        try (Connection c = DriverManager.getConnection(url, "SA", ""); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM X"))
        {
            rs.next();
            assertEquals(1, rs.getInt(1), "committed");
        }
        ui.setSqlStatement("SELECT C FROM X");
        ui.onQueryAction(null);
        // The CLOB cell is expected as its plain text.
        assertEquals("short text", ui.getGrid().getItems().get(0).getValues()[0]);
        // the history of statements
        assertTrue(ui.isPreviousAvailable());
        // The statement before the SELECT is the CREATE TABLE script, so stepping back once must
        // restore it.
        ui.onPreviousAction(null);
        assertTrue(ui.getSqlStatement().startsWith("CREATE TABLE"));
        // an error is shown as text
        ui.setSqlStatement("SELECT * FROM NOTHERE");
        ui.onQueryAction(null);
        assertEquals(1, ui.getTappedIndex());
        // The error text is expected to name the missing table.
        assertTrue(ui.getErrorMessage().contains("NOTHERE"), ui.getErrorMessage());
        // an insert before a query is committed; the insert of a failing run is rolled back
        ui.setSqlStatement("INSERT INTO X VALUES(2, 'x');SELECT * FROM X");
        ui.onQueryAction(null);
        ui.setSqlStatement("INSERT INTO X VALUES(3, 'y');SELECT * FROM NOTHERE");
        ui.onQueryAction(null);
        ui.setSqlStatement("SELECT COUNT(*) FROM X");
        ui.onQueryAction(null);
        // Row 2 was kept and row 3 was dropped, so X holds rows 1 and 2 and the count reads "2",
        // given as text like the other cells.
        assertEquals("2", ui.getGrid().getItems().get(0).getValues()[0]);
    }
}
