// Stand-in for the framework's hot deployment: the headless host deploys nothing at run time,
// the current class loader is the thread's.
package org.daltenia.jsfserver.managedbean;

public class HotDeployManager
{
    public static ClassLoader currentClassLoader()
    {
        return Thread.currentThread().getContextClassLoader();
    }
}
