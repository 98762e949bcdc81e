/*
 * Checks phone number assembly and the default country lists. With a code, buildPhoneNumber drops
 * the local number's leading blank and zero, so "+49" and " 0711 123" give "+49 711 123". Without
 * a code it returns the number as it is. A country code with no known name is shown as the code
 * itself.
 */
package org.daltenia.ccaddons.pbc.util.phonenumber;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.daltenia.ccaddons.pbc.util.countryselection.DefaultCountrySelectionLogic;
import org.junit.jupiter.api.Test;

class PhoneNumberTest
{
    @Test
    void phoneNumbersAndCountries()
    {
        DefaultPhoneNumberLogic logic = new DefaultPhoneNumberLogic();
        assertEquals("+49 711 123", logic.buildPhoneNumber(new IPhoneNumberLogic.PhoneNumber("+49", " 0711 123")));
        assertEquals("0711", logic.buildPhoneNumber(new IPhoneNumberLogic.PhoneNumber(null, "0711")));
        assertEquals("+33", logic.getPhoneCodeByCountry("fr"));
        DefaultCountrySelectionLogic countries = new DefaultCountrySelectionLogic();
        assertTrue(countries.getAllCountries().contains("de"));
        assertEquals("Germany", countries.getCountryText("de", Locale.ENGLISH));
        assertEquals("xx", countries.getCountryText("xx", Locale.ENGLISH));
    }
}
