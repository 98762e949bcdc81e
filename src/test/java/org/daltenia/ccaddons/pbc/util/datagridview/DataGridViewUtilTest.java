/*
 * Checks that Util.proposePropertyFormatData derives a grid column format from a bean property's
 * type. A BigDecimal property gets right alignment with a two-decimal mask, a LocalDate property
 * gets a local date format, and a property without a getter gets no format.
 */
package org.daltenia.ccaddons.pbc.util.datagridview;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class DataGridViewUtilTest
{
    /**
     * Fixture bean whose getters only declare the property types; the returned values are always
     * null.
     */
    public static class Row
    {
        public BigDecimal getAmount()
        {
            return null;
        }

        public LocalDate getDay()
        {
            return null;
        }
    }

    @Test
    void formatsFollowThePropertyTypes()
    {
        PropertyFormatData amount = Util.proposePropertyFormatData(Row.class, "amount");
        assertEquals("right", amount.getAlign());
        assertEquals("bigdecimal", amount.getFormat());
        assertEquals("dec2", amount.getFormatmask());
        PropertyFormatData day = Util.proposePropertyFormatData(Row.class, "day");
        assertEquals("date", day.getFormat());
        assertEquals("LOCAL", day.getTimezone());
        assertNull(Util.proposePropertyFormatData(Row.class, "unknown").getFormat());
    }
}
