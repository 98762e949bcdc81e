// Stand-in for the framework's application log: a java.util.logging logger and its levels.
package org.daltenia.ccee.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppLog
{
    public static final Logger L = Logger.getLogger("org.daltenia.app");

    public static final Level LL_ERR = Level.SEVERE;
    public static final Level LL_INF = Level.INFO;
}
