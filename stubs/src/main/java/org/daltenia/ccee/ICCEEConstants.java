// Stand-in for the framework's constants interface (implemented by classes that use its names).
package org.daltenia.ccee;

public interface ICCEEConstants
{
    java.util.logging.Level LL_ERR = org.daltenia.util.log.CLog.LL_ERR;
}
