// Stand-in for the external translation web service behind the translation service: the service
// cannot be reached here. Without an API key it refuses; with one it answers each literal as
// "<target language>: <literal>".
package org.daltenia.ccee.deepl;

public class DeeplFreeTranslation
{
    static String s_apiKey;
    static DeeplFreeTranslation s_instance = new DeeplFreeTranslation();

    public static void initializeDeeplAPIKey(String apiKey)
    {
        s_apiKey = apiKey;
    }

    public static DeeplFreeTranslation instance()
    {
        return s_instance;
    }

    public String[] translateLiterals(String[] literals, String fromLanguage, String toLanguage, String context)
    {
        if (s_apiKey == null)
            throw new IllegalStateException("No API key for the translation service.");
        String[] result = new String[literals.length];
        for (int i = 0; i < literals.length; i++)
            result[i] = toLanguage + ": " + literals[i];
        return result;
    }
}
