/*
 * Formats phone numbers from a country code and a number, and looks up country dial codes that are
 * loaded once, at class load, from a resource bundle. The static block fills a shared map from
 * every key of the bundle. getPhoneCodeByCountry reads only that map and returns null for an
 * unknown country.
 */
package org.daltenia.ccaddons.pbc.util.phonenumber;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class DefaultPhoneNumberLogic implements IPhoneNumberLogic {

    static String s_resouceBundleName = "org/daltenia/ccaddons/pbc/resources/countryphonecodes/codes";

    private static Map<String, String> s_phoneCodeByCountry;

    static {
        s_phoneCodeByCountry = new HashMap<String, String>();

        // ResourceBundle.getBundle throws MissingResourceException if the bundle is absent, which
        // fails class initialization.
        ResourceBundle rb = ResourceBundle.getBundle(s_resouceBundleName);
        Enumeration<String> e = rb.getKeys();
        while (e.hasMoreElements()) {
            String country = e.nextElement();
            String code = rb.getString(country);
            s_phoneCodeByCountry.put(country, code);
        }
    }

    @Override
    public String buildPhoneNumber(PhoneNumber phoneNumber) {
        StringBuffer sb = new StringBuffer();
        if (phoneNumber.countryCode != null)
            sb.append(phoneNumber.countryCode);
        String number = phoneNumber.number;
        if (number != null) {
            number = number.trim();
            // The leading zero is dropped only when a country code was appended. For example, code
            // "+49" and number " 0301234 " give "+49 301234", while a null code leaves "0301234"
            // unchanged. A null number yields the code alone.
            if (sb.length() > 0 && number.startsWith("0"))
                number = number.substring(1);
            if (sb.length() > 0)
                sb.append(" ");
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * receive phone code by country
     */
    @Override
    public String getPhoneCodeByCountry(String country) {
        return s_phoneCodeByCountry.get(country);
    }

}
