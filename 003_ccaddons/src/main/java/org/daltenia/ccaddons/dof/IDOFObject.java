package org.daltenia.ccaddons.dof;

/**
 * interface definition for DOF objects. May be used to program against values instead
 * of the specific DOFObject implementation
 */
public interface IDOFObject
{
    /**
     * Lets callers work against values without depending on the concrete DOFObject class.
     */
    public DOFObjectType getObjectType();
    public boolean isNew();
    public void setNew(boolean isNew);
    public void setPropertyValue(String propertyName, Object value);
    public Object getPropertyValue(String propertyName);
    public boolean isDirty();
    public void resetDirty();
    public DOFObjectStatus getStatus();
    public DOFObject createClone();
    public void takeOverData(DOFObject source);
    
}
