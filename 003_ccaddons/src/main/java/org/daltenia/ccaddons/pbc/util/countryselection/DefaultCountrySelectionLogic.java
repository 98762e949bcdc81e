/*
 * Supplies country codes, localized country names and flag image paths. The code list is built
 * once, at class initialization, from the keys of the English country bundle and is shared by all
 * instances; names are looked up per call in the bundle for the requested locale.
 */
package org.daltenia.ccaddons.pbc.util.countryselection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class DefaultCountrySelectionLogic implements ICountrySelectionLogic {

	static String RESOURCE_BUDNLE = "org/daltenia/ccaddons/pbc/resources/countrytexts/countries";
	static String s_imageBasePath = "/org/daltenia/ccaddons/pbc/resources/flags/rect/";
	/**
	 * Holds the sorted codes; getAllCountries returns this very list, so a change made through it
	 * is seen by every caller.
	 */
	static List<String> s_allCountries = null;

	static {
		initAllCountries();
	}

	public DefaultCountrySelectionLogic() {

	}

	@Override
	public List<String> getAllCountries() {
		return s_allCountries;
	}

	@Override
	public String getCountryText(String country, Locale l) {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(RESOURCE_BUDNLE, l);
			String result = rb.getString(country);
			return result;
		} catch (Throwable t) {

		}
		// Any failure, such as a missing key or bundle or a null locale, falls back to the code
		// itself: "xx" with no entry yields "xx".
		return country;
	}

	@Override
	public String getCountryImage(String country) {
		// For example, "de" yields "/org/daltenia/ccaddons/pbc/resources/flags/rect/de_16x16.svg".
		return s_imageBasePath + country + "_16x16.svg";
	}

	private static void initAllCountries() {
		Locale l = new Locale("en");
		ResourceBundle rb = ResourceBundle.getBundle(RESOURCE_BUDNLE, l);
		s_allCountries = new ArrayList<String>();
		Enumeration<String> e = rb.getKeys();
		while (e.hasMoreElements()) {
			s_allCountries.add(e.nextElement());
		}
		Collections.sort(s_allCountries);
	}

}
