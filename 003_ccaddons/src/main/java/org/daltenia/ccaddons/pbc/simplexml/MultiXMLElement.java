/*
 * Presents a set of SimpleXMLElement objects as one element so they can be shown and edited
 * together. At construction it computes the keys present in every element and the name they share.
 * The keys are stored in the inner map only as placeholders, so its key set lists them. Reads
 * through getValue or the map's get are computed live from all elements and merge differing
 * values. Writes through setValue or put are copied to every element.
 */
package org.daltenia.ccaddons.pbc.simplexml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Intermediate XML Element to provide multiple values at a time
 * 
 *
 */
public class MultiXMLElement extends SimpleXMLElement {

    //************************************************************************
    // Members
    //************************************************************************
    Set<SimpleXMLElement> m_elements;

    /**
     * A HashMap whose own entries serve only as the key list; get and put bypass the stored values
     * and go to the wrapped elements.
     */
    class MultiValueMap extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            String name = "" + key;
            Set<String> values = new HashSet<String>();
            // Counts elements that lack the key, while the set collapses duplicate values.
            int nullCounter = 0;
            for (SimpleXMLElement element : m_elements) {
                if (element.getValue(name) != null) {
                    values.add(element.getValue(name));
                } else
                    nullCounter++;
            }
            // Null when no element has a value for the key, including when there are no elements
            // at all.
            if (values.size() == 0)
                return null;
            // Only a value that every element holds is returned as is. Example: "a","a" give "a";
            // "a",null give "[a]" plus "[undefined]"; "a","b" give "[a]" and "[b]" in the set's
            // iteration order.
            if (values.size() == 1 && nullCounter == 0)
                return values.iterator().next();
            List<String> l = new ArrayList<String>(values);
            for (int i = 0; i < l.size(); i++) {
                l.set(i, "[" + l.get(i) + "]");
            }
            if (nullCounter > 0)
                l.add("[undefined]");

            // The bracketed entries are joined by ValueManager.encodeCSV with a comma as
            // separator.
            return ValueManager.encodeCSV(l, ",");
        }

        @Override
        public String put(String key, String value) {
            // Writes to every element, even for keys outside the shared set; nothing is stored in
            // this map and null is always returned.
            for (SimpleXMLElement element : m_elements) {
                element.setValue(key, value);
            }
            return null;
        }

        /**
         * Stores directly in the HashMap, skipping the broadcasting put; the outer constructor
         * uses it to register the shared keys.
         */
        public String superPut(String key, String value) {
            return super.put(key, value);
        }
    };

    Set<String> m_sharedKeys = new HashSet<String>();

    MultiValueMap m_multiValueMap = new MultiValueMap();

    /**
     * Either the one name common to all elements or "[mixed]"; returned by getName instead of the
     * "multi" passed to super.
     */
    String m_sharedName;

    //************************************************************************
    // Constructor
    //************************************************************************
    public MultiXMLElement(Set<SimpleXMLElement> elements) {
        //not used
        super("multi");
        // m_elements must be assigned first, since both find methods and the map's get iterate it.
        m_elements = elements;
        m_sharedKeys = findSharedKeys();
        m_sharedName = findSharedName();
        for (String name : m_sharedKeys) {
            // "dummy" is only a placeholder: get ignores stored values and recomputes from the
            // elements.
            m_multiValueMap.superPut(name, "dummy");
        }
    }

    //************************************************************************
    // Overwrites
    //************************************************************************

    @Override
    public Map<String, String> getValueMap() {
        // Callers get the live multi-value map, so reads and writes through it reach the elements.
        return m_multiValueMap;
    }

    @Override
    public String getName() {
        return m_sharedName;
    }

    @Override
    public String getValue(String name) {
        return m_multiValueMap.get(name);
    }

    @Override
    public void setValue(String name, String value) {
        m_multiValueMap.put(name, value);
    }

    //************************************************************************
    // Helper functions
    //************************************************************************
    private Set<String> findSharedKeys() {
        // Counts how many elements carry each key; a key is shared only when that count equals the
        // number of elements.
        Map<String, Integer> countPerName = new HashMap<String, Integer>();
        for (SimpleXMLElement element : m_elements) {
            for (String name : element.getValueMap().keySet()) {
                Integer count = countPerName.get(name);
                if (count == null) {
                    count = 1;
                } else {
                    count = count + 1;
                }
                countPerName.put(name, count);
            }
        }
        Set<String> result = new HashSet<String>();
        for (String name : countPerName.keySet()) {
            Integer count = countPerName.get(name);
            // The Integer is unboxed for this comparison. Example: key sets {a,b} and {a} give a
            // count 2, which is shared, and b count 1, which is dropped. No elements means no
            // shared keys.
            if (count == m_elements.size())
                result.add(name);
        }
        return result;
    }

    private String findSharedName() {
        Set<String> names = new HashSet<String>();
        for (SimpleXMLElement element : m_elements) {
            names.add(element.getName());
        }
        // Example: names item, item give "item"; item, group give "[mixed]", and so does an empty
        // element set.
        if (names.size() == 1)
            return names.iterator().next();
        return "[mixed]";
    }

}
