/*
 * Persists DOF objects in relational tables through plain JDBC. Each object type maps to a table
 * named by its external reference or its id, and each property type id is used as a column name.
 * Every public operation takes its own connection from DOFJdbcUtil, fills SQL templates, converts
 * values through DOFValueUtil and updateValue, and commits and closes the connection, with
 * failures rethrown as Error. Queries turn the filter into a WHERE clause whose bind values are
 * collected in placeholder order, then run a COUNT and a row-capped SELECT. Protected hooks let
 * subclasses rewrite SQL fragments before execution.
 */
package org.daltenia.ccaddons.dof.util;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;

public class DOFJdbcPersistor implements IDOFObjectPersistor {

    /**
     * Row cap for executeQuery; being static, initMaxQueryCount changes it for every instance at
     * once.
     */
    static int MAX_QUERY_COUNT = 400;

    public static void initMaxQueryCount(int value) {
        MAX_QUERY_COUNT = value;
    }

    public int getMaxQueryCount() {
        return MAX_QUERY_COUNT;
    }

    @Override
    public void save(DOFObject instance) {
        Connection con = null;
        try {
            con = DOFJdbcUtil.instance().pickConnection();
            // New objects are inserted directly; existing ones are updated first.
            if (instance.isNew()) {
                insert(con, instance);
            } else {
                try {
                    // Any row count other than one falls back to an insert, e.g. a row deleted
                    // meanwhile gives 0 and is inserted again. A SQL failure inside update arrives
                    // as Error, which this Exception handler does not catch, so it ends the save.
                    int nofUpdates = update(con, instance);
                    if (nofUpdates != 1)
                        throw new Exception("Number of updated items should be 1 but is: " + nofUpdates);
                } catch (Exception exc) {
                    insert(con, instance);
                }
            }
            // The single commit follows the insert or update, so both run in one transaction on
            // this connection.
            con.commit();
        } catch (Throwable t) {
            throw new Error(t);
        } finally {
            // Close failures are swallowed so they cannot replace the Error thrown from the try
            // block.
            if (con != null) {
                try {
                    con.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void remove(DOFObject instance) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Only key columns form the WHERE clause, joined by AND, e.g. keys id and lang give
            // "id=? AND lang=?".
            String sql = "DELETE FROM @TABLENAME@ WHERE @WHERE@";
            StringBuffer where = new StringBuffer();
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                if (!pt.isKey())
                    continue;
                if (where.length() != 0) {
                    where.append(" AND ");
                }
                where.append(pt.getId() + "=?");
            }
            sql = sql.replace("@TABLENAME@", findTableName(instance.getObjectType()));
            sql = sql.replace("@WHERE@", where);
            sql = updateSqlDuringRemove(sql);
            DOFLog.L.log(DOFLog.LL_INF, "SQL: " + sql);

            con = DOFJdbcUtil.instance().pickConnection();
            ps = con.prepareStatement(sql);
            int counter = 0;
            // This second pass walks properties in the same order as the first, skipping non-keys,
            // so each bind index matches its placeholder.
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                if (!pt.isKey())
                    continue;
                counter++;
                Object value = DOFValueUtil.getExternalValueFromInstance(instance, pt);
                // updateValue turns a Date into a Timestamp and a CLOB property's string into a
                // Clob before binding.
                value = updateValue(con, pt, value);
                ps.setObject(counter, value);
            }
            ps.execute();
            con.commit();
        } catch (Throwable t) {
            throw new Error(t);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Throwable ignored) {
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void init(String value) {
    }

    @Override
    public QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter) {
        Connection con = null;
        PreparedStatement ps = null;
        DOFObject dummyDof = new DOFObject(objectType);
        try {
            // Only properties with a filter definition are used, in object type property order, so
            // placeholders and queryValues grow in step.
            Set<String> ptids = filter.getPropertyTypeIdsWithFilterDefinition();
            StringBuffer condition = new StringBuffer();
            List<Object> queryValues = new ArrayList<Object>();
            {
                int ptCounter = -1;
                for (DOFPropertyType pt : objectType.getProperties()) {
                    if (ptids.contains(pt.getId())) {
                        String propertyFilterConditionString = buildPropertyFilterConditionString(objectType, pt, filter, queryValues);
                        // A property whose items are all empty adds nothing and does not advance
                        // ptCounter, so no stray AND is emitted.
                        if (propertyFilterConditionString.length() == 0) {
                            continue;
                        }
                        ptCounter++;
                        if (ptCounter > 0) {
                            condition.append(" AND ");
                        }
                        condition.append(propertyFilterConditionString);
                    }
                }
            }
            if (DOFUtil.checkIfObjectTypeSupportsTextFilter(objectType) && filter.getAllTextFilter() != null
                    && filter.getAllTextFilter().trim().length() > 0) {
                // Each word becomes a parenthesized OR over all text-filter properties, ANDed with
                // the rest. If the words are red and car over name and descr, this gives "(LOWER
                // (name) LIKE LOWER(?) OR LOWER (descr) LIKE LOWER(?)) AND (...)" with binds
                // %red%, %red%, %car%, %car%.
                List<String> searchWords = DOFValueUtil.getContainedWords(filter.getAllTextFilter().trim());
                for (String searchWord : searchWords) {
                    if (searchWord.trim().length() == 0)
                        continue;
                    if (condition.length() > 0) {
                        condition.append(" AND ");
                    }
                    condition.append("(");
                    int counter = -1;
                    for (DOFPropertyType pt : DOFUtil.getPropertyTypesForTextFilter(objectType)) {
                        counter++;
                        if (counter > 0)
                            condition.append(" OR ");

                        DOFObjectFilterItemLike likeItem = new DOFObjectFilterItemLike(pt);
                        likeItem.setValue(searchWord);
                        appendItemCondition(pt, likeItem, condition, queryValues);
                    }
                    condition.append(")");
                }

            }
            String conditionString = condition.toString().trim();
            // The hooked condition is used by both the COUNT and the SELECT below, so they always
            // filter alike.
            conditionString = updateConditionDuringExecuteQuery(conditionString);

            con = DOFJdbcUtil.instance().pickConnection();

            QueryResult result = new QueryResult();

            // The count has no row cap, so the total count can exceed the number of returned
            // objects.
            String sqlCount = "SELECT COUNT(*) FROM " + findTableName(objectType);
            if (conditionString.length() > 0) {
                sqlCount += " WHERE " + conditionString;
            }
            DOFLog.L.log(DOFLog.LL_INF, "SQL: " + sqlCount);
            ps = con.prepareStatement(sqlCount);
            int counter = 0;
            for (Object value : queryValues) {
                counter++;
                ps.setObject(counter, value);
            }
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                result.setTotalCount(rs.getInt(1));
            }

            // The cap syntax is tried in the order TOP, FETCH FIRST, LIMIT. TOP goes right after
            // SELECT, while the other two follow ORDER BY, e.g. with LIMIT and cap 400: "SELECT *
            // FROM T WHERE ... ORDER BY x LIMIT 400".
            boolean maxAdded = false;
            String sql = "SELECT * FROM " + findTableName(objectType);
            if (DOFJdbcUtil.checkIfSQLSelectTopIsSupported()) {
                sql = "SELECT TOP " + getMaxQueryCount() + " * FROM " + findTableName(objectType);
                maxAdded = true;
            }
            if (conditionString.length() > 0) {
                sql += " WHERE " + conditionString;
            }
            if (objectType.getExtReferenceOrder() != null && objectType.getExtReferenceOrder().trim().length() > 0) {
                // The external reference order is appended verbatim as the ORDER BY text.
                sql += " ORDER BY " + objectType.getExtReferenceOrder();
            }
            if (!maxAdded && DOFJdbcUtil.checkIfSQLSelectFirstIsSupported()) {
                sql += " FETCH FIRST " + getMaxQueryCount() + " ROWS ONLY";
                maxAdded = true;
            }
            if (!maxAdded && DOFJdbcUtil.checkIfSQLSelectLimitIsSupported()) {
                sql += " LIMIT " + getMaxQueryCount();
                maxAdded = true;
            }
            DOFLog.L.log(DOFLog.LL_INF, "SQL: " + sql);
            ps = con.prepareStatement(sql);
            // The new statement needs the same binds again; queryValues matches the placeholder
            // order of both statements.
            counter = 0;
            for (Object value : queryValues) {
                counter++;
                ps.setObject(counter, value);
            }
            ResultSet rs0 = ps.executeQuery();
            // The cap is also passed to createFromResultSet, which is the only limit handed on
            // when no cap syntax is supported.
            List<DOFObject> oos = DOFJdbcUtil.createFromResultSet(objectType.getId(), rs0, getMaxQueryCount());
            result.setObjects(oos);

            return result;
        } catch (Throwable t) {
            throw new Error(t);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Throwable ignored) {
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Wraps the items for one property in parentheses, joined by OR, so the outer AND binds
     * correctly. An empty item list yields an empty string; the caller then skips the property.
     */
    protected String buildPropertyFilterConditionString(DOFObjectType objectType, DOFPropertyType pt, DOFObjectFilter filter,
            List<Object> queryValues) {
        // Two non-empty items on column code, a like "ab" and an equals 5, give "(LOWER (code)
        // LIKE LOWER(?) OR code=?)" and add "%ab%" and the converted 5 to queryValues.
        StringBuffer condition = new StringBuffer();
        // Empty items (e.g. the blank items of a new filter form) give no condition.
        List<IDOFObjectFilterItem> filterItems = new ArrayList<IDOFObjectFilterItem>();
        for (IDOFObjectFilterItem filterItem : filter.getFilterItems(pt)) {
            if (!filterItem.isEmpty()) {
                filterItems.add(filterItem);
            }
        }
        int fiCounter = -1;
        for (IDOFObjectFilterItem filterItem : filterItems) {
            fiCounter++;
            if (fiCounter == 0) {
                condition.append("(");
            }
            if (fiCounter > 0) {
                condition.append(" OR ");
            }

            appendItemCondition(pt, filterItem, condition, queryValues);

            // The closing parenthesis follows the last item, so a single item gives "(code=?)".
            if (fiCounter == filterItems.size() - 1) {
                condition.append(")");
            }
        }
        return condition.toString();
    }

    @Override
    public Set<Object> readDistinctValues(DOFObjectType objectType, DOFPropertyType property) {
        Set<Object> result = new HashSet<Object>();
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = DOFJdbcUtil.instance().pickConnection();

            // Column and table names are inserted into the SQL as text; no values are bound.
            String sql = "SELECT DISTINCT @COLUMNNAME@ FROM @TABLENAME@";
            sql = sql.replace("@TABLENAME@", findTableName(objectType));
            sql = sql.replace("@COLUMNNAME@", property.getId());
            sql = updateSqlDuringReadDistinctValues(sql);
            DOFLog.L.log(DOFLog.LL_INF, "SQL: " + sql);
            ps = con.prepareStatement(sql);

            ResultSet rs = ps.executeQuery();
            DOFObject dummyDof = new DOFObject(objectType);
            while (rs.next()) {
                Object value = rs.getObject(1);
                // One dummy object is reused for each row. The set therefore holds values in the
                // form the instance keeps after setExternalValueIntoInstance, not raw JDBC values.
                // Values that are equal after this conversion collapse into one entry.
                DOFValueUtil.setExternalValueIntoInstance(dummyDof, property, value);
                result.add(dummyDof.getPropertyValue(property.getId()));
            }
        } catch (Throwable t) {
            throw new Error(t);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Throwable ignored) {
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (Throwable ignored) {
                }
            }
        }

        return result;
    }

