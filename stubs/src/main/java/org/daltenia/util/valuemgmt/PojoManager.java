// Stand-in for the framework's bean helpers: string maps of property values are written into
// beans through their setters (strings converted to the setter's type).
package org.daltenia.util.valuemgmt;

import java.lang.reflect.Method;
import java.util.Map;

import org.daltenia.jsfserver.util.BeanIntrospector;

public class PojoManager
{
    /** Writes each map entry whose property the bean has through its setter. */
    public static void transferStringMapDataIntoPojo(Map<String, String> data, Object pojo, boolean withException)
    {
        for (Map.Entry<String, String> e : data.entrySet())
            setProperty(pojo, e.getKey(), e.getValue(), withException);
    }

    /** Like transferStringMapDataIntoPojo, but only properties whose value differs are set. */
    public static void transferStringMapDataIntoPojoChangesOnly(Map<String, String> data, Object pojo, boolean withException)
    {
        for (Map.Entry<String, String> e : data.entrySet())
        {
            Object current = getPropertyValue(pojo, e.getKey());
            if (current == null ? e.getValue() != null : !current.toString().equals(e.getValue()))
                setProperty(pojo, e.getKey(), e.getValue(), withException);
        }
    }

    public static Object getPropertyValue(Object pojo, String property)
    {
        Method getter = find(pojo, "get" + capitalize(property), 0);
        if (getter == null)
            getter = find(pojo, "is" + capitalize(property), 0);
        if (getter == null)
            return null;
        try
        {
            getter.setAccessible(true);
            return getter.invoke(pojo);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    static void setProperty(Object pojo, String property, String value, boolean withException)
    {
        Method setter = find(pojo, "set" + capitalize(property), 1);
        if (setter == null)
            return;
        try
        {
            setter.setAccessible(true);
            setter.invoke(pojo, convert(value, setter.getParameterTypes()[0]));
        }
        catch (Exception ex)
        {
            if (withException)
                throw new IllegalArgumentException("Could not set " + property + " to " + value, ex);
        }
    }

    static Object convert(String value, Class<?> type)
    {
        if (value == null || type == String.class || type == Object.class)
            return value;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(value.trim());
        if (type == long.class || type == Long.class)
            return Long.valueOf(value.trim());
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(value.trim());
        if (type == double.class || type == Double.class)
            return Double.valueOf(value.trim());
        if (type == float.class || type == Float.class)
            return Float.valueOf(value.trim());
        throw new IllegalArgumentException("No conversion into " + type.getName());
    }

    static Method find(Object pojo, String name, int parameterCount)
    {
        for (Method m : pojo.getClass().getMethods())
            if (m.getName().equalsIgnoreCase(name) && m.getParameterCount() == parameterCount)
                return m;
        return null;
    }

    static String capitalize(String s)
    {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** A new bean of the class (no-arg constructor) with the map's values written into it. */
    public static Object createPojoFromStringMapData(Class<?> pojoClass, Map<String, String> data, boolean withException)
    {
        try
        {
            Object result = pojoClass.getConstructor().newInstance();
            transferStringMapDataIntoPojo(data, result, withException);
            return result;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException("Could not create " + pojoClass.getName(), ex);
        }
    }

    /** Copies every readable property of "from" that "to" has a setter for. */
    public static void transferPojoIntoPojo(Object from, Object to, boolean withException)
    {
        for (Map.Entry<String, BeanIntrospector.PropertyIntrospectionInfo> e : BeanIntrospector.readProperties(from.getClass()).entrySet())
        {
            BeanIntrospector.PropertyIntrospectionInfo target = BeanIntrospector.readProperties(to.getClass()).get(e.getKey());
            if (e.getValue().getGetter() == null || target == null || target.getSetter() == null)
                continue;
            try
            {
                target.getSetter().invoke(to, e.getValue().getGetter().invoke(from));
            }
            catch (Exception ex)
            {
                if (withException)
                    throw new IllegalArgumentException("Could not transfer " + e.getKey(), ex);
            }
        }
    }
}
