// Stand-in for the host's hot deployment: the class loader of the currently deployed classes.
// The headless host deploys nothing at run time, so it is the loader of the running classes.
package org.daltenia.jsfserver.managedbean;

public class HotDeployManager
{
    public static ClassLoader currentClassLoader()
    {
        ClassLoader result = Thread.currentThread().getContextClassLoader();
        return result != null ? result : HotDeployManager.class.getClassLoader();
    }
}
