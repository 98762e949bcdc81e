// Stand-in for the framework's style manager: the values of the current style's named settings.
package org.daltenia.jsfserver.util;

import java.util.HashMap;
import java.util.Map;

public class StyleManager
{
    static Map<String, String> s_values = new HashMap<String, String>();
    static
    {
        s_values.put("baseColor", "#E0E0E0");
        s_values.put("baseColorDark", "#808080");
        s_values.put("titlebarForeground", "#FFFFFF");
    }

    public static String getStyleValue(String name)
    {
        return s_values.get(name);
    }
}
