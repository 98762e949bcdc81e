package org.daltenia.ccaddons.dof;

/**
 * defines an interface to convert data between DOF-"external" values and values that are stored in the
 * DOFObject itself to be displayed in fields. <p>
 * This allows for PseudoStatusFields: They are just strings (e.g. "0", "1", "2") in persistence and transportation formats.
 * But for displays, they may be converted to two-byte notation (e.g. "00", "01", "02"). In this case, the conversion
 * would concatenate the string "0" to the string "0".<p/>
 * Another simple example would be TimeStamps (. e.g. stored as "yyyyMMddHHmmss") that are displayed in field controls
 * as defined datetime formats. 
 */
public interface IDOFDataConverter
{
    /**
     * converts (e.g. from persistence format to a format that may be directly displayed in field controls)
     */
    public Object convertValueToDOF(Object valueExternal, DOFPropertyType propertyType);
    
    /**
     * converts (e.g. from control-displayable formats to internal DOFObject values to be persisted, transferred etc.) 
     */
    public Object convertValueFromDOF(Object valueExternal, DOFPropertyType propertyType);
}
