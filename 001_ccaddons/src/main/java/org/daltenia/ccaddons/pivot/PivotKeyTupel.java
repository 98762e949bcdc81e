/*
 * Represents one combination of key attribute values, stored as the map entries, linked to a
 * parent combination up to a root holding all data items. A child takes its own key values plus
 * the parent's and narrows the parent's data items to those matching every value, resolving proxy
 * items that lack a value for a key attribute. The root must exist first, since children read its
 * items and attributes while constructing; each child then folds item statuses and highlight flags
 * into accumulated values.
 */
package org.daltenia.ccaddons.pivot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PivotKeyTupel extends HashMap<PivotAttribute, Object>
{
    /**
     * Null only for the root tupel.
     */
    PivotKeyTupel m_parent;
    PivotData m_pivotData;

    List<PivotDataItem> m_dataItems = new ArrayList<PivotDataItem>(1);

    /**
     * Holds this tupel's own key attributes plus the parent's; it stays empty for the root.
     */
    Set<PivotAttribute> m_keyAttributes = new HashSet<PivotAttribute>(1);

    /**
     * -2 means not yet accumulated; after accumulation -1 means no data items, otherwise it is the
     * highest item status.
     */
    int m_accumulatedStatus = -2;

    boolean m_accumulatedHighlighted = false;

    /**
     * This is the constructor to create the "root" key tupel ("Totals")
     * 
     * @param pivotData
     */
    public PivotKeyTupel(PivotData pivotData, List<PivotDataItem> pdis)
    {
        m_pivotData = pivotData;
        m_dataItems = pdis;
    }

    /**
     * This is the constructor to create a regular key tupel. In this case there is always the parent key tupel (which
     * at the end may be the "Totals" tupel)
     * 
     * @param pivotData
     */
    public PivotKeyTupel(PivotData pivotData, PivotKeyTupel parent, Map<PivotAttribute, Object> keyValues, List<PivotDataItem> dataItems)
    {
        m_pivotData = pivotData;
        m_parent = parent;

        for (PivotAttribute keyAttribute : keyValues.keySet())
        {
            Object keyValue = keyValues.get(keyAttribute);
            put(keyAttribute, keyValue);
            m_keyAttributes.add(keyAttribute);
        }

        for (PivotAttribute keyAttribute : m_parent.m_keyAttributes)
            m_keyAttributes.add(keyAttribute);

        // Parent values are put after the own values, so on a shared attribute the parent's value
        // wins.
        for (PivotAttribute parentAttribute : m_parent.keySet())
        {
            Object parentValue = m_parent.get(parentAttribute);
            put(parentAttribute, parentValue);
        }

        // With no given items the initial empty list is filled from the parent; status is
        // accumulated only afterwards because it reads these items.
        if (dataItems != null)
            m_dataItems = dataItems;
        else
            calculateDataItemsFromParent();

        accumulateStatus();
    }

    public PivotKeyTupel getParent()
    {
        return m_parent;
    }

    public List<PivotDataItem> getDataItems()
    {
        return m_dataItems;
    }

    public Set<PivotAttribute> getKeyAttributes()
    {
        return m_keyAttributes;
    }

    public int getAccumulatedStatus()
    {
        return m_accumulatedStatus;
    }

    public boolean getAccumalatedHighlighted()
    {
        if (getAccumulatedStatus() == -2)
            accumulateStatus();
        return m_accumulatedHighlighted;
    }

    /**
     * will give the key values (in sort order) for given key attribute
     * 
     * @param keyAttribute
     * @param sortOrder
     */
    public List<Object> findKeyValues(PivotAttribute keyAttribute, int sortOrder)
    {

        // Values must be mutually Comparable for the sort. Example: values 3, 1, 2 give [1, 2, 3],
        // or [3, 2, 1] when sortOrder is 1; any other sortOrder stays ascending.
        Set<Object> result = new HashSet<Object>();
        addKeyValues(result, m_dataItems, keyAttribute);

        // sort the set of values
        List<Comparable> lc = new ArrayList<Comparable>();
        for (Object value : result)
            lc.add((Comparable) value);
        Collections.sort(lc);
        if (sortOrder == 1)
            Collections.reverse(lc);

        List<Object> resultList = new ArrayList<Object>();
        for (Object value : lc)
            resultList.add(value);

        return resultList;
    }

    /**
     * Proxy items without a value for the attribute are replaced by their resolved items,
     * recursively; non-proxy items without a value add nothing.
     */
    private void addKeyValues(Set<Object> result, List<PivotDataItem> dataItems, PivotAttribute keyAttribute)
    {
        for (PivotDataItem dataItem : dataItems)
        {
            Object value = dataItem.getKeyValue(keyAttribute);
            if (value != null)
            {
                result.add(value);
            }
            else if (dataItem.isProxy())
            {
                addKeyValues(result, dataItem.findResolvedDataItems(m_pivotData), keyAttribute);
            }
        }
    }

    /**
     * Produces "id:value//" per entry in map iteration order; every stored value must be non-null.
     */
    public String getTupelString()
    {
        StringBuffer sb = new StringBuffer();
        for (PivotAttribute attribute : keySet())
        {
            Object value = get(attribute);
            sb.append(attribute.getId());
            sb.append(":");
            sb.append(value.toString());
            sb.append("//");
        }
        return sb.toString();
    }

    /**
     * Does nothing for the root; otherwise clears the current list and refills it from the
     * parent's items.
     */
    public void calculateDataItemsFromParent()
    {
        if (m_parent != null)
        {
            m_dataItems.clear();
            calculateDataItems(m_parent.m_dataItems);
        }
    }

    /**
     * A matching proxy is expanded into its resolved items when it lacks a value for any key
     * attribute, and kept whole otherwise.
     */
    private void calculateDataItems(List<PivotDataItem> parentItems)
    {
        for (PivotDataItem dataItem : parentItems)
        {
            if (checkDataItemMatch(dataItem))
            {
                if (!dataItem.isProxy())
                {
                    m_dataItems.add(dataItem);
                }
                else if (checkIfDataItemNeedsToBeResolved(dataItem))
                {
                    calculateDataItems(dataItem.findResolvedDataItems(m_pivotData));
                }
                else
                {
                    m_dataItems.add(dataItem);
                }
            }
        }
    }

    private boolean checkIfDataItemNeedsToBeResolved(PivotDataItem dataItem)
    {
        if (!dataItem.isProxy())
            return false;
        for (PivotAttribute keyAttribute : m_keyAttributes)
        {
            Object keyValue = dataItem.getKeyValue(keyAttribute);
            if (keyValue == null)
                return true;
        }
        return false;
    }

    /**
     * Each tupel entry must equal the item's value, so a non-proxy item needs a value for every
     * tupel attribute. Example: tupel {year=2020} rejects an item with year=2021.
     */
    private boolean checkDataItemMatch(PivotDataItem dataItem)
    {
        for (PivotAttribute keyAttribute : keySet())
        {
            Object tupelValue = get(keyAttribute);
            Object dataItemValue = dataItem.getKeyValue(keyAttribute);
            if (dataItemValue == null && dataItem.isProxy())
            {
                // proxy items without a value for this attribute match any tupel value
            }
            else if ((!dataItemValue.equals(tupelValue)))
                return false;
        }
        return true;
    }

    // note: call only if it is sure that the thing is not call before initialization of data items. The
    // -2 status is an "uninitialized"  status
    private void accumulateStatus()
    {
        m_accumulatedStatus = -1;
        m_accumulatedHighlighted = false;
        // Starting at -1 lets any item status raise the maximum. Example: statuses 0, 2, 1 give 2.
        for (PivotDataItem pdi : m_dataItems)
        {
            if (pdi.getStatus() > m_accumulatedStatus)
                m_accumulatedStatus = pdi.getStatus();
            if (pdi.isHighlighted())
                m_accumulatedHighlighted = true;
        }
    }

}
