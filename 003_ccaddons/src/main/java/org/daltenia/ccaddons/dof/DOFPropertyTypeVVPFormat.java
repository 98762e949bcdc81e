/*
 * Lists the eight format names a property can take, as a fresh list independent of the arguments;
 * DOFPropertyTypeVVPFormatMask reads the chosen format to narrow its masks.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * Valid values provider for formats
 */
public class DOFPropertyTypeVVPFormat implements IDOFValidValuesProvider
{
    
    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();
        
        // Each of these names falls into exactly one mask group in DOFPropertyTypeVVPFormatMask.
        result.add(new DOFValidValue("int"));
        result.add(new DOFValidValue("long"));
        result.add(new DOFValidValue("float"));
        result.add(new DOFValidValue("double"));
        result.add(new DOFValidValue("bigdecimal"));
        result.add(new DOFValidValue("date"));
        result.add(new DOFValidValue("time"));
        result.add(new DOFValidValue("datetime"));

        return result;
    }
}
