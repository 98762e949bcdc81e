package org.daltenia.ccaddons.pbc.simplexml.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Literals of the simple XML editor: the bundle SXMLLit.properties beside this class, in the
 * session's language. A missing literal reads as its key.
 */
public class SXMLLit {

    public static String lit(String key) {
        try {
            Locale locale = HttpSessionAccess.getCurrentLocale();
            // Without a session locale, getBundle(name) falls back to the JVM default locale.
            ResourceBundle bundle = locale == null ? ResourceBundle.getBundle(SXMLLit.class.getName())
                    : ResourceBundle.getBundle(SXMLLit.class.getName(), locale);
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
