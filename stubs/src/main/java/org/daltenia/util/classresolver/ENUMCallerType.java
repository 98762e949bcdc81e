// Stand-in for the framework's kinds of callers that ask the class resolver for a class.
package org.daltenia.util.classresolver;

public enum ENUMCallerType
{
    APPLICATIONFRAMEWORK, TOOLS
}
