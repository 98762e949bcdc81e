/*
 * Offers templates for validValuesProviderId: a null entry labelled as no valid values, then three
 * util provider class names. Each name is followed by a parenthesized placeholder for its
 * argument: a resource file, id;text pairs, or a query.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.util.DOFValidValue;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByDirectDefinition;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByJdbcQuery;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByProperties;

/**
 * Provides valid values for validValuesProviderId
 */
public class DOFPropertyTypeVVPValidValuesProviderId implements IDOFValidValuesProvider
{

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();
        
        // Null value comes first so that a property can have no provider at all.
        result.add(new DOFValidValue(null, "No valid values."));
        result.add(new DOFValidValue(DOFValidValuesProviderByProperties.class.getName() + "(<...resouceFile...>)", "By property file"));
        result.add(new DOFValidValue(DOFValidValuesProviderByDirectDefinition.class.getName() + "(<id;text;id;text;...>)", "By direct definition"));
        result.add(new DOFValidValue(DOFValidValuesProviderByJdbcQuery.class.getName() + "(<...query...>)", "By JDBC query"));
        return result;
    }

}
