/*
 * Offers format masks that depend on the instance's current "format" property: decimal-digit masks
 * for fractional numbers, short/medium/long styles for dates and times, and one pattern for
 * integers. With no format set, all eight masks are offered.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * Valid values providers for format masks
 */
public class DOFPropertyTypeVVPFormatMask implements IDOFValidValuesProvider
{

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();
        
        // The instance must be non-null and its format a String, or this call or the cast fails.
        String format = (String)instance.getPropertyValue("format");
        
        // Matching is a substring test against a joined string: e.g. "float" selects only the four
        // dec masks, "datetime" only short/medium/long, "long" only the integer pattern.
        if (format == null || "bigdecimal_float_double".contains(format))
        {
            result.add(new DOFValidValue("dec1", "1 decimal digit"));
            result.add(new DOFValidValue("dec2", "2 decimal digits"));
            result.add(new DOFValidValue("dec3", "3 decimal digits"));
            result.add(new DOFValidValue("dec4", "4 decimal digits"));
        }
        
        if (format == null || "date_time_datetime".contains(format))
        {
            result.add(new DOFValidValue("short", "Short"));
            result.add(new DOFValidValue("medium", "Medium"));
            result.add(new DOFValidValue("long", "Long"));
        }

        if (format == null || "int_long_short_bininteger".contains(format))
        {
            result.add(new DOFValidValue("##0.", "No dot!"));
        }
        
        return result;
    }
}
