package org.daltenia.ccaddons.pbc.util.countryselection;

import java.util.List;
import java.util.Locale;

/**
 * Supplies country codes, plus a display text and an image path for each code.
 */
public interface ICountrySelectionLogic {

	/**
	 * returns all available countries (list of country codes)
	 */
	public List<String> getAllCountries();

	/**
	 * returns text for country
	 * 
	 * @param country
	 */
	public String getCountryText(String country, Locale l);

	/**
	 * returns image for country
	 * 
	 * @param country
	 */
	public String getCountryImage(String country);

}
