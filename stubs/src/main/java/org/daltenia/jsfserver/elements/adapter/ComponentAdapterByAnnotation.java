// Stand-in for the framework's component adapter: the @ComponentAttribute getters of the
// subclass give the attributes of the component node it is bound to (getBounds is "bounds").
package org.daltenia.jsfserver.elements.adapter;

import java.io.Serializable;
import java.lang.reflect.Method;

public class ComponentAdapterByAnnotation implements Serializable
{
    /** The value of the attribute, or null if no annotated getter gives it. */
    public Object getAttributeValue(String attribute)
    {
        for (Method m : getClass().getMethods())
        {
            ComponentAttribute a = m.getAnnotation(ComponentAttribute.class);
            if (a == null || m.getParameterCount() != 0)
                continue;
            String n = a.attribute().isEmpty() ? m.getName().replaceFirst("^(get|is)", "") : a.attribute();
            if (n.equalsIgnoreCase(attribute))
            {
                try
                {
                    m.setAccessible(true);
                    return m.invoke(this);
                }
                catch (ReflectiveOperationException ex)
                {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return null;
    }
}
