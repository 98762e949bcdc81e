/*
 * Supplies the attribute types and values, and accepts a replacement pair of lists through update.
 */
package org.daltenia.ccaddons.pbc.util.attributeassignment;

import java.util.List;

public interface IAttributeAssignmentMetaData
{
    public List<AttributeAssignmentType> getTypes();
    
    public List<AttributeAssignmentValue> getValues();
    
    public void update(List<AttributeAssignmentType> types, List<AttributeAssignmentValue> values);
}
