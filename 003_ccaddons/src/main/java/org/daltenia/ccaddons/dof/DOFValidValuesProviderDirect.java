/*
 * Valid values provider whose list is set from outside, for example through JAXB, and handed back
 * unchanged for any instance or property.
 */
package org.daltenia.ccaddons.dof;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * Provides valid values for combo boxes. The values have to be defined via setValues
 */
@XmlRootElement
public class DOFValidValuesProviderDirect implements IDOFValidValuesProvider
{
    String m_id;
    /**
     * Starts as an empty list, so an unconfigured provider yields no values rather than null.
     */
    List<DOFValidValue> m_values = new ArrayList<DOFValidValue>();
    
    public String getId()
    {
        return m_id;
    }
    public void setId(String id)
    {
        this.m_id = id;
    }
    public List<DOFValidValue> getValues()
    {
        return m_values;
    }
    public void setValues(List<DOFValidValue> values)
    {
        this.m_values = values;
    }
    
    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        // Returns the stored list itself, so callers that modify it change this provider's values.
        return m_values;
    }
    
}
