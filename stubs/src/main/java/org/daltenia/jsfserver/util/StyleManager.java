// Stand-in for the framework's style values: "@name@" placeholders of the style sheet. The host
// renders no style sheet, so the placeholder itself is the value.
package org.daltenia.jsfserver.util;

public class StyleManager
{
    public static String getStyleValue(String placeholder)
    {
        return placeholder;
    }
}
