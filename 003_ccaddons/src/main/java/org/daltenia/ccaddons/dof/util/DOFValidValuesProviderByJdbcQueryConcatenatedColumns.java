package org.daltenia.ccaddons.dof.util;

import java.sql.ResultSet;

/**
 * Use of the property is defined by JDBC Query Statement: <VALIDVALUESPROVIDERID/> will consist of the sql statement
 * inside the brackets. All non-empty columns of the result are concatenated into key and text.
 * 
 * If property values from an object are needed to be put into the select statement, these can be marked by a @ sign in
 * front of and after the property id, for example: select * from myview where tenant=@CC.TENANT@
 */
public class DOFValidValuesProviderByJdbcQueryConcatenatedColumns extends DOFValidValuesProviderByJdbcQuery
{

    /**
     * Every column that is non-null after trimming and non-empty is joined by a single space. The
     * result is used as both key and text, and a row of all-empty columns gives "".
     */
    @Override
    protected DOFValidValue transferResultSetIntoValidValue(ResultSet rs) throws Exception
    {
        int count = rs.getMetaData().getColumnCount();
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= count; i++)
        {
            String v = rs.getString(i);
            if (v != null)
            {
                v = v.trim();
                if (v.length() != 0)
                {
                    if (sb.length() > 0)
                        sb.append(" ");
                    sb.append(v);
                }
            }
        }
        return new DOFValidValue(sb.toString());
    }

}
