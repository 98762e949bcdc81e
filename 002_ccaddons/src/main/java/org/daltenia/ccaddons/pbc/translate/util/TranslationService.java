package org.daltenia.ccaddons.pbc.translate.util;

/**
 * Holds the translation service that is used; the dummy service unless another one is initialized.
 */
public class TranslationService
{
	static ITranslationService s_instance = new TranslationServiceDummy();

	/**
	 * Replaces the service for all callers; later instance() calls return it.
	 */
	public static void initialize(ITranslationService service)
	{
		s_instance = service;
	}

	public static ITranslationService instance()
	{
		return s_instance;
	}
}
