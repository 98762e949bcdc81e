/*
 * Builds the time zone choices: UTC first, then a dashed separator entry, then every ID that
 * java.util.TimeZone reports for the running JVM, in that order.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * Valid values provider for timezones
 */
public class DOFPropertyTypeVVPTimezone implements IDOFValidValuesProvider
{

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();
        
        result.add(new DOFValidValue("UTC"));
        result.add(new DOFValidValue("-------------------------------"));
        // The full list comes from the JVM, so its contents depend on the runtime.
        String[] ids = TimeZone.getAvailableIDs();
        for (String id : ids)
        {
            result.add(new DOFValidValue(id));
        }
        return result;
    }
}
