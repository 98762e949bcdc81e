/*
 * Turns the parameter list inside the provider id into value/text pairs, parsing it once per
 * provider instance and returning the cached list on later calls.
 */
package org.daltenia.ccaddons.dof.util;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Use of the property is defined by direct definition: <VALIDVALUESPROVIDERID/>: Syntax:
 * PROVIDERID(VALUE, TEXT,... )
 */
public class DOFValidValuesProviderByDirectDefinition implements IDOFValidValuesProvider
{
    /**
     * Cache of the parsed list. Once set it is returned unchanged, whatever property type later
     * calls pass in.
     */
    List<DOFValidValue> m_validValues = null;

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        if (m_validValues == null)
        {
            try
            {
                // The list is assigned before parsing, so a failure keeps the pairs parsed so far
                // and parsing is never retried.
                m_validValues = new ArrayList<>();
                String id = propertyType.getValidValuesProviderId();
                int index = id.indexOf("(");
                // Takes the text from after the first "(" up to but not including the last
                // character, which is assumed to be ")". For example, "P(a,A,b,B)" yields
                // "a,A,b,B".
                String textCSV = id.substring(index + 1, id.length() - 1);
                String[] texts = ValueManager.decodeCSV(textCSV);
                // Steps two entries at a time, so "a,A,b,B" becomes the pairs (a,A) and (b,B).
                for (int i = 0; i < texts.length; i += 2)
                {
                    m_validValues.add(new DOFValidValue(texts[i], texts[i + 1]));
                }
            } catch (Throwable t)
            {
                DOFLog.L.log(DOFLog.LL_INF, "Problem accessing list of valid values", t);
            }
        }
        return m_validValues;
    }

}
