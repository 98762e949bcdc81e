// Stand-in for the framework's page bean component used as a control. The tag that uses the
// control passes its attributes to initializePageBean: fixed values as strings, bound ones as
// value delegations; each is wired to the @attributeReference field of the same name. The
// attribute "actionListener" names what receives the events that the control delegates.
package org.daltenia.jsfserver.pagebean.componentascontrol;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.component.AbstractPageBeanComponent;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReference;
import org.daltenia.jsfserver.util.ExpressionManagerV;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class PageBeanComponentAsControlWithAction extends AbstractPageBeanComponent
{
    static final String[] EVENT_PACKAGES = { "org.daltenia.ccaddons.pbc.ccpbc.", "org.daltenia.jsfserver.elements.events." };

    Object m_actionListener;
    List<PageBeanComponentAsControlConfigItem> m_configItems;

    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams)
    {
        if (fixParams != null)
            for (Map.Entry<String, String> e : fixParams.entrySet())
                wire(e.getKey(), e.getValue());
        if (dynParams != null)
            for (Map.Entry<String, IValueDelegation<?>> e : dynParams.entrySet())
                wire(e.getKey(), e.getValue());
        initializePageBeanFinished();
    }

    public void initializePageBeanConfigItems(List<PageBeanComponentAsControlConfigItem> configItems)
    {
        m_configItems = configItems;
    }

    private void wire(String attribute, Object value)
    {
        if ("actionListener".equalsIgnoreCase(attribute))
        {
            m_actionListener = value;
            return;
        }
        if (this instanceof IAttributeReferenceProvider && ((IAttributeReferenceProvider) this).getAttributesWithAttributeReference().contains(attribute))
        {
            wire(((IAttributeReferenceProvider) this).getAttributeReference(attribute), value);
            return;
        }
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
        {
            for (Field f : c.getDeclaredFields())
            {
                if (f.getAnnotation(attributeReference.class) == null)
                    continue;
                String name = f.getName();
                if (name.startsWith("m_"))
                    name = name.substring(2);
                if (name.endsWith("Ref"))
                    name = name.substring(0, name.length() - 3);
                if (!name.equalsIgnoreCase(attribute))
                    continue;
                try
                {
                    f.setAccessible(true);
                    wire((AttributeReference<?>) f.get(this), value);
                    return;
                }
                catch (IllegalAccessException ex)
                {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    private static void wire(AttributeReference<?> ref, Object value)
    {
        if (value instanceof IValueDelegation)
            ref.bind((IValueDelegation<?>) value);
        else
            ref.setFixValue((String) value);
    }

    /**
     * Passes an event "name(params)" on to the action listener of the tag: the event class
     * BaseActionEvent + Name of the tag library, else a plain BaseActionEvent.
     */
    public void delegateActionEvent(String eventInfo)
    {
        if (m_actionListener == null)
            return;
        ActionEvent event = createEvent(eventInfo);
        if (m_actionListener instanceof IActionListenerDelegation)
            ((IActionListenerDelegation) m_actionListener).onAction(event);
        else
            ExpressionManagerV.invokeMethodForExpressionString(FacesContext.getCurrentInstance(), (String) m_actionListener, event);
    }

    private ActionEvent createEvent(String eventInfo)
    {
        int end = eventInfo.indexOf('(');
        String name = end < 0 ? eventInfo : eventInfo.substring(0, end);
        if (name.length() > 0)
        {
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (String pkg : EVENT_PACKAGES)
            {
                try
                {
                    java.lang.reflect.Constructor<?> c = Class.forName(pkg + "BaseActionEvent" + name).getConstructor(UIComponent.class, String.class);
                    BaseActionEvent event = (BaseActionEvent) c.newInstance(new UIComponent(), eventInfo);
                    // an event made from its parameters (a link from its id) is made from them again
                    if (!eventInfo.equals(event.getEventInfo()) && end >= 0)
                        event = (BaseActionEvent) c.newInstance(new UIComponent(), eventInfo.substring(end + 1, eventInfo.lastIndexOf(')')));
                    return event;
                }
                catch (ReflectiveOperationException ex)
                {
                    // not an event of this library
                }
            }
        }
        return new BaseActionEvent(new UIComponent(), eventInfo);
    }

    /** Called when the tag's attributes are wired (end of initializePageBean). */
    public void initializePageBeanFinished()
    {
    }
}
