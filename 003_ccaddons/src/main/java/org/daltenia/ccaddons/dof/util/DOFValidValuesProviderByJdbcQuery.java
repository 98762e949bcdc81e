/*
 * Runs the SQL held in the parentheses of the provider id and turns each result row into a valid
 * value. prepareSQL first replaces every @NAME@ marker with a ? placeholder and collects the
 * matching values from the instance or the current tenant. The statement is then prepared on a
 * connection from DOFJdbcUtil, the parameters are bound in order, and each row is mapped by
 * transferResultSetIntoValidValue, which subclasses override. Statement and connection are closed
 * in finally, and any failure is logged and returns the values read before it.
 */
package org.daltenia.ccaddons.dof.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.jsfserver.util.useraccess.TenantAccessMgr;

/**
 * Use of the property is defined by JDBC Query Statement: <VALIDVALUESPROVIDERID/> will consist of the sql statement
 * inside the brackets. The first column of the result is the key, the further columns make up the text.
 * 
 * If property values from an object are needed to be put into the select statement, these can be marked by a @ sign in
 * front of and after the property id. @CC.TENANT@ is replaced by the current tenant.
 */
public class DOFValidValuesProviderByJdbcQuery implements IDOFValidValuesProvider
{

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<>();
        Connection con = null;
        PreparedStatement sta = null;
        try
        {
            String id = propertyType.getValidValuesProviderId();
            int index = id.indexOf("(");
            // Takes the text from after the first "(" up to but not including the last character.
            // For example, "Q(select k, t from x)" yields "select k, t from x".
            String sql = id.substring(index + 1, id.length() - 1);
            List<Object> params = new ArrayList<>();
            sql = prepareSQL(sql, instance, params);
            con = DOFJdbcUtil.instance().pickConnection();
            sta = con.prepareStatement(sql);
            for (int i = 0; i < params.size(); i++)
            {
                Object p = params.get(i);
                // A null value is bound with setNull typed as VARCHAR, since there is no object
                // from which to infer a SQL type.
                if (p == null)
                    sta.setNull(i + 1, Types.VARCHAR);
                else
                    sta.setObject(i + 1, p);
            }
            // The result set is not closed on its own; closing the statement in finally closes it,
            // as JDBC requires.
            ResultSet rs = sta.executeQuery();
            while (rs.next())
            {
                DOFValidValue vv = transferResultSetIntoValidValue(rs);
                // A null mapping, for example from a row with no columns, is skipped rather than
                // added.
                if (vv != null)
                    result.add(vv);
            }
        } catch (Throwable t)
        {
            DOFLog.L.log(DOFLog.LL_INF, "Problem when querying for valid values", t);
        } finally
        {
            if (sta != null)
            {
                try
                {
                    sta.close();
                } catch (Throwable t)
                {
                }
            }
            if (con != null)
            {
                try
                {
                    con.close();
                } catch (Throwable t)
                {
                }
            }
        }
        return result;
    }

    /**
     * With two or more columns, the key is column 1 trimmed and the text joins the trimmed columns
     * 2 onward with ", ", treating null as empty. For example, ("7 ", "Smith", null, "Bob") gives
     * key "7" and text "Smith, , Bob". A single column is used as both key and text.
     */
    protected DOFValidValue transferResultSetIntoValidValue(ResultSet rs) throws Exception
    {
        if (rs.getMetaData().getColumnCount() >= 2)
        {
            String key = rs.getString(1);
            StringBuffer sb = new StringBuffer();
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
            {
                String colText = rs.getString(i);
                if (colText == null)
                    colText = "";
                colText = colText.trim();
                if (sb.length() != 0)
                    sb.append(", ");
                sb.append(colText);
            }
            if (key != null)
                key = key.trim();
            String text = sb.toString();
            return new DOFValidValue(key, text);
        } else if (rs.getMetaData().getColumnCount() == 1)
        {
            String key = rs.getString(1);
            if (key != null)
                key = key.trim();
            return new DOFValidValue(key, key);
        }
        return null;
    }

    protected String updateSQL(String sql, DOFObject instance)
    {
        String result = sql;

        // update statement, scanning from the end so that inserted values are not scanned again
        int currentIndex = result.length();
        while (true)
        {
            int index2 = result.lastIndexOf("@", currentIndex - 1);
            if (index2 <= 0)
                break;
            int index1 = result.lastIndexOf("@", index2 - 1);
            String name = result.substring(index1 + 1, index2);
            Object value = null;
            if ("CC.TENANT".equals(name))
            {
                value = TenantAccessMgr.getCurrentTenant();
            } else
            {
                value = instance.getPropertyValue(name);
            }
            String sValue = null;
            if (value != null)
                sValue = value.toString().replace("'", "''");
            result = result.substring(0, index1) + sValue + result.substring(index2 + 1);
            currentIndex = index1;
        }

        return result;
    }

    private String prepareSQL(String sql, DOFObject instance, List<Object> params)
    {
        String result = sql;

        // scanning from the end, each @...@ marker is replaced by a statement parameter
        int currentIndex = result.length();
        while (true)
        {
            int index2 = result.lastIndexOf("@", currentIndex - 1);
            // The loop ends once lastIndexOf finds no @ at a position above 0 before currentIndex.
            if (index2 <= 0)
                break;
            int index1 = result.lastIndexOf("@", index2 - 1);
            String name = result.substring(index1 + 1, index2);
            Object value = null;
            if ("CC.TENANT".equals(name))
            {
                value = TenantAccessMgr.getCurrentTenant();
            } else
            {
                value = instance.getPropertyValue(name);
            }
            int start = index1;
            int end = index2 + 1;
            // When the marker sits inside single quotes, the quotes are removed as well and the
            // value is bound as its String.valueOf text, so the placeholder is not left inside a
            // string literal.
            if (start > 0 && end < result.length() && result.charAt(start - 1) == '\''
                    && result.charAt(end) == '\'')
            {
                start--;
                end++;
                value = String.valueOf(value);
            }
            // Values are found right to left, so inserting each at index 0 leaves params in the
            // left-to-right order of the placeholders.
            params.add(0, value);
            result = result.substring(0, start) + "?" + result.substring(end);
            // The next search starts left of the replaced span, so the inserted "?" is never
            // scanned again.
            currentIndex = start;
        }

        return result;
    }

}
