/*
 * Works on the value list held by the metadata: it picks out the values of one type and moves a
 * value to a new place in that list.
 */
package org.daltenia.ccaddons.pbc.util.attributeassignment;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.ValueManager;

public class AttributeAssignmentUtil
{
    public static List<AttributeAssignmentValue> getSortedListOfAttributes(IAttributeAssignmentMetaData metaData, AttributeAssignmentType type)
    {
        List<AttributeAssignmentValue> result = new ArrayList<AttributeAssignmentValue>();
        // The result keeps the metadata's list order and is filtered to the given type id.
        for (AttributeAssignmentValue value : metaData.getValues())
        {
            if (ValueManager.checkIfStringsAreEqual(value.getTypeId(), type.getId()))
                result.add(value);
        }
        return result;
    }
    
    public static void moveValue(IAttributeAssignmentMetaData metaData, AttributeAssignmentValue movedValue, AttributeAssignmentValue value, boolean inFront)
    {
        if (movedValue == value)
            return;
        List<AttributeAssignmentValue> avs = metaData.getValues();
        // Removing first makes the target index fit the shortened list. Moving A behind C in [A,
        // B, C] gives [B, C], then index 1 plus 1, which yields [B, C, A]. The target value must
        // still be in the list after the removal.
        avs.remove(movedValue);
        int index = avs.indexOf(value);
        if (! inFront)
        {
            index ++;
        }
        avs.add(index, movedValue);
    }
}
