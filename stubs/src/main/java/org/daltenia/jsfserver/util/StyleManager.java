// Stand-in for the framework's style manager: the values of the style variables of the current
// style, read from the resource org/daltenia/jsfserver/util/style.properties; a variable that
// the style does not define reads as its name.
package org.daltenia.jsfserver.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class StyleManager
{
    static Properties s_values = new Properties();

    static
    {
        try (InputStream in = StyleManager.class.getResourceAsStream("style.properties"))
        {
            if (in != null)
                s_values.load(in);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public static String getStyleValue(String name)
    {
        return s_values.getProperty(name, name);
    }
}
