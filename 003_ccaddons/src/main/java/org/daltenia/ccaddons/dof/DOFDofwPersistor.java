/*
 * Turns a DOF object type and its filter into a flat list of query objects (property ids,
 * operators, values, "AND", "OR" and parentheses), runs it with DOFWSql against the class mapped
 * to the type id, and wraps each result row as a DOFObject. Within one property the non-empty
 * filter items are OR-ed inside parentheses, and the property groups are AND-ed. Each word of the
 * all-text filter then adds another AND-ed group that ORs a LIKE over every text-filterable
 * property. appendItemCondition is the one place that turns a single item into tokens, and save
 * and remove convert the DOFObject to a pojo before handing it to DOFWSql.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.ccee.ICCEEConstants;
import org.daltenia.ccee.db.dofw.DOFWSql;

/**
 * BlackBox persistor - requires DOFObjectTypes to be expressed as entities with
 * CCEE DOFW
 * 
 */
public class DOFDofwPersistor implements IDOFObjectPersistor, ICCEEConstants {

    /**
     * Does nothing with its parameter, so no setup call is needed before querying or saving.
     */
    @Override
    public void init(String param) {

    }

    @Override
    public boolean isAbleToPersistInstances() {
        return true;
    }

    @Override
    public boolean isAbleToQuery() {
        return true;
    }

    /**
     * is permanent
     */
    @Override
    public boolean isPermanent() {
        return true;
    }

