/*
 * Keeps DOF objects in an in-memory list that queries, saves and removals all work on.
 * executeQuery runs each object through the property filters and then the all-text filter. save
 * and remove both locate the stored entry through findIndex, which matches first by identity or
 * clone origin and only then by key. With the list-sharing constructor the list is the caller's
 * own, so every save or remove changes that list.
 */
package org.daltenia.ccaddons.dof.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectList;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;

/**
 * Persistor keeping its objects in a list in memory (not permanent). Saving an object that is in
 * the list, a clone of it, or an object with its key replaces it; other objects are added.
 */
public class DOFObjectListPersistor implements IDOFObjectPersistor {

    /**
     * Shared with the DOFObjectList when useListDirectly is set, so changes on either side are
     * seen by the other. Otherwise this is a separate list holding the same object references.
     */
    List<DOFObject> m_objects = new ArrayList<DOFObject>();

    public DOFObjectListPersistor() {
    }

    /**
     * The object type is not kept; queries receive it as a parameter instead.
     */
    public DOFObjectListPersistor(DOFObjectType objectType) {
    }

    /**
     * Works on the list itself, so saving and removing change the given list.
     */
    public DOFObjectListPersistor(DOFObjectList list, boolean useListDirectly) {
        if (useListDirectly)
            m_objects = list.getList();
        else
            m_objects.addAll(list.getList());
    }

    /** The live list of objects. */
    public List<DOFObject> getObjects() {
        return m_objects;
    }

    @Override
    public void init(String configuration) {
    }

    @Override
    public boolean isAbleToPersistInstances() {
        return true;
    }

    @Override
    public boolean isAbleToQuery() {
        return true;
    }

    @Override
    public boolean isPermanent() {
        return false;
    }

    /**
     * The objects that match the filter: for each filtered property one of its items matches, and
     * each word of the all-text filter is found in one of the text filter properties.
     */
    @Override
    public QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter) {
        List<DOFObject> result = new ArrayList<DOFObject>();
        for (DOFObject o : m_objects) {
            if (checkIfObjectMatches(o, filter) && checkIfTextMatches(o, objectType, filter))
                result.add(o);
        }
        // No paging is applied, so every match is returned and the total count equals the size of
        // the result.
        return new QueryResult(result, result.size());
    }

    @Override
    public Set<Object> readDistinctValues(DOFObjectType objectType, DOFPropertyType propertyType) {
        // A null property value is also collected as one distinct value, because HashSet accepts
        // null. An empty list gives an empty set.
        Set<Object> result = new HashSet<Object>();
        for (DOFObject o : m_objects)
            result.add(o.getPropertyValue(propertyType.getId()));
        return result;
    }

    @Override
    public void save(DOFObject objectToSave) {
        int index = findIndex(objectToSave);
        if (index < 0)
            m_objects.add(objectToSave);
        else
            m_objects.set(index, objectToSave);
    }

    @Override
    public void remove(DOFObject objectToRemove) {
        int index = findIndex(objectToRemove);
        if (index >= 0)
            m_objects.remove(index);
    }

    private int findIndex(DOFObject o) {
        // A clone is traced back to its origin so that saving an edited clone replaces the stored
        // entry, whether that entry is the origin itself or another clone of it. Example: with
        // list [A], saving clone C of A gives origin A, which matches at index 0, so C replaces A.
        DOFObject origin = o.getCloneOf() != null ? o.getCloneOf() : o;
        for (int i = 0; i < m_objects.size(); i++)
            if (m_objects.get(i) == origin || m_objects.get(i).getCloneOf() == origin)
                return i;
        // Without key property types the key comparison is skipped, so an object that matched
        // neither by identity nor as a clone is treated as new.
        if (o.getObjectType().findKeyPropertyTypes().isEmpty())
            return -1;
        String key = DOFValueUtil.readKeyOfObject(o);
        // The first entry with an equal key wins. equals is called on the key of the searched
        // object, so a null key there throws.
        for (int i = 0; i < m_objects.size(); i++)
            if (key.equals(DOFValueUtil.readKeyOfObject(m_objects.get(i))))
                return i;
        return -1;
    }

    private boolean checkIfTextMatches(DOFObject o, DOFObjectType objectType, DOFObjectFilter filter) {
        // A missing filter, a missing all-text filter, or an object type without text filter
        // support lets every object pass this check.
        if (filter == null || filter.getAllTextFilter() == null || !DOFUtil.checkIfObjectTypeSupportsTextFilter(objectType))
            return true;
        // Words are combined with AND and properties with OR for each word. Example: for "red car"
        // with text properties name and note, the object passes only if "red" matches name or note
        // and "car" matches name or note.
        for (String word : DOFValueUtil.getContainedWords(filter.getAllTextFilter())) {
            boolean found = false;
            for (DOFPropertyType pt : DOFUtil.getPropertyTypesForTextFilter(objectType)) {
                DOFObjectFilterItemLike likeItem = new DOFObjectFilterItemLike(pt);
                likeItem.setValue(word);
                // Once found is true, the short-circuit skips further matching calls for this
                // word, although the loop still walks the remaining properties.
                found = found || likeItem.checkIfValueMatches(o.getPropertyValue(pt.getId()));
            }
            if (!found)
                return false;
        }
        return true;
    }

    private boolean checkIfObjectMatches(DOFObject o, DOFObjectFilter filter) {
        if (filter == null)
            return true;
        for (String ptId : filter.getPropertyTypeIdsWithFilterDefinition()) {
            List<IDOFObjectFilterItem> items = filter.getPropertyFilters().get(ptId);
            // A property listed without items adds no condition.
            if (items == null || items.isEmpty())
                continue;
            Object value = o.getPropertyValue(ptId);
            boolean matches = false;
            // Items of one property combine with OR and properties combine with AND. The loop
            // keeps going after a match, which does not change the result.
            for (IDOFObjectFilterItem item : items)
                if (item.checkIfValueMatches(value))
                    matches = true;
            if (!matches)
                return false;
        }
        return true;
    }
}
