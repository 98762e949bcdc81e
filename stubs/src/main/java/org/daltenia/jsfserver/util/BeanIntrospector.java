// Stand-in for the framework's bean introspection: the properties of a class (getter and setter
// pairs), read once per class through java.beans.
package org.daltenia.jsfserver.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeanIntrospector
{
    public static class PropertyIntrospectionInfo
    {
        String m_propertyName;
        Method m_getter;
        Method m_setter;

        PropertyIntrospectionInfo(String propertyName, Method getter, Method setter)
        {
            m_propertyName = propertyName;
            m_getter = getter;
            m_setter = setter;
        }

        public String getPropertyName()
        {
            return m_propertyName;
        }

        public Method getGetter()
        {
            return m_getter;
        }

        public Method getSetter()
        {
            return m_setter;
        }
    }

    static final Map<Class<?>, Map<String, PropertyIntrospectionInfo>> s_cache = new ConcurrentHashMap<Class<?>, Map<String, PropertyIntrospectionInfo>>();

    /** The properties of the class by name, in the order java.beans reports them. */
    public static Map<String, PropertyIntrospectionInfo> readProperties(Class<?> c)
    {
        Map<String, PropertyIntrospectionInfo> result = s_cache.get(c);
        if (result != null)
            return result;
        result = new LinkedHashMap<String, PropertyIntrospectionInfo>();
        try
        {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(c).getPropertyDescriptors())
            {
                if ("class".equals(pd.getName()))
                    continue;
                result.put(pd.getName(), new PropertyIntrospectionInfo(pd.getName(), pd.getReadMethod(), pd.getWriteMethod()));
            }
        }
        catch (IntrospectionException ex)
        {
            throw new IllegalStateException("Could not introspect " + c.getName(), ex);
        }
        s_cache.put(c, result);
        return result;
    }

    public static List<PropertyIntrospectionInfo> readPropertiesAsList(Class<?> c)
    {
        return new ArrayList<PropertyIntrospectionInfo>(readProperties(c).values());
    }

    /** The property of the class, or null if it has none of that name. */
    public static PropertyIntrospectionInfo readProperty(Class<?> c, String propertyName)
    {
        return readProperties(c).get(propertyName);
    }
}
