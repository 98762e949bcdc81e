// Stand-in for the framework's entity layer (DOFW): entity beans are stored in the table named as
// the class's simple name, one column per bean property (same name), the table's primary key as
// key. Queries are flat arrays of words: "(", ")", "AND", "OR" and triples property, operator,
// value; values become statement parameters. Runs real JDBC through DBAction.
package org.daltenia.ccee.db.dofw;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccee.db.DBAction;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.valuemgmt.ValueManager;

public class DOFWSql
{
    static String tableName(Class<?> c)
    {
        return c.getSimpleName();
    }

    /** Appends the WHERE part for the query words; collects the values. */
    static String where(Object[] qos, List<Object> values)
    {
        if (qos == null || qos.length == 0)
            return "";
        StringBuilder sb = new StringBuilder(" WHERE");
        int i = 0;
        while (i < qos.length)
        {
            Object w = qos[i];
            if ("(".equals(w) || ")".equals(w) || "AND".equals(w) || "OR".equals(w))
            {
                sb.append(' ').append(w);
                i++;
                continue;
            }
            String op = (String) qos[i + 1];
            sb.append(' ').append(w).append(' ').append(op).append(" ?");
            values.add(qos[i + 2]);
            i += 3;
        }
        return sb.toString();
    }

    /** The beans of the class matching the query words. */
    public static <T> List<T> query(final Class<T> c, Object[] qos)
    {
        final List<Object> values = new ArrayList<Object>();
        final String sql = "SELECT * FROM " + tableName(c) + where(qos, values);
        final List<T> result = new ArrayList<T>();
        new DBAction()
        {
            protected void run() throws Exception
            {
                PreparedStatement ps = createStatement(sql);
                for (int i = 0; i < values.size(); i++)
                    ps.setObject(i + 1, values.get(i));
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    T bean = c.getDeclaredConstructor().newInstance();
                    for (int col = 1; col <= md.getColumnCount(); col++)
                        writeProperty(bean, md.getColumnLabel(col), rs.getObject(col));
                    result.add(bean);
                }
            }
        };
        return result;
    }

    /** The distinct value combinations of the properties, each as property to value. */
    public static List<Map<String, Object>> queryDistinct(Class<?> c, final String[] properties, Object[] qos)
    {
        final List<Object> values = new ArrayList<Object>();
        final String sql = "SELECT DISTINCT " + String.join(",", properties) + " FROM " + tableName(c) + where(qos, values);
        final List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        new DBAction()
        {
            protected void run() throws Exception
            {
                PreparedStatement ps = createStatement(sql);
                for (int i = 0; i < values.size(); i++)
                    ps.setObject(i + 1, values.get(i));
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 0; i < properties.length; i++)
                        row.put(properties[i], rs.getObject(i + 1));
                    result.add(row);
                }
            }
        };
        return result;
    }

    /** Updates the bean's row by its key, inserts it when there is none. */
    public static void saveObject(final Object bean)
    {
        new DBAction()
        {
            protected void run() throws Exception
            {
                List<String> keys = DOFWRepository.readKeyColumns(getConnection(), tableName(bean.getClass()));
                List<String> columns = readColumns(bean.getClass());
                StringBuilder set = new StringBuilder();
                List<Object> values = new ArrayList<Object>();
                for (String col : columns)
                    if (!containsIgnoreCase(keys, col))
                    {
                        set.append(set.length() == 0 ? "" : ", ").append(col).append(" = ?");
                        values.add(readProperty(bean, col));
                    }
                int updated = 0;
                if (set.length() > 0 && keys.size() > 0)
                {
                    PreparedStatement ps = createStatement("UPDATE " + tableName(bean.getClass()) + " SET " + set + keyWhere(keys));
                    int i = 0;
                    for (Object v : values)
                        ps.setObject(++i, v);
                    for (String key : keys)
                        ps.setObject(++i, readProperty(bean, key));
                    updated = ps.executeUpdate();
                }
                if (updated == 0)
                {
                    PreparedStatement ps = createStatement("INSERT INTO " + tableName(bean.getClass()) + " (" + String.join(",", columns)
                        + ") VALUES (" + "?,".repeat(columns.size()).replaceAll(",$", "") + ")");
                    for (int i = 0; i < columns.size(); i++)
                        ps.setObject(i + 1, readProperty(bean, columns.get(i)));
                    ps.executeUpdate();
                }
            }
        };
    }

    /** Deletes the bean's row by its key. */
    public static void deleteObject(final Object bean)
    {
        new DBAction()
        {
            protected void run() throws Exception
            {
                List<String> keys = DOFWRepository.readKeyColumns(getConnection(), tableName(bean.getClass()));
                PreparedStatement ps = createStatement("DELETE FROM " + tableName(bean.getClass()) + keyWhere(keys));
                for (int i = 0; i < keys.size(); i++)
                    ps.setObject(i + 1, readProperty(bean, keys.get(i)));
                ps.executeUpdate();
            }
        };
    }

    static String keyWhere(List<String> keys)
    {
        StringBuilder sb = new StringBuilder();
        for (String key : keys)
            sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(key).append(" = ?");
        return sb.toString();
    }

    static boolean containsIgnoreCase(List<String> list, String s)
    {
        for (String e : list)
            if (e.equalsIgnoreCase(s))
                return true;
        return false;
    }

    static List<String> readColumns(Class<?> c)
    {
        List<String> result = new ArrayList<String>();
        for (Map.Entry<String, BeanIntrospector.PropertyIntrospectionInfo> e : BeanIntrospector.readProperties(c).entrySet())
            if (e.getValue().getGetter() != null && e.getValue().getSetter() != null)
                result.add(e.getKey());
        return result;
    }

    static Object readProperty(Object bean, String column) throws Exception
    {
        for (Map.Entry<String, BeanIntrospector.PropertyIntrospectionInfo> e : BeanIntrospector.readProperties(bean.getClass()).entrySet())
            if (e.getKey().equalsIgnoreCase(column))
                return e.getValue().getGetter().invoke(bean);
        return null;
    }

    static void writeProperty(Object bean, String column, Object value) throws Exception
    {
        for (Map.Entry<String, BeanIntrospector.PropertyIntrospectionInfo> e : BeanIntrospector.readProperties(bean.getClass()).entrySet())
            if (e.getKey().equalsIgnoreCase(column) && e.getValue().getSetter() != null)
            {
                Method setter = e.getValue().getSetter();
                Class<?> type = setter.getParameterTypes()[0];
                if (value != null && !type.isInstance(value))
                    value = ValueManager.convertStringIntoObject(value.toString(), type);
                setter.invoke(bean, value);
            }
    }

    /** The beans of the class matching the query words, ordered by the sort properties (null: unordered). */
    public static <T> List<T> query(final Class<T> c, Object[] qos, Object[] sort)
    {
        if (sort == null || sort.length == 0)
            return query(c, qos);
        final List<Object> values = new ArrayList<Object>();
        StringBuilder order = new StringBuilder();
        for (Object s : sort)
            order.append(order.length() == 0 ? " ORDER BY " : ", ").append(s);
        final String sql = "SELECT * FROM " + tableName(c) + where(qos, values) + order;
        final List<T> result = new ArrayList<T>();
        new DBAction()
        {
            protected void run() throws Exception
            {
                PreparedStatement ps = createStatement(sql);
                for (int i = 0; i < values.size(); i++)
                    ps.setObject(i + 1, values.get(i));
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    T bean = c.getDeclaredConstructor().newInstance();
                    for (int col = 1; col <= md.getColumnCount(); col++)
                        writeProperty(bean, md.getColumnLabel(col), rs.getObject(col));
                    result.add(bean);
                }
            }
        };
        return result;
    }

    /** Inserts the bean's row; fails when the key exists already. */
    public static void insertObject(final Object bean)
    {
        new DBAction()
        {
            protected void run() throws Exception
            {
                List<String> columns = readColumns(bean.getClass());
                PreparedStatement ps = createStatement("INSERT INTO " + tableName(bean.getClass()) + " (" + String.join(",", columns)
                    + ") VALUES (" + "?,".repeat(columns.size()).replaceAll(",$", "") + ")");
                for (int i = 0; i < columns.size(); i++)
                    ps.setObject(i + 1, readProperty(bean, columns.get(i)));
                ps.executeUpdate();
            }
        };
    }

    /** Updates the bean's row by its key; fails when there is no such row. */
    public static void updateObject(final Object bean)
    {
        new DBAction()
        {
            protected void run() throws Exception
            {
                List<String> keys = DOFWRepository.readKeyColumns(getConnection(), tableName(bean.getClass()));
                StringBuilder set = new StringBuilder();
                List<Object> values = new ArrayList<Object>();
                for (String col : readColumns(bean.getClass()))
                    if (!containsIgnoreCase(keys, col))
                    {
                        set.append(set.length() == 0 ? "" : ", ").append(col).append(" = ?");
                        values.add(readProperty(bean, col));
                    }
                for (String key : keys)
                    values.add(readProperty(bean, key));
                PreparedStatement ps = createStatement("UPDATE " + tableName(bean.getClass()) + " SET " + set + keyWhere(keys));
                for (int i = 0; i < values.size(); i++)
                    ps.setObject(i + 1, values.get(i));
                if (ps.executeUpdate() == 0)
                    throw new IllegalStateException("No row to update in " + tableName(bean.getClass()));
            }
        };
    }
}
