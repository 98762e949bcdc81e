/*
 * Represents one data row of a pivot. A single map from attribute to value holds both key values
 * (String or IPivotIdText) and figure values (Number), alongside flags, a status and a comment. A
 * proxy item resolves into real items by asking every listener of a given PivotData on the first
 * call to findResolvedDataItems, and the result is cached. clone gives an independent value map
 * but shares the value objects and the cell extension.
 */
package org.daltenia.ccaddons.pivot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.util.log.CLog;

/**
 * An item of the PivotData. A pivot data item includes the key values for the key attributes, the figure values
 * (any kind of number) for the figure attributes, and further attributes like the editable flag and a comment.
 */
public class PivotDataItem implements Cloneable
{

    /**
     * Keys and figures share this map, so putting a figure for an attribute replaces its key
     * value, and the reverse.
     */
    Map<PivotAttribute, Object> m_values = new HashMap<PivotAttribute, Object>();

    boolean m_isProxy = false;

    /**
     * Cache for findResolvedDataItems, where null means not yet resolved.
     */
    List<PivotDataItem> m_resolvedDataItems = null;

    boolean m_isEditable = true;

    String m_comment = null;

    /**
     * Stays -1 until setStatus is called.
     */
    int m_status = -1;

    boolean m_highlighted = false;

    IPageBean m_cellExtension;

    Object m_applicationReference;

    @Override
    public PivotDataItem clone()
    {
        // Builds a new object instead of calling super.clone(), so only the fields assigned here
        // carry over.
        PivotDataItem result = new PivotDataItem();
        result.m_values = new HashMap<PivotAttribute, Object>();
        // Entries are copied into a new map, so later puts on either item leave the other
        // unchanged. The value objects themselves are shared.
        for (PivotAttribute key : m_values.keySet())
        {
            Object value = m_values.get(key);
            result.m_values.put(key, value);
        }
        result.m_isProxy = m_isProxy;
        // The clone starts unresolved, so it asks the listeners itself on its first
        // findResolvedDataItems call.
        result.m_resolvedDataItems = null;
        result.m_isEditable = m_isEditable;
        result.m_comment = m_comment;
        result.m_status = m_status;
        result.m_highlighted = m_highlighted;
        result.m_cellExtension = m_cellExtension;
        return result;
    }

    public boolean isProxy()
    {
        return m_isProxy;
    }

    public void setProxy(boolean isProxy)
    {
        m_isProxy = isProxy;
    }

    public int getStatus()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    public void putKeyValue(PivotAttribute attribute, String value)
    {
        m_values.put(attribute, value);
    }

    public void putKeyValue(PivotAttribute attribute, IPivotIdText value)
    {
        m_values.put(attribute, value);
    }

    public Object getKeyValue(PivotAttribute attribute)
    {
        return m_values.get(attribute);
    }

    public void putFigureValue(PivotAttribute attribute, Number value)
    {
        m_values.put(attribute, value);
    }

    public Number getFigureValue(PivotAttribute attribute)
    {
        // Casts whatever is stored. An attribute holding a key String or IPivotIdText throws
        // ClassCastException here, and an absent attribute returns null.
        return (Number) m_values.get(attribute);
    }

    public boolean isEditable()
    {
        return m_isEditable;
    }

    public void setEditable(boolean isEditable)
    {
        m_isEditable = isEditable;
    }

    public String getComment()
    {
        return m_comment;
    }

    public void setComment(String comment)
    {
        m_comment = comment;
    }

    public boolean isHighlighted()
    {
        return m_highlighted;
    }

    public void setHighlighted(boolean highlighted)
    {
        m_highlighted = highlighted;
    }

    public List<PivotDataItem> findResolvedDataItems(PivotData pivotData)
    {
        // A non-proxy item returns null, not an empty list.
        if (!m_isProxy)
            return null;
        // Resolution runs only on the first call. Later calls return the cached list even if the
        // listeners have changed since.
        if (m_resolvedDataItems == null)
        {
            m_resolvedDataItems = new ArrayList<PivotDataItem>();
            for (IPivotListener pl : pivotData.findListeners())
            {
                try
                {
                    // Items are appended in listener order. A listener that returns null makes
                    // addAll throw, and the catch below logs that like any other failure.
                    List<PivotDataItem> dis = pl.reactOnProxyDataItemResoultion(this);
                    m_resolvedDataItems.addAll(dis);
                }
                catch (Throwable t)
                {
                    // A failing listener is logged and skipped, so the cached list may hold items
                    // from only some of the listeners.
                    CLog.L.log(CLog.LL_ERR, "", t);
                }
            }
        }
        return m_resolvedDataItems;
    }

    public IPageBean getCellExtension()
    {
        return m_cellExtension;
    }

    public void setCellExtension(IPageBean cellExtension)
    {
        m_cellExtension = cellExtension;
    }

    public Object getApplicationReference()
    {
        return m_applicationReference;
    }

    public void setApplicationReference(Object applicationReference)
    {
        m_applicationReference = applicationReference;
    }

}
