package org.daltenia.ccaddons.pbc.translate.util;

import java.util.List;

/**
 * Translation of texts into the languages the service offers. The language texts are paired with
 * the language ids by index.
 */
public interface ITranslationService
{
	public List<String> getAvailableLanguageIds();

	/**
	 * Same length and order as getAvailableLanguageIds: text i names id i.
	 */
	public List<String> getAvailableLanguageTexts();

	public String translate(String text, String languageId);
}
