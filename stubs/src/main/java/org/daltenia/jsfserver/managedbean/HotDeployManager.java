// Stand-in for the framework's hot deployment: the class loader that loads the project's classes.
package org.daltenia.jsfserver.managedbean;

public class HotDeployManager
{
    public static ClassLoader currentClassLoader()
    {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : HotDeployManager.class.getClassLoader();
    }
}
