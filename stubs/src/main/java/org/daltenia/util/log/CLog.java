// Stand-in for the framework's log: a java.util.logging logger and its levels.
package org.daltenia.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CLog
{
    public static final Logger L = Logger.getLogger("org.daltenia");

    public static final Level LL_ERR = Level.SEVERE;
    public static final Level LL_WAR = Level.WARNING;
    public static final Level LL_INF = Level.INFO;
}
