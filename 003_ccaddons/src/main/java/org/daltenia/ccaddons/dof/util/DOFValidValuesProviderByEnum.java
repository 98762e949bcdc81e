/*
 * Offers the constants of an enum class as valid values. The list starts with an entry whose value
 * and text are null, and each constant uses its toString as both value and text.
 */
package org.daltenia.ccaddons.dof.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

public class DOFValidValuesProviderByEnum implements IDOFValidValuesProvider
{
    ResourceBundle m_resourceBundle;

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<>();
        try
        {
            // The class is the property's enum class or, as the property type editor stores it,
            // the parameter of the provider id "...ByEnum(<class>)".
            String id = propertyType.getValidValuesProviderId();
            // Uses readEnumClass when the property has an enum class set, or when the id is null
            // or has no "(". Otherwise it loads the class named between the first "(" and the last
            // ")" through the hot-deploy class loader.
            Class enumClass = propertyType.getEnumClass() != null || id == null || id.indexOf('(') < 0
                ? propertyType.readEnumClass()
                : Class.forName(id.substring(id.indexOf('(') + 1, id.lastIndexOf(')')).trim(), true, HotDeployManager.currentClassLoader());
            // getEnumConstants returns null for a non-enum class. The loop then throws after the
            // null entry was added, the failure is swallowed without logging, and that single
            // entry is returned.
            Object[] os = enumClass.getEnumConstants();
            result.add(new DOFValidValue(null));
            for (Object o : os)
                result.add(new DOFValidValue(o.toString()));
        } catch (Throwable e)
        {
        }
        return result;
    }

}
