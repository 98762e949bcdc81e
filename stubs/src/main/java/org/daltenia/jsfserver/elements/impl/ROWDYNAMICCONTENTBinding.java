// Stand-in for the framework's dynamic row content: a tree of component nodes that code builds
// and the page renders. The stand-in keeps the tree; attribute values can be read as the page
// reads them (expressions evaluated, delegations and adapters asked).
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.elements.adapter.ComponentAdapterByAnnotation;
import org.daltenia.jsfserver.util.ExpressionManagerV;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class ROWDYNAMICCONTENTBinding implements Serializable
{
    public static class ComponentNode implements Serializable
    {
        String m_tagName;
        Map<String, Object> m_attributes = new LinkedHashMap<String, Object>();
        List<ComponentNode> m_subNodes = new ArrayList<ComponentNode>();

        public ComponentNode(String tagName)
        {
            m_tagName = tagName;
        }

        public String getTagName()
        {
            return m_tagName;
        }

        public ComponentNode addAttribute(String name, Object value)
        {
            m_attributes.put(name, value);
            return this;
        }

        public ComponentNode addSubNode(ComponentNode node)
        {
            m_subNodes.add(node);
            return this;
        }

        public List<ComponentNode> getSubNodes()
        {
            return m_subNodes;
        }

        /** The attribute as given by code: a string, an expression, a delegation or an adapter. */
        public Object getAttribute(String name)
        {
            return m_attributes.get(name);
        }

        /** The attribute's value as the page reads it. */
        public Object getAttributeValue(String name)
        {
            Object v = m_attributes.get(name);
            if (v == null && m_attributes.get("adapterbinding") instanceof ComponentAdapterByAnnotation)
                return ((ComponentAdapterByAnnotation) m_attributes.get("adapterbinding")).getAttributeValue(name);
            if (v instanceof IValueDelegation)
                return ((IValueDelegation<?>) v).getValue();
            if (v instanceof String && ((String) v).startsWith("#{"))
                return ExpressionManagerV.getValueForExpressionString(FacesContext.getCurrentInstance(), (String) v);
            return v;
        }

        /** What the page does on an event of this node: calls its bound action listener. */
        public void invokeAction(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
        {
            Object l = m_attributes.get("actionListener");
            if (l instanceof org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation)
                ((org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation) l).onAction(event);
            else if (l instanceof String)
                ExpressionManagerV.invokeMethodForExpressionString(FacesContext.getCurrentInstance(), (String) l, event);
        }
    }

    List<ComponentNode> m_contentNodes = new ArrayList<ComponentNode>();

    public void setContentNodes(List<ComponentNode> nodes)
    {
        m_contentNodes = nodes;
    }

    public void setContentNode(ComponentNode node)
    {
        m_contentNodes = new ArrayList<ComponentNode>();
        if (node != null)
            m_contentNodes.add(node);
    }

    public List<ComponentNode> getContentNodes()
    {
        return m_contentNodes;
    }
}
