// Stand-in for the framework's bean helpers: a tag's string attributes written into a bean's
// properties through its setters, each converted to the setter's type.
package org.daltenia.util.valuemgmt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PojoManager
{
    /** Sets each entry whose key names a property with a setter; with throwError an unknown key is an error. */
    public static void transferStringMapDataIntoPojo(Map<String, String> data, Object pojo, boolean throwError)
    {
        transfer(data, pojo, throwError, false);
    }

    /** As transferStringMapDataIntoPojo, but only values that differ from the property's current value are set. */
    public static void transferStringMapDataIntoPojoChangesOnly(Map<String, String> data, Object pojo, boolean throwError)
    {
        transfer(data, pojo, throwError, true);
    }

    static void transfer(Map<String, String> data, Object pojo, boolean throwError, boolean changesOnly)
    {
        if (data == null)
            return;
        for (Map.Entry<String, String> e : data.entrySet())
        {
            Method setter = findMethod(pojo, "set" + e.getKey(), 1);
            if (setter == null)
            {
                if (throwError)
                    throw new Error("No property " + e.getKey() + " in " + pojo.getClass().getName());
                continue;
            }
            try
            {
                Object value = ValueManager.convertStringIntoObject(e.getValue(), setter.getParameterTypes()[0]);
                if (changesOnly)
                {
                    Method getter = findMethod(pojo, "get" + e.getKey(), 0);
                    if (getter == null)
                        getter = findMethod(pojo, "is" + e.getKey(), 0);
                    if (getter != null && java.util.Objects.equals(getter.invoke(pojo), value))
                        continue;
                }
                if (value != null || !setter.getParameterTypes()[0].isPrimitive())
                    setter.invoke(pojo, value);
            }
            catch (InvocationTargetException | IllegalAccessException | RuntimeException ex)
            {
                if (throwError)
                    throw new Error("Could not set " + e.getKey() + " in " + pojo.getClass().getName(), ex);
            }
        }
    }

    static Method findMethod(Object pojo, String name, int parameterCount)
    {
        for (Method m : pojo.getClass().getMethods())
            if (m.getName().equalsIgnoreCase(name) && m.getParameterCount() == parameterCount)
                return m;
        return null;
    }
}
