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

    /** The property of the entity class; key when its column is in the table's primary key. */
    public static DOFWProperty getProperty(Class<?> c, String propertyName)
    {
        if (!org.daltenia.jsfserver.util.BeanIntrospector.readProperties(c).containsKey(propertyName))
            throw new IllegalArgumentException("No property " + propertyName + " in " + c.getName());
        return new DOFWProperty(propertyName, DOFWSql.containsIgnoreCase(readKeyColumns(c), propertyName));
    }

    /** The key properties of the entity class, in the order of the primary key. */
    public static List<DOFWProperty> getKeyProperties(Class<?> c)
    {
        List<DOFWProperty> result = new ArrayList<DOFWProperty>();
        java.util.Set<String> properties = org.daltenia.jsfserver.util.BeanIntrospector.readProperties(c).keySet();
        for (String column : readKeyColumns(c))
        {
            String name = column;
            for (String p : properties)
                if (p.equalsIgnoreCase(column))
                    name = p;
            result.add(new DOFWProperty(name, true));
        }
        return result;
    }

    static List<String> readKeyColumns(final Class<?> c)
    {
        final List<List<String>> result = new ArrayList<List<String>>();
        new org.daltenia.ccee.db.DBAction()
        {
            protected void run() throws Exception
            {
                result.add(readKeyColumns(getConnection(), DOFWSql.tableName(c)));
            }
        };
        return result.get(0);
    }
}
