// Stand-in for the framework's class resolver: a class name is loaded through the class loader
// of the current thread (the host would also consult hot deployed class loaders).
package org.daltenia.util.classresolver;

public class CCClassResolver
{
    public static Class<?> resolveClass(String className, ENUMCallerType callerType)
    {
        try
        {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        }
        catch (ClassNotFoundException ex)
        {
            throw new IllegalArgumentException("Class not found: " + className, ex);
        }
    }
}