    /**
     * Example: items a1 and a2 on property A and b1 on property B give the tokens "(" a1 "OR" a2
     * ")" "AND" "(" b1 ")". The groups follow the order of objectType.getProperties(), and filter
     * entries whose id is not one of the type's properties are never read.
     */
    @Override
    public IDOFObjectPersistor.QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter) {
        Class c = DOFBeanUtil.getClassForObjectTypeId(objectType.getId());
        List<Object> qos = new ArrayList<Object>();
        Set<String> ptids = filter.getPropertyTypeIdsWithFilterDefinition();
        List<IDOFObjectFilterItem> allFilterItems = new ArrayList<IDOFObjectFilterItem>();
        {
            // Counts only the properties that actually contribute a group, so "AND" goes before
            // every group but the first; a property skipped at the continue below does not advance
            // it.
            int ptCounter = -1;
            for (DOFPropertyType pt : objectType.getProperties()) {
                if (ptids.contains(pt.getId())) {
                    // Empty items (e.g. the blank items of a new filter form) give no condition.
                    List<IDOFObjectFilterItem> filterItems = new ArrayList<IDOFObjectFilterItem>();
                    for (IDOFObjectFilterItem filterItem : filter.getFilterItems(pt)) {
                        if (!filterItem.isEmpty()) {
                            filterItems.add(filterItem);
                        }
                    }
                    if (filterItems.isEmpty()) {
                        continue;
                    }
                    if (++ptCounter > 0) {
                        qos.add("AND");
                    }
                    int fiCounter = -1;
                    for (IDOFObjectFilterItem filterItem : filterItems) {
                        // A list reaching this point is non-empty, so "(" is opened with the first
                        // item and ")" is closed after the last, and each group is always
                        // balanced.
                        if (++fiCounter == 0) {
                            qos.add("(");
                        }
                        if (fiCounter > 0) {
                            qos.add("OR");
                        }
                        appendItemCondition(pt, filterItem, qos);
                        if (fiCounter == filterItems.size() - 1) {
                            qos.add(")");
                        }
                    }
                }
            }
        }

        // The text filter applies only when the type supports it and the text is not blank after
        // trimming.
        if (DOFUtil.checkIfObjectTypeSupportsTextFilter(objectType) && filter.getAllTextFilter() != null
                && filter.getAllTextFilter().trim().length() > 0) {
            List<String> searchWords = DOFValueUtil.getContainedWords(filter.getAllTextFilter().trim());
            for (String searchWord : searchWords) {
                if (searchWord.trim().length() == 0) {
                    continue;
                }
                // Joins each word group to whatever came before, whether property groups or
                // earlier words; for example the words "foo bar" give ( ... ) AND ( ... ).
                if (qos.size() > 0) {
                    qos.add("AND");
                }
                qos.add("(");
                int counter = -1;
                for (DOFPropertyType pt : DOFUtil.getPropertyTypesForTextFilter(objectType)) {
                    if (++counter > 0) {
                        qos.add("OR");
                    }
                    DOFObjectFilterItemLike likeItem = new DOFObjectFilterItemLike(pt);
                    likeItem.setValue(searchWord);
                    appendItemCondition(pt, likeItem, qos);
                }
                qos.add(")");
            }
        }

        Object[] qosArray = qos.toArray();
        List resultObjects = DOFWSql.query(c, qosArray);
        List<DOFObject> dofObjects = new ArrayList<DOFObject>();
        for (Object resultObject : resultObjects) {
            DOFObject dofObject = DOFBeanUtil.createFromPojo(resultObject);
            dofObjects.add(dofObject);
        }
        // The total count is the number of objects returned, so it reflects no paging.
        QueryResult qr = new QueryResult(dofObjects, dofObjects.size());
        return qr;
    }

    @Override
    public Set<Object> readDistinctValues(DOFObjectType objectType, DOFPropertyType property) {
        Class c = DOFBeanUtil.getClassForObjectTypeId(objectType.getId());
        // Queries one distinct column named by the property id; each row map is read back under
        // that same id, and the HashSet keeps any null value once.
        List<Map<String, Object>> rr = DOFWSql.queryDistinct(c, new String[] { property.getId() }, null);
        Set<Object> result = new HashSet<Object>();
        for (Map<String, Object> r : rr) {
            result.add(r.get(property.getId()));
        }
        return result;
    }

    @Override
    public void save(DOFObject instance) {
        Object dob = DOFBeanUtil.createPojo(instance);
        DOFWSql.saveObject(dob);
    }

    @Override
    public void remove(DOFObject instance) {
        Object dob = DOFBeanUtil.createPojo(instance);
        DOFWSql.deleteObject(dob);
    }

    /**
     * Appends the query condition for one filter item to the query objects.
     */
    private void appendItemCondition(DOFPropertyType pt, IDOFObjectFilterItem filterItem, List<Object> qos) {
        if (filterItem instanceof DOFObjectFilterItemLike) {
            Object value = ((DOFObjectFilterItemLike) filterItem).getValue();
            String valueStr = value.toString();
            valueStr = "%" + valueStr.replace("*", "%") + "%";
            qos.add(pt.getId());
            qos.add("LIKE");
            qos.add(valueStr);
        } else if (filterItem instanceof DOFObjectFilterItemEquals) {
            Object value = ((DOFObjectFilterItemEquals) filterItem).getValue();
            // Equality and range values go through convertValueToExternalValue before being added,
            // unlike like values.
            value = DOFValueUtil.convertValueToExternalValue(pt, value);
            qos.add(pt.getId());
            qos.add("=");
            qos.add(value);
        } else if (filterItem instanceof DOFObjectFilterItemFromTo) {
            DOFObjectFilterItemFromTo ft = (DOFObjectFilterItemFromTo) filterItem;
            if (ft.getFrom() != null) {
                Object value = ft.getFrom();
                value = DOFValueUtil.convertValueToExternalValue(pt, value);
                qos.add(pt.getId());
                qos.add(">=");
                qos.add(value);
            }
            // With both bounds set this yields "p >= from AND p <= to"; with one bound only that
            // single comparison is added.
            if (ft.getFrom() != null && ft.getTo() != null) {
                qos.add("AND");
            }
            if (ft.getTo() != null) {
                Object value = ft.getTo();
                value = DOFValueUtil.convertValueToExternalValue(pt, value);
                qos.add(pt.getId());
                qos.add("<=");
                qos.add(value);
            }
        } else {
            // Item classes not handled above raise an Error rather than a checked exception.
            throw new Error("Filter item of class is unknown: " + filterItem.getClass().getName());
        }
    }

}
