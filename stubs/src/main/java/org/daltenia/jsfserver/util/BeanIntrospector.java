// Stand-in for the framework's bean introspection; hands on to java.beans.
package org.daltenia.jsfserver.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class BeanIntrospector
{
    public static class PropertyIntrospectionInfo
    {
        PropertyDescriptor m_descriptor;

        PropertyIntrospectionInfo(PropertyDescriptor descriptor)
        {
            m_descriptor = descriptor;
        }

        public Method getGetter()
        {
            return m_descriptor.getReadMethod();
        }
    }

    /** The property of the class; an unknown property is an error. */
    public static PropertyIntrospectionInfo readProperty(Class<?> clazz, String propertyName)
    {
        try
        {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors())
                if (pd.getName().equals(propertyName))
                    return new PropertyIntrospectionInfo(pd);
        }
        catch (IntrospectionException ex)
        {
            throw new IllegalArgumentException(ex);
        }
        throw new IllegalArgumentException("No property " + propertyName + " in " + clazz.getName());
    }
}
