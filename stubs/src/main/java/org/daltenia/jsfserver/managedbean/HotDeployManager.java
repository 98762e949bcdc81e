// Stand-in for the framework's hot deployment: classes come from the application's class loader.
package org.daltenia.jsfserver.managedbean;

public class HotDeployManager
{
    public static ClassLoader currentClassLoader()
    {
        ClassLoader result = Thread.currentThread().getContextClassLoader();
        return result != null ? result : HotDeployManager.class.getClassLoader();
    }
}
