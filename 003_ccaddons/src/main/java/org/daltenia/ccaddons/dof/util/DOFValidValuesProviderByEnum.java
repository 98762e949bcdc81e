package org.daltenia.ccaddons.dof.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;

/**
 * Offers the enum constant names as both value and text, preceded by a null entry that allows an
 * empty selection. If anything fails, the list returned may be empty or partial.
 */
public class DOFValidValuesProviderByEnum implements IDOFValidValuesProvider
{
    ResourceBundle m_resourceBundle;

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<>();
        try
        {
            Object[] os = propertyType.readEnumClass().getEnumConstants();
            result.add(new DOFValidValue(null));
            for (Object o : os)
                result.add(new DOFValidValue(o.toString()));
        } catch (Throwable e)
        {
        }
        return result;
    }

}
