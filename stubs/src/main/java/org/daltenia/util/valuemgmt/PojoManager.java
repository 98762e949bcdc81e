// Stand-in for the framework's bean helpers: properties are read and written through their
// getters and setters; string data (attributes of a tag, parameters of a config item) is matched
// to properties by name, ignoring case, and converted to the setter's type.
package org.daltenia.util.valuemgmt;

import java.lang.reflect.Method;
import java.util.Map;

import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.jsfserver.util.BeanIntrospector.PropertyIntrospectionInfo;

public class PojoManager
{
    public static Object createPojoFromStringMapData(Class<?> c, Map<String, String> data, boolean withException)
    {
        try
        {
            Object result = c.getConstructor().newInstance();
            transferStringMapDataIntoPojo(data, result, withException);
            return result;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException("Could not create " + c.getName(), ex);
        }
    }

    public static void transferStringMapDataIntoPojo(Map<String, String> data, Object pojo, boolean withException)
    {
        transfer(data, pojo, withException, false);
    }

    /** Sets only the properties whose value changes. */
    public static void transferStringMapDataIntoPojoChangesOnly(Map<String, String> data, Object pojo, boolean withException)
    {
        transfer(data, pojo, withException, true);
    }

    static void transfer(Map<String, String> data, Object pojo, boolean withException, boolean changesOnly)
    {
        if (data == null)
            return;
        for (Map.Entry<String, String> e : data.entrySet())
        {
            PropertyIntrospectionInfo pii = findProperty(pojo.getClass(), e.getKey());
            if (pii == null || pii.getSetter() == null)
            {
                if (withException)
                    throw new IllegalArgumentException("No property " + e.getKey() + " in " + pojo.getClass().getName());
                continue;
            }
            try
            {
                Object value = ValueManager.convertStringIntoObject(e.getValue(), pii.getSetter().getParameterTypes()[0]);
                if (changesOnly && pii.getGetter() != null && java.util.Objects.equals(value, pii.getGetter().invoke(pojo)))
                    continue;
                pii.getSetter().invoke(pojo, value);
            }
            catch (Exception ex)
            {
                if (withException)
                    throw new IllegalArgumentException("Could not set " + e.getKey() + " in " + pojo.getClass().getName(), ex);
            }
        }
    }

    /** Copies every property of "from" that "to" has a setter for. */
    public static void transferPojoIntoPojo(Object from, Object to, boolean withException)
    {
        for (PropertyIntrospectionInfo source : BeanIntrospector.readProperties(from.getClass()).values())
        {
            PropertyIntrospectionInfo target = BeanIntrospector.readProperty(to.getClass(), source.getPropertyName());
            if (source.getGetter() == null || target == null || target.getSetter() == null)
                continue;
            try
            {
                target.getSetter().invoke(to, source.getGetter().invoke(from));
            }
            catch (Exception ex)
            {
                if (withException)
                    throw new IllegalArgumentException("Could not transfer " + source.getPropertyName(), ex);
            }
        }
    }

    /** The value of a property; "a.b" reads b of the value of a. */
    public static Object getPropertyValue(Object pojo, String propertyName)
    {
        Object result = pojo;
        for (String name : propertyName.split("\\."))
        {
            if (result == null)
                return null;
            PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(result.getClass(), name);
            if (pii == null || pii.getGetter() == null)
                throw new IllegalArgumentException("No property " + name + " in " + result.getClass().getName());
            try
            {
                Method getter = pii.getGetter();
                result = getter.invoke(result);
            }
            catch (ReflectiveOperationException ex)
            {
                throw new IllegalStateException("Could not read " + name, ex);
            }
        }
        return result;
    }

    static PropertyIntrospectionInfo findProperty(Class<?> c, String name)
    {
        PropertyIntrospectionInfo result = BeanIntrospector.readProperty(c, name);
        if (result != null)
            return result;
        for (PropertyIntrospectionInfo pii : BeanIntrospector.readProperties(c).values())
            if (pii.getPropertyName().equalsIgnoreCase(name))
                return pii;
        return null;
    }
}
