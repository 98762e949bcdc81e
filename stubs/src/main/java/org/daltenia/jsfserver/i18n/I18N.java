// Stand-in for the framework's own texts: read from the bundle "org.daltenia.jsfserver.i18n.I18N"
// in the session's locale; a missing text reads as its key.
package org.daltenia.jsfserver.i18n;

import org.daltenia.jsfserver.resources.ResourceManager;

public class I18N
{
    public static String getString(String key)
    {
        return ResourceManager.findLiteral(I18N.class.getName(), key);
    }

    /** The text of the key; the default text where the bundle has none. */
    public String get(String key, String defaultText)
    {
        String result = getString(key);
        return result == null || result.equals(key) ? defaultText : result;
    }
}
