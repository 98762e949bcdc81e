/*
 * Builds the list of valid values for a DOF property by running the SQL query held in the property
 * type's valid values provider id. findValidValues strips the wrapper from that id. It then has
 * updateSQL turn each @name@ reference into a JDBC "?" marker while collecting the matching values
 * in marker order. Finally it binds those values and maps each result row to a DOFValidValue
 * through transferResultSetIntoValidValue, which subclasses may override.
 */
package org.daltenia.ccaddons.dof.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.ccee.db.DBAction;
import org.daltenia.jsfserver.util.useraccess.TenantAccessMgr;

public class DOFValidValuesProviderByDOFWQuery implements IDOFValidValuesProvider
{

    @Override
    public List<DOFValidValue> findValidValues( final DOFObject instance, final DOFPropertyType propertyType )
    {
        // The list is filled inside run() of the anonymous DBAction and returned as is; rows that
        // map to null are left out.
        final List<DOFValidValue> result = new ArrayList<DOFValidValue>();

        new DBAction()
        {
            protected void run() throws Exception
            {
                String id = propertyType.getValidValuesProviderId();

                // eliminate select: and () wrapper and replace @...@ references by statement parameters holding instance values

                int index = id.indexOf( "(" );

                // Keeps what lies between the first "(" and the final character, e.g.
                // "select:(select k, t from x)" gives "select k, t from x"; without a "(" the
                // index is -1 and only the last character is dropped.
                String sql = id.substring( index + 1, id.length() - 1 );

                List<Object> values = new ArrayList<Object>();

                // values comes back in the left-to-right order of the "?" markers, which is the
                // order the binding loop below needs.
                sql = updateSQL( sql, instance, values );

                PreparedStatement sta = createStatement( sql );

                for (int i = 0; i < values.size(); i++)
                {
                    // JDBC parameter indexes start at 1, so list element i goes to parameter i +
                    // 1.
                    sta.setObject( i + 1, values.get( i ) );
                }

                ResultSet rs = sta.executeQuery();

                while (rs.next())
                {
                    DOFValidValue vv = transferResultSetIntoValidValue( rs );
                    if (vv == null)
                        continue;
                    result.add( vv );
                }
            }
        };

        return result;
    }

    /**
     * tries to build a valid value with the query result set object
     */
    protected DOFValidValue transferResultSetIntoValidValue( ResultSet rs ) throws Exception
    {
        // Column 1 becomes the trimmed key; all further columns, trimmed and with null read as
        // empty, are joined with ", " into the text. The separator is added only once text exists,
        // so columns null and " X " give "X", while "A" and null give "A, ".
        if (rs.getMetaData().getColumnCount() >= 2)
        {
            String key = rs.getString( 1 );
            StringBuffer sb = new StringBuffer();
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
            {
                String colText = rs.getString( i );
                if (colText == null)
                    colText = "";
                colText = colText.trim();
                if (sb.length() != 0)
                {
                    sb.append( ", " );
                }
                sb.append( colText );
            }
            if (key != null)
                key = key.trim();
            String text = sb.toString();
            return new DOFValidValue( key, text );
        }
        else if (rs.getMetaData().getColumnCount() == 1)
        {
            String key = rs.getString( 1 );
            if (key != null)
                key = key.trim();
            return new DOFValidValue( key, key );
        }
        return null;
    }

    /**
     * Same rewrite as the private overload, but the collected values are discarded, so only the
     * SQL with "?" markers is returned.
     */
    protected String updateSQL( String sql, DOFObject instance )
    {
        return updateSQL( sql, instance, new ArrayList<Object>() );
    }

    private String updateSQL( String sql, DOFObject instance, List<Object> values )
    {
        String result = sql;

        int currentIndex = -1;
        while (true)
        {
            int lastAt = result.lastIndexOf( "@" );

            if (lastAt > 0)
            {
                int prevAt = result.lastIndexOf( "@", lastAt - 1 );

                String name = result.substring( prevAt + 1, lastAt );

                int start = prevAt;
                int end = lastAt + 1;

                Object value = null;

                // CC keywords are translated before anything else
                if ("CC.TENANT".equals( name ))
                {
                    // The tenant comes from the access manager instead of from the instance.
                    value = TenantAccessMgr.getCurrentTenant();
                }
                else
                {
                    value = instance.getPropertyValue( name );
                }

                // a reference enclosed in a string literal is bound as text
                if (start > 0 && end < result.length() && result.charAt( start - 1 ) == '\'' && result.charAt( end ) == '\'')
                {
                    start--;
                    end++;
                    value = value == null ? "null" : value.toString();
                }

                values.add( 0, value );

                result = result.substring( 0, start ) + "?" + result.substring( end );
            }

            else
            {
                // done
                return result;
            }

        }

    }

}
