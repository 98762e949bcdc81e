// Stand-in for the framework's adapter of one bean property: the component's value attribute
// (set by initComponentAttribute) reads and writes the property; the other attributes come from
// the @ComponentAttribute getters.
package org.daltenia.jsfserver.elements.adapter;

import org.daltenia.jsfserver.elements.IBaseComponent;
import org.daltenia.jsfserver.util.BeanIntrospector;

public class ComponentAdapterByAnnotationForBeanProperty<BEANCLASS> extends ComponentAdapterByAnnotation
{
    IBeanAccess<BEANCLASS> m_beanAccess;
    String m_property;
    String m_componentAttribute;

    public ComponentAdapterByAnnotationForBeanProperty(BEANCLASS bean, String property)
    {
        this((IBeanAccess<BEANCLASS> & java.io.Serializable) () -> bean, property);
    }

    public ComponentAdapterByAnnotationForBeanProperty(IBeanAccess<BEANCLASS> beanAccess, String property)
    {
        m_beanAccess = beanAccess;
        m_property = property;
    }

    public void initComponent(IBaseComponent component)
    {
    }

    protected void initComponentAttribute(String attribute)
    {
        m_componentAttribute = attribute;
    }

    public BEANCLASS getBean()
    {
        return m_beanAccess.getBean();
    }

    public String getProperty()
    {
        return m_property;
    }

    public Class<?> getPropertyType()
    {
        return BeanIntrospector.readProperty(getBean().getClass(), m_property).getGetter().getReturnType();
    }

    public Object getPropertyValue()
    {
        try
        {
            return BeanIntrospector.readProperty(getBean().getClass(), m_property).getGetter().invoke(getBean());
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public void setPropertyValue(Object value)
    {
        try
        {
            BeanIntrospector.readProperty(getBean().getClass(), m_property).getSetter().invoke(getBean(), value);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public Object getAttributeValue(String attribute)
    {
        if (attribute.equalsIgnoreCase(m_componentAttribute))
            return getPropertyValue();
        return super.getAttributeValue(attribute);
    }
}
