/*
 * Translates a text through DeeplFreeTranslation, from the language of the current session locale
 * into the requested target. Each result is kept in the stream store under a key built from the
 * target id and the text's hash code, so a repeated pair is read back instead of being requested
 * again. The static initialize hands the API key to DeeplFreeTranslation.
 */
package org.daltenia.ccaddons.pbc.translate.util;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccee.deepl.DeeplFreeTranslation;
import org.daltenia.jsfserver.streamstore.IStreamStore;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Using deepl's free translation service - implementation of translation is coded in ccee!
 * 
 */
public class TranslationServiceImplDeeplFreeTranslation implements ITranslationService
{
	public static void initialize(String deeplAPIKey)
	{
		DeeplFreeTranslation.initializeDeeplAPIKey(deeplAPIKey);
	}

	public TranslationServiceImplDeeplFreeTranslation()
	{
	}

	@Override
	public List<String> getAvailableLanguageIds()
	{
		List<String> result = new ArrayList<>();
		result.add("en");
		result.add("fr");
		return result;
	}

	@Override
	public List<String> getAvailableLanguageTexts()
	{
		List<String> result = new ArrayList<String>();
		result.add("Englisch");
		result.add("Französisch");
		return result;
	}

	@Override
	public String translate(String text, String languageId)
	{
		try
		{
			if (text == null)
				return null;
			String sessionLanguage = HttpSessionAccess.getCurrentLocale().getLanguage();
			// For example, target "fr" and a text whose hashCode is 12345 give "fr_12345". The
			// source language is not part of the key.
			String bufferKey = languageId + "_" + text.hashCode();
			String result = readFromBuffer(bufferKey);
			if (result == null)
			{
				String[] deeplResult = DeeplFreeTranslation.instance().translateLiterals(new String[] { text }, sessionLanguage, languageId, null);
				result = deeplResult[0];
				storeInBuffer(bufferKey, result);
			}
			return result;
		}
		catch (Throwable t)
		{
			// Any failure, including one from session access or the stream store, is rethrown as
			// an Error that names the target language and the text.
			throw new Error("Could not translate into " + languageId + ": " + text, t);
		}
	}
	
	private String readFromBuffer(String bufferKey)
	{
		IStreamStore iss = StreamStore.getInstance();
		// readFromBuffer and storeInBuffer must build the same "/cctranslationbuffer/" path for
		// cached entries to be found.
		String key = "/cctranslationbuffer/" + bufferKey;
		if (iss.checkIfStreamExists(key, true))
			return iss.readUTF8(key, true);
		return null;
	}
	
	private void storeInBuffer(String bufferKey, String text)
	{
		IStreamStore iss = StreamStore.getInstance();
		String key = "/cctranslationbuffer/" + bufferKey;
		iss.writeUTF8(key, text, true);
		
	}

}
