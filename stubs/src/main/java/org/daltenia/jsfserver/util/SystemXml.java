// Stand-in for the framework's system configuration: settings are system properties
// ("ccaddons.<setting>"); an unset setting is null.
package org.daltenia.jsfserver.util;

public class SystemXml
{
    /** How the column chooser sorts its hidden columns: "text" sorts them by text. */
    public static String getFixgridGridDetailSortingOfColumns()
    {
        return System.getProperty("ccaddons.fixgridGridDetailSortingOfColumns");
    }
}
