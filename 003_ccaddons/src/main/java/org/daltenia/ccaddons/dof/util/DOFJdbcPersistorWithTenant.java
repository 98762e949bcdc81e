/*
 * Limits a JDBC persistor to one tenant's rows by adding a tenant-column clause to the SQL the
 * parent builds for queries, distinct-value reads, removes and updates, and by adding that column
 * and the tenant value on insert. The tenant is read from TenantAccessMgr on every call. The max
 * query count can also be set per tenant, falling back to the parent's value.
 */
package org.daltenia.ccaddons.dof.util;

import java.util.Map;
import java.util.TreeMap;

import org.daltenia.jsfserver.util.useraccess.TenantAccessMgr;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * "with tenant" version of standard DOFJdbcPersistor. Uses tenant access mgr for finding out which
 * data shall be accessed.
 */
public class DOFJdbcPersistorWithTenant extends DOFJdbcPersistor
{
    /**
     * Static, so shared by all instances and keyed by tenant name.
     */
    static Map<String, Integer> MAX_QUERY_COUNT_MAP = new TreeMap<String, Integer>();

    /**
     * Sets the max query count for the current tenant, or the global default if no tenant is set.
     */
    public static void initMaxQueryCountForTenant(int value)
    {
        String tenant = TenantAccessMgr.getCurrentTenant();
        if (tenant != null)
        {
            MAX_QUERY_COUNT_MAP.put(tenant, value);
        }
        else
        {
            // With no current tenant the value goes to the inherited global limit instead of the
            // map.
            MAX_QUERY_COUNT = value;
        }
    }

    String m_tenantColumn = "TENANT";

    public int getMaxQueryCount()
    {
        String tenant = TenantAccessMgr.getCurrentTenant();
        if (tenant != null)
        {
            Integer mqc = MAX_QUERY_COUNT_MAP.get(tenant);
            if (mqc != null)
            {
                return mqc;
            }
        }

        // Reached when there is no tenant or the tenant has no entry of its own.
        return super.getMaxQueryCount();
    }

    public void init(String value)
    {
        super.init(value);
        if (value != null)
        {
            String[] values = ValueManager.decodeCSV(value);
            // Only the first CSV field is used here, as the tenant column name; the whole value
            // was already passed to the parent.
            m_tenantColumn = values[0];
        }
    }

    protected String updateConditionDuringExecuteQuery(String condition)
    {
        // For example "A=1" becomes "A=1 AND TENANT='t1'", while an empty condition becomes "
        // TENANT='t1'".
        if (condition.length() > 0)
            condition = condition + " AND";
        condition = condition + " " + m_tenantColumn + "='" + findCurrentTenant() + "'";
        return condition;
    }

    protected String updateSqlDuringReadDistinctValues(String sql)
    {
        // Appends a WHERE, so the given sql must not already hold one.
        sql = sql + " WHERE " + m_tenantColumn + "='" + findCurrentTenant() + "'";
        return sql;
    }

    protected String updateSqlDuringRemove(String sql)
    {
        sql = sql + " AND " + m_tenantColumn + "='" + findCurrentTenant() + "'";
        return sql;
    }

    protected String updateSetListDuringUpdate(String set)
    {
        if (set.length() > 0)
            set = set + ",";
        set = set + m_tenantColumn + "='" + findCurrentTenant() + "'";
        return set;
    }

    protected String updateConditionDuringUpdate(String condition)
    {
        condition = condition + " AND " + m_tenantColumn + "='" + findCurrentTenant() + "'";
        return condition;
    }

    protected String updateColumnsListDuringInsert(String columnsList)
    {
        columnsList = columnsList + "," + m_tenantColumn;
        return columnsList;
    }

    protected String updateValuesListDuringInsert(String valuesList)
    {
        // Must stay in step with the column appended in updateColumnsListDuringInsert.
        valuesList = valuesList + ",'" + findCurrentTenant() + "'";
        return valuesList;
    }

    protected String findCurrentTenant()
    {
        String tenant = TenantAccessMgr.getCurrentTenant();
        return tenant;
    }
}
