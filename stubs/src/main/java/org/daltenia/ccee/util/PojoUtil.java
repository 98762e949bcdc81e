// Stand-in for the framework's bean helper: reads a property of a bean by its name.
package org.daltenia.ccee.util;

import org.daltenia.jsfserver.util.BeanIntrospector;

public class PojoUtil
{
    public static Object getPropertyValue(Object bean, String propertyName)
    {
        try
        {
            return BeanIntrospector.readProperty(bean.getClass(), propertyName).getGetter().invoke(bean);
        }
        catch (ReflectiveOperationException e)
        {
            throw new Error(e);
        }
    }
}
