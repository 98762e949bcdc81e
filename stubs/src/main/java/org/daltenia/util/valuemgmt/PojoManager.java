// Stand-in for the framework's transfer of string data into bean properties.
package org.daltenia.util.valuemgmt;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

public class PojoManager
{
    /**
     * Sets each property of the bean whose name (any case) is a key of the map and whose
     * current value differs, the string converted into the setter's type. Unknown names are
     * skipped, or an error if exceptionIfPropertyNotExists.
     */
    public static void transferStringMapDataIntoPojoChangesOnly(Map<String, String> data, Object pojo, boolean exceptionIfPropertyNotExists)
    {
        if (data == null)
            return;
        for (Map.Entry<String, String> e : data.entrySet())
        {
            Method setter = findMethod(pojo, "set" + e.getKey(), 1);
            if (setter == null)
            {
                if (exceptionIfPropertyNotExists)
                    throw new IllegalArgumentException("No property " + e.getKey() + " in " + pojo.getClass().getName());
                continue;
            }
            try
            {
                Object value = convert(e.getValue(), setter.getParameterTypes()[0]);
                Method getter = findMethod(pojo, "get" + e.getKey(), 0);
                if (getter == null)
                    getter = findMethod(pojo, "is" + e.getKey(), 0);
                if (getter != null && Objects.equals(getter.invoke(pojo), value))
                    continue;
                setter.invoke(pojo, value);
            }
            catch (ReflectiveOperationException ex)
            {
                throw new IllegalStateException("Could not set " + e.getKey() + " in " + pojo.getClass().getName(), ex);
            }
        }
    }

    static Method findMethod(Object pojo, String name, int paramCount)
    {
        for (Method m : pojo.getClass().getMethods())
            if (m.getName().equalsIgnoreCase(name) && m.getParameterCount() == paramCount)
                return m;
        return null;
    }

    static Object convert(String value, Class<?> type)
    {
        if (value == null || type == String.class || type == Object.class)
            return value;
        String v = value.trim();
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(v);
        if (type == long.class || type == Long.class)
            return Long.valueOf(v);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(v);
        if (type == double.class || type == Double.class)
            return Double.valueOf(v);
        if (type == float.class || type == Float.class)
            return Float.valueOf(v);
        if (type == BigDecimal.class)
            return new BigDecimal(v);
        if (type.isEnum())
            for (Object c : type.getEnumConstants())
                if (((Enum<?>) c).name().equalsIgnoreCase(v))
                    return c;
        throw new IllegalArgumentException("Cannot convert \"" + value + "\" into " + type.getName());
    }
}
