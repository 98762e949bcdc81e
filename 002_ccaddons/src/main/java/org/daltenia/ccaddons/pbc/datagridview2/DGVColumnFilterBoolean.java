/*
 * Filters a data grid column on a boolean with three states in m_filterValue: null means no
 * filter, and true or false keeps only rows with that value. A row matches either by its value
 * object or by its string form. The state exports to "true"/"false" or null and imports back the
 * same way; onFilterAction then asks the base class to refresh through refreshFilter.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.DGVColumnFilterBoolean}")
public class DGVColumnFilterBoolean
       extends DGVColumnFilterBase
       implements Serializable
{
    public String getRootExpressionUsedInPage()
    {
        return "#{d.DGVColumnFilterBoolean}";
    }
    
    
    Boolean m_filterValue;
    
    @Override
    public void prepare (IDGVColumnFilter.IListener listener, CCDataGridView2<?> listPageBean, Class<?> dataClass, Configuration configuration, ConfigurationColumn column, PropertyFormatData resolvedFormat)
    {
        super.prepare (listener, listPageBean, dataClass, configuration, column, resolvedFormat);
        
    }
    
    @Override
    public String getFilterDisplayText ()
    {
        return ValueManager.convertObject2ClientDisplayString (m_filterValue, "boolean", null, null, false, true);
    }

    public Boolean getFilterValue ()
    {
        return m_filterValue;
    }
    
    public void setFilterValue (Boolean filterValue)
    {
        // Worked cases: current false and new TRUE gives null (no filter); current null and new
        // TRUE gives TRUE; current TRUE and new FALSE gives FALSE. The null check guards the
        // unboxing of m_filterValue.
        if (Boolean.TRUE.equals (filterValue)&&m_filterValue!=null&&m_filterValue==false)
        {// this is the "tricky" case - we have to set to no filter anymore
            filterValue = null;
        }
        m_filterValue = filterValue;
    }
    
    public void onFilterAction (ActionEvent event)
    {
        refreshFilter ();
    }

    @Override
    public boolean checkIfFilterMatches (Object valueObject, String valueString)
    {
        // No filter set accepts every row.
        if (m_filterValue==null)
        {
            return true;
        }
        if (m_filterValue==true&&Boolean.TRUE.equals (valueObject))
        {
            return true;
        }
        if (m_filterValue==false&&Boolean.FALSE.equals (valueObject))
        {
            return true;
        }
        // The string comparisons let rows whose value object is not a Boolean still match when its
        // string form is exactly "true" or "false".
        if (m_filterValue==true&&"true".equals (valueString))
        {
            return true;
        }
        if (m_filterValue==false&&"false".equals (valueString))
        {
            return true;
        }
        return false;
    }


    @Override
    public String exportFilterToString ()
    {
        if (m_filterValue==null)
        {
            return null;
        }
        // String concatenation yields "true" or "false", which importFilterFromString reads back.
        return ""+m_filterValue;
    }


    @Override
    public boolean isSet ()
    {
        if (m_filterValue!=null)
        {
            return true;
        }
        return false;
    }

    @Override
    public void importFilterFromString (String s)
    {
        // A null string clears the filter, matching what exportFilterToString returns for the
        // unset state.
        if (s==null)
        {
            m_filterValue = null;
        }
        else
        {
            m_filterValue = ValueManager.decodeBoolean(s, false);
        }
    }
    

    @Override
    public void clearFilter ()
    {
        m_filterValue = null;
    }
}
