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

    /** The entity property of the bean class; an unknown property is an error. */
    public static DOFWProperty getProperty(Class<?> c, String propertyName)
    {
        java.lang.reflect.Method getter = org.daltenia.jsfserver.util.BeanIntrospector.readProperty(c, propertyName).getGetter();
        try (Connection connection = org.daltenia.ccee.db.DBAction.openConnection())
        {
            boolean key = false;
            for (String column : readKeyColumns(connection, DOFWSql.tableName(c)))
                key |= column.equalsIgnoreCase(propertyName);
            return new DOFWProperty(propertyName, getter, key);
        }
        catch (SQLException e)
        {
            throw new Error(e);
        }
    }

    /** The key properties of the bean class, in the order of the table's primary key. */
    public static List<DOFWProperty> getKeyProperties(Class<?> c)
    {
        List<DOFWProperty> result = new ArrayList<DOFWProperty>();
        try (Connection connection = org.daltenia.ccee.db.DBAction.openConnection())
        {
            for (String column : readKeyColumns(connection, DOFWSql.tableName(c)))
                for (String property : org.daltenia.jsfserver.util.BeanIntrospector.readProperties(c).keySet())
                    if (property.equalsIgnoreCase(column))
                        result.add(getProperty(c, property));
        }
        catch (SQLException e)
        {
            throw new Error(e);
        }
        return result;
    }
}
