/*
 * Records which value ids are assigned under each type id, as a map from a type id to a set of
 * value ids.
 */
package org.daltenia.ccaddons.pbc.util.attributeassignment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AttributeAssignmentAttributes extends HashMap<String, Set<String>>
{
    public boolean checkIfAssigned(String typeId, String valueId)
    {
        Set<String> s = get(typeId);
        if (s == null)
            return false;
        return s.contains(valueId);
    }
    
    public void assign(String typeId, String valueId)
    {
        Set<String> s = get(typeId);
        if (s == null)
        {
            s = new HashSet<String>();
            put(typeId, s);
        }
        s.add(valueId);
    }

    public void unassign(String typeId, String valueId)
    {
        Set<String> s = get(typeId);
        if (s == null)
            return;
        s.remove(valueId);
        // Dropping the emptied set keeps the map free of empty entries: assigning A/x and then
        // unassigning A/x leaves no key A at all.
        if (s.size() == 0)
            remove(typeId);
    }
}
