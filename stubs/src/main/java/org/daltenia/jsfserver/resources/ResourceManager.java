// Stand-in for the framework's resource manager: literals read from a properties bundle on the
// class path in the session's locale; a missing bundle or key reads as the key.
package org.daltenia.jsfserver.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class ResourceManager
{
    public static String findLiteral(String bundleName, String key)
    {
        try
        {
            FacesContext context = FacesContext.getCurrentInstance();
            Locale locale = context == null ? Locale.getDefault() : context.getViewRoot().getLocale();
            return ResourceBundle.getBundle(bundleName, locale).getString(key);
        }
        catch (MissingResourceException ex)
        {
            return key;
        }
    }
}
