// Stand-in for the framework's style values: "@name@" placeholders of the style sheet. The host
// renders no style sheet, so the placeholder itself is the value.
package org.daltenia.jsfserver.util;

public class StyleManager
{
    public static String getStyleValue(String placeholder)
    {
        return placeholder;
    }

    /** Names of the runtime styles (see StyleFileAccess). */
    public static java.util.List<String> getAvailableRuntimeStyles()
    {
        return org.daltenia.jsfserver.streamstore.StreamStore.getCrossTenantInstance().getContainedFolders(
            org.daltenia.jsfserver.util.style.StyleFileAccess.RUNTIME_STYLES, false);
    }
}
