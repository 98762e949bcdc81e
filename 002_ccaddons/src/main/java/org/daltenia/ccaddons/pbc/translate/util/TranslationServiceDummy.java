/*
 * Stands in for a real translation backend: it offers English and French, with German display
 * names, and translate only prefixes the text with the target id, so "Hallo" into "fr" gives "fr:
 * Hallo".
 */
package org.daltenia.ccaddons.pbc.translate.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Dummy to fake translation service
 * 
 */
public class TranslationServiceDummy implements ITranslationService
{

	public TranslationServiceDummy()
	{
	}

	public List<String> getAvailableLanguageIds()
	{
		List<String> result = new ArrayList<String>();
		result.add("en");
		result.add("fr");
		return result;
	}

	public List<String> getAvailableLanguageTexts()
	{
		List<String> result = new ArrayList<String>();
		result.add("Englisch");
		result.add("Französisch");
		return result;
	}

	public String translate(String text, String languageId)
	{
		return languageId + ": " + text;
	}

}
