// Stand-in for the framework's resource manager: literals are read from the properties bundle of
// the given name in the session's locale; a missing literal reads as its key.
package org.daltenia.jsfserver.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class ResourceManager
{
    public static String findLiteral(String bundleName, String key)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        Locale locale = context == null ? Locale.getDefault() : context.getViewRoot().getLocale();
        try
        {
            return ResourceBundle.getBundle(bundleName, locale).getString(key);
        }
        catch (MissingResourceException ex)
        {
            return key;
        }
    }

    /** A text of the application: "{bundle:key}" is read from the bundle, other texts stay as they are. */
    public static String findText(String text)
    {
        if (text != null && text.startsWith("{") && text.endsWith("}") && text.indexOf(':') > 0)
            return findLiteral(text.substring(1, text.indexOf(':')), text.substring(text.indexOf(':') + 1, text.length() - 1));
        return text;
    }
}
