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

    /** The query words without the dynamic SQL additions, which the stand-in does not run. */
    static Object[] withoutAddons(Object[] qos)
    {
        if (qos == null)
            return null;
        List<Object> result = new ArrayList<Object>();
        for (Object w : qos)
            if (!(w instanceof DynSqlAddon))
                result.add(w);
        return result.toArray();
    }

    /** " ORDER BY a ASC, b DESC" from the words [a, ASC, b, DESC]; a direction may be left out. */
    static String orderBy(Object[] orderBy)
    {
        if (orderBy == null || orderBy.length == 0)
            return "";
        StringBuilder sb = new StringBuilder(" ORDER BY ");
        for (int i = 0; i < orderBy.length; i++)
        {
            String w = orderBy[i].toString();
            if (w.equalsIgnoreCase("ASC") || w.equalsIgnoreCase("DESC"))
                sb.append(' ').append(w.toUpperCase());
            else
                sb.append(i == 0 ? "" : ", ").append(w);
        }
        return sb.toString();
    }

    /** Runs the select on the context's connection and hands each row (as column label to value) on. */
    static void select(String contextName, String sql, List<Object> values, int maxRows, java.util.function.Consumer<Map<String, Object>> rowReader)
    {
        try (java.sql.Connection connection = DBAction.openConnection(contextName); PreparedStatement ps = connection.prepareStatement(sql))
        {
            for (int i = 0; i < values.size(); i++)
                ps.setObject(i + 1, values.get(i));
            if (maxRows > 0)
                ps.setMaxRows(maxRows);
            try (ResultSet rs = ps.executeQuery())
            {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int col = 1; col <= md.getColumnCount(); col++)
                        row.put(md.getColumnLabel(col), rs.getObject(col));
                    rowReader.accept(row);
                }
            }
        }
        catch (java.sql.SQLException e)
        {
            throw new Error("Query failed: " + sql + ": " + e.getMessage(), e);
        }
    }

    static <T> List<T> queryBeans(String contextName, final Class<T> c, String columns, Object[] qos, Object[] orderBy, String range, List<Object> rangeValues, int maxRows)
    {
        List<Object> values = new ArrayList<Object>();
        String sql = "SELECT " + columns + " FROM " + tableName(c) + where(withoutAddons(qos), values) + orderBy(orderBy) + range;
        values.addAll(rangeValues);
        List<T> result = new ArrayList<T>();
        select(contextName, sql, values, maxRows, row ->
        {
            try
            {
                T bean = c.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Object> e : row.entrySet())
                    writeProperty(bean, e.getKey(), e.getValue());
                result.add(bean);
            }
            catch (Exception e)
            {
                throw new Error(e);
            }
        });
        return result;
    }

    /** The beans of the class in the context matching the query words, in the order given. */
    public static <T> List<T> query(String contextName, Class<T> c, Object[] qos, Object[] orderBy)
    {
        return queryBeans(contextName, c, "*", qos, orderBy, "", new ArrayList<Object>(), 0);
    }

    /** The first maxNumber beans. */
    public static <T> List<T> queryTop(String contextName, Class<T> c, int maxNumber, Object[] qos, Object[] orderBy)
    {
        return queryBeans(contextName, c, "*", qos, orderBy, "", new ArrayList<Object>(), maxNumber);
    }

    /** The number of beans from the offset on (0 = first), read with OFFSET ... FETCH. */
    public static <T> List<T> queryRange(String contextName, Class<T> c, int offset, int number, Object[] qos, Object[] orderBy)
    {
        return queryBeans(contextName, c, "*", qos, orderBy, " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", List.of(offset, number), 0);
    }

    /** The value of the aggregate function (e.g. COUNT over "*") over the matching rows. */
    public static Object queryFunction(String contextName, Class<?> c, String function, String argument, Object[] qos)
    {
        List<Object> values = new ArrayList<Object>();
        String sql = "SELECT " + function + "(" + argument + ") FROM " + tableName(c) + where(withoutAddons(qos), values);
        List<Object> result = new ArrayList<Object>();
        select(contextName, sql, values, 1, row -> result.add(row.values().iterator().next()));
        return result.get(0);
    }

    /** One bean per distinct value combination of the columns, only these properties set. */
    public static <T> List<T> queryColumnDataDistinct(String contextName, Class<T> c, Object[] columns, Object[] qos, Object[] orderBy)
    {
        StringBuilder cols = new StringBuilder("DISTINCT ");
        for (int i = 0; i < columns.length; i++)
            cols.append(i == 0 ? "" : ",").append(columns[i]);
        return queryBeans(contextName, c, cols.toString(), qos, orderBy, "", new ArrayList<Object>(), 0);
    }

    /** The beans of the class matching the query words, sorted by the words of sort (null: unsorted). */
    public static <T> List<T> query(Class<T> c, Object[] qos, Object[] sort)
    {
        return queryBeans("CCEE_DEFAULTCONTEXT", c, "*", qos, sort, "", new ArrayList<Object>(), 0);
    }

    /** Inserts the bean's row; fails when its key exists already. */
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
