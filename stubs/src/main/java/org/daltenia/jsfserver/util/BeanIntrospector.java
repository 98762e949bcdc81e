// Stand-in for the framework's bean introspection: the readable/writable properties of a class,
// read with java.beans.
package org.daltenia.jsfserver.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeanIntrospector
{
    public static class PropertyIntrospectionInfo
    {
        PropertyDescriptor m_pd;

        PropertyIntrospectionInfo(PropertyDescriptor pd)
        {
            m_pd = pd;
        }

        public Method getGetter()
        {
            return m_pd.getReadMethod();
        }

        public Method getSetter()
        {
            return m_pd.getWriteMethod();
        }

        public String getPropertyName()
        {
            return m_pd.getName();
        }
    }

    /**
     * Property name to its info, in declaration order of the bean info: the value properties
     * (primitives, strings, numbers, dates, booleans, characters, enums), as a page binds them;
     * properties holding other beans, collections or arrays are left out.
     */
    public static Map<String, PropertyIntrospectionInfo> readProperties(Class<?> c)
    {
        Map<String, PropertyIntrospectionInfo> result = new LinkedHashMap<String, PropertyIntrospectionInfo>();
        for (Map.Entry<String, PropertyIntrospectionInfo> e : readAllProperties(c).entrySet())
        {
            Class<?> t = e.getValue().m_pd.getPropertyType();
            if (t != null && (t.isPrimitive() || t.isEnum() || t == String.class || Number.class.isAssignableFrom(t)
                || java.util.Date.class.isAssignableFrom(t) || t == Boolean.class || t == Character.class))
                result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    /** All properties ("class" left out). */
    static Map<String, PropertyIntrospectionInfo> readAllProperties(Class<?> c)
    {
        Map<String, PropertyIntrospectionInfo> result = new LinkedHashMap<String, PropertyIntrospectionInfo>();
        try
        {
            BeanInfo bi = Introspector.getBeanInfo(c);
            for (PropertyDescriptor pd : bi.getPropertyDescriptors())
                if (!"class".equals(pd.getName()))
                    result.put(pd.getName(), new PropertyIntrospectionInfo(pd));
        }
        catch (Exception e)
        {
            throw new Error(e);
        }
        return result;
    }

    /** The one property; an unknown property is an error. */
    public static PropertyIntrospectionInfo readProperty(Class<?> c, String propertyName)
    {
        PropertyIntrospectionInfo result = readAllProperties(c).get(propertyName);
        if (result == null)
            throw new IllegalArgumentException("No property " + propertyName + " in " + c.getName());
        return result;
    }

    /** The value properties as a list, in the order of readProperties. */
    public static java.util.List<PropertyIntrospectionInfo> readPropertiesAsList(Class<?> c)
    {
        return new java.util.ArrayList<PropertyIntrospectionInfo>(readProperties(c).values());
    }
}
