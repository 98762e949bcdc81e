/*
 * Offers every DOFENUMDataClass constant as a choice, with the constant name as both value and
 * text, so a stored choice parses back through DOFPropertyType.readDataClass.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * Valid values provider for dataClass
 */
public class DOFPropertyTypeVVPDataClass implements IDOFValidValuesProvider
{
    
    /**
     * Ignores both arguments; entries follow the enum's declaration order.
     */
    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();
        for (DOFENUMDataClass dc : DOFENUMDataClass.values())
        {
            result.add(new DOFValidValue(dc.name(), dc.name()));
        }
        return result;
    }
    
}