    /**
     * These hooks return their input unchanged; subclasses override them to rewrite a finished
     * condition, SQL string or list fragment before it is placed into the statement.
     */
    protected String updateConditionDuringExecuteQuery(String condition) {
        return condition;
    }

    protected String updateSqlDuringReadDistinctValues(String sql) {
        return sql;
    }

    protected String updateSqlDuringRemove(String sql) {
        return sql;
    }

    protected String updateSetListDuringUpdate(String set) {
        return set;
    }

    protected String updateConditionDuringUpdate(String condition) {
        return condition;
    }

    protected String updateColumnsListDuringInsert(String columnsList) {
        return columnsList;
    }

    protected String updateValuesListDuringInsert(String valuesList) {
        return valuesList;
    }

    /**
     * All three capability flags report true: instances can be persisted and queried, and storage
     * is permanent.
     */
    @Override
    public boolean isAbleToPersistInstances() {
        return true;
    }

    @Override
    public boolean isAbleToQuery() {
        return true;
    }

    @Override
    public boolean isPermanent() {
        return true;
    }

    /**
     * Runs on the caller's connection and does not commit; save commits and uses the returned row
     * count.
     */
    protected int update(Connection con, DOFObject instance) {
        PreparedStatement ps = null;
        try {
            // SET lists every property, keys included, and WHERE repeats the keys, so binds are
            // all properties in order followed by the keys. For properties id (key) and name this
            // gives "UPDATE t SET id=?,name=? WHERE id=?" with binds id, name, id.
            String sql = "UPDATE @TABLENAME@ SET @SET@ WHERE @WHERE@";
            StringBuffer set = new StringBuffer();
            StringBuffer where = new StringBuffer();
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                if (set.length() != 0) {
                    set.append(",");
                }
                set.append(pt.getId() + "=?");
            }
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                if (!pt.isKey())
                    continue;
                if (where.length() != 0) {
                    where.append(" AND ");
                }
                where.append(pt.getId() + "=?");
            }
            // The hooks change only text; the bind loops below still expect one placeholder per
            // property and per key in this order.
            String setString = updateSetListDuringUpdate(set.toString());
            String whereString = updateConditionDuringUpdate(where.toString());
            sql = sql.replace("@TABLENAME@", findTableName(instance.getObjectType()));
            sql = sql.replace("@SET@", setString);
            sql = sql.replace("@WHERE@", whereString);
            DOFLog.L.log(DOFLog.LL_INF, "SQL: " + sql);
            ps = con.prepareStatement(sql);
            int counter = 0;
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                counter++;
                Object value = DOFValueUtil.getExternalValueFromInstance(instance, pt);
                value = updateValue(con, pt, value);
                ps.setObject(counter, value);
            }
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                if (!pt.isKey())
                    continue;
                counter++;
                Object value = DOFValueUtil.getExternalValueFromInstance(instance, pt);
                value = updateValue(con, pt, value);
                ps.setObject(counter, value);
            }
            int nofUpdatedItems = ps.executeUpdate();
            return nofUpdatedItems;
        } catch (Throwable t) {
            throw new Error(t);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    protected void insert(Connection con, DOFObject instance) throws SQLException {
        PreparedStatement ps = null;
        try {
            // Columns and placeholders are built in parallel, one "?" for each property in
            // property order.
            String sql = "INSERT INTO @TABLENAME@ (@COLUMNS@) VALUES (@VALUES@)";
            StringBuffer columns = new StringBuffer();
            StringBuffer values = new StringBuffer();
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                if (columns.length() != 0) {
                    columns.append(",");
                    values.append(",");
                }
                columns.append(pt.getId());
                values.append("?");
            }
            String columnsString = updateColumnsListDuringInsert(columns.toString());
            String valuesString = updateValuesListDuringInsert(values.toString());
            sql = sql.replace("@TABLENAME@", findTableName(instance.getObjectType()));
            sql = sql.replace("@COLUMNS@", columnsString);
            sql = sql.replace("@VALUES@", valuesString);
            DOFLog.L.log(DOFLog.LL_INF, "SQL: " + sql);
            ps = con.prepareStatement(sql);
            int counter = 0;
            for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
                counter++;
                Object value = DOFValueUtil.getExternalValueFromInstance(instance, pt);
                value = updateValue(con, pt, value);
                // Clob values produced by updateValue are bound with setClob; all others go
                // through setObject.
                if (value instanceof Clob) {
                    ps.setClob(counter, (Clob) value);
                } else {
                    ps.setObject(counter, value);
                }
            }
            // No commit here; save commits on the shared connection.
            ps.execute();

        } catch (Throwable t) {
            throw new Error(t);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (Throwable ignored) {
                }
            }
        }

    }

    /**
     * A null value passes through. Any java.util.Date, java.sql subclasses included, becomes a
     * Timestamp with the same milliseconds; for a CLOB property a String becomes a Clob created on
     * con.
     */
    protected Object updateValue(Connection con, DOFPropertyType pt, Object value) {
        if (value == null) {
            return value;
        }
        // The Date check comes first, so a Date value never reaches the Clob conversion.
        if (value instanceof Date) {
            Date d = (Date) value;
            Timestamp sd = new Timestamp(d.getTime());
            return sd;
        }
        try {
            if (DOFJdbcUtil.checkIfPropertyTypeIsClob(pt)) {
                Clob clob = con.createClob();
                clob.setString(1, (String) value);
                value = clob;
            }
        } catch (Throwable t) {
            throw new Error(t);
        }
        return value;
    }

    private void appendItemCondition(DOFPropertyType pt, IDOFObjectFilterItem filterItem, StringBuffer sb, List<Object> queryValues) {
        if (filterItem instanceof DOFObjectFilterItemLike) {
            // A case-insensitive contains match: "*" becomes "%" and the value is wrapped in
            // percent signs, e.g. "ab*c" binds "%ab%c%". The value is not passed through
            // convertValueToExternalValue, only through updateValue and toString.
            sb.append("LOWER (" + pt.getId() + ") LIKE LOWER(?)");
            Object value = ((DOFObjectFilterItemLike) filterItem).getValue();
            value = updateValue(null, pt, value);
            String valueStr = value.toString();
            valueStr = valueStr.replace("*", "%");
            queryValues.add("%" + valueStr + "%");
        } else if (filterItem instanceof DOFObjectFilterItemEquals) {
            sb.append(pt.getId() + "=?");
            Object value = ((DOFObjectFilterItemEquals) filterItem).getValue();
            value = DOFValueUtil.convertValueToExternalValue(pt, value);
            value = updateValue(null, pt, value);
            queryValues.add(value);
        } else if (filterItem instanceof DOFObjectFilterItemFromTo) {
            // From/to is an inclusive range and either bound may be null. Only from=10 on qty
            // gives "qty>=?", both give "qty>=? AND qty<=?", and neither adds text or binds.
            DOFObjectFilterItemFromTo ft = (DOFObjectFilterItemFromTo) filterItem;
            if (ft.getFrom() != null) {
                sb.append(pt.getId() + ">=?");
                Object value = ft.getFrom();
                value = DOFValueUtil.convertValueToExternalValue(pt, value);
                value = updateValue(null, pt, value);
                queryValues.add(value);
            }
            if (ft.getFrom() != null && ft.getTo() != null) {
                sb.append(" AND ");
            }
            if (ft.getTo() != null) {
                sb.append(pt.getId() + "<=?");
                Object value = ft.getTo();
                value = DOFValueUtil.convertValueToExternalValue(pt, value);
                value = updateValue(null, pt, value);
                queryValues.add(value);
            }
        } else {
            throw new Error("Filtet item of class is unknown: " + filterItem.getClass().getName());
        }
    }

    /**
     * A non-null external reference names the table, even if empty; otherwise the object type id
     * does.
     */
    private String findTableName(DOFObjectType objectType) {
        if (objectType.getExtReference() != null) {
            return objectType.getExtReference();
        }
        return objectType.getId();
    }

}
