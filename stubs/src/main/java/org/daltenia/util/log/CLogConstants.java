// Stand-in for the framework's log levels.
package org.daltenia.util.log;

import java.util.logging.Level;

public class CLogConstants
{
    public static final Level LL_ERR = CLog.LL_ERR;
    public static final Level LL_WAR = CLog.LL_WAR;
    public static final Level LL_INF = CLog.LL_INF;
}
