// Stand-in for the extension layer's configuration: a value named N is the system property
// "ccee.config.N" of this machine; an unset value reads as null.
package org.daltenia.ccee.config;

public class Config
{
    public static final String PROPERTY_PREFIX = "ccee.config.";

    public static String getConfigValue(String name)
    {
        return System.getProperty(PROPERTY_PREFIX + name);
    }
}
