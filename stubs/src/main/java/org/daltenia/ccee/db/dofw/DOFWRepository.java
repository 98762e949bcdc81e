// Stand-in for the framework's entity repository: the key columns of an entity's table, read
// from the database's primary key.
package org.daltenia.ccee.db.dofw;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DOFWRepository
{
    static List<String> readKeyColumns(Connection connection, String table) throws SQLException
    {
        List<String> result = new ArrayList<String>();
        try (ResultSet rs = connection.getMetaData().getPrimaryKeys(null, null, table.toUpperCase()))
        {
            while (rs.next())
                result.add(rs.getString("COLUMN_NAME"));
        }
        return result;
    }
}
