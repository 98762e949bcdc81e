// Stand-in for the framework's SQL dialect per database context: tells whether the database of
// a context can select a range of rows (OFFSET ... FETCH). The dialect is the system property
// "ccee.db.<context>.dialect", else the database product name of the context's connection.
package org.daltenia.ccee.db.dofw;

import java.sql.Connection;
import java.sql.SQLException;

import org.daltenia.ccee.db.DBAction;

public class DOFWDialect
{
    static final String[] RANGE_DIALECTS = { "hsql", "h2", "postgres", "oracle", "microsoft", "derby" };

    public static String findDialect(String contextName)
    {
        String result = System.getProperty("ccee.db." + contextName + ".dialect");
        if (result != null)
            return result;
        try (Connection c = DBAction.openConnection(contextName))
        {
            return c.getMetaData().getDatabaseProductName();
        }
        catch (SQLException e)
        {
            throw new Error(e);
        }
    }

    public static boolean checkIfRangeSelectionIsSupported(String contextName)
    {
        String dialect = findDialect(contextName).toLowerCase();
        for (String d : RANGE_DIALECTS)
            if (dialect.contains(d))
                return true;
        return false;
    }
}
