package org.daltenia.ccaddons.dof;

/**
 * Specification of a filter item for the object filter
 */
public interface IDOFObjectFilterItem
{
    /**
     * returns a clone
     */
    public IDOFObjectFilterItem createClone();
    
    /**
     * provides filter string - e.g. for "<", ">", "#" (between)
     */
    public String toFilterString();
    
    /**
     * returns property type
     */
    public DOFPropertyType getPropertyType();
    
    /**
     * exports values into a stringized data structure (e.g to save it to the database)
     */
    public Object[] exportValues();
    /**
     * Counterpart of exportValues; takes the array that method produced.
     */
    public void importValues(Object[] values);
    
    /**
     * returns if the filter is empty
     */
    public boolean isEmpty();
    
    /**
     * checks a value against this filter
     */
    public boolean checkIfValueMatches(Object value);

}
