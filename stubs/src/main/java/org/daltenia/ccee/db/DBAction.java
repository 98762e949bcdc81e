// Stand-in for the framework's database action: creating an instance runs run() on a JDBC
// connection of the default context and commits (rolls back and throws on failure). The
// connection comes from the system properties "ccee.db.url", "ccee.db.user", "ccee.db.password"
// (default: an in-memory HSQLDB database "ccee", user SA).
package org.daltenia.ccee.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class DBAction
{
    Connection m_connection;
    List<PreparedStatement> m_statements = new ArrayList<PreparedStatement>();

    public DBAction()
    {
        try
        {
            m_connection = openConnection();
            try
            {
                run();
                m_connection.commit();
            }
            catch (Exception e)
            {
                m_connection.rollback();
                throw new Error("Database action failed: " + e.getMessage(), e);
            }
            finally
            {
                for (PreparedStatement ps : m_statements)
                    ps.close();
                m_connection.close();
            }
        }
        catch (SQLException e)
        {
            throw new Error(e);
        }
    }

    public static Connection openConnection() throws SQLException
    {
        Connection result = DriverManager.getConnection(System.getProperty("ccee.db.url", "jdbc:hsqldb:mem:ccee"),
                                                        System.getProperty("ccee.db.user", "SA"),
                                                        System.getProperty("ccee.db.password", ""));
        result.setAutoCommit(false);
        return result;
    }

    protected abstract void run() throws Exception;

    protected Connection getConnection()
    {
        return m_connection;
    }

    /** A statement that is closed when the action ends. */
    protected PreparedStatement createStatement(String sql) throws SQLException
    {
        PreparedStatement result = m_connection.prepareStatement(sql);
        m_statements.add(result);
        return result;
    }

    /**
     * A connection of the named database context: the system properties "ccee.db.<context>.url",
     * ".user", ".password"; where one is not set, the default context's setting.
     */
    public static Connection openConnection(String contextName) throws SQLException
    {
        Connection result = DriverManager.getConnection(System.getProperty("ccee.db." + contextName + ".url", System.getProperty("ccee.db.url", "jdbc:hsqldb:mem:ccee")),
                                                        System.getProperty("ccee.db." + contextName + ".user", System.getProperty("ccee.db.user", "SA")),
                                                        System.getProperty("ccee.db." + contextName + ".password", System.getProperty("ccee.db.password", "")));
        result.setAutoCommit(false);
        return result;
    }
}
