package org.daltenia.ccaddons.dof.pbc.formathelper;

import org.daltenia.ccaddons.dof.DOFObject;

/**
 * Interface implemented by FormatHelpers. The row content of a list can be
 * formatted by cellBackground and cellFont therefore.
 *
 */
public interface IFormatHelper {

    /**
     * Called per cell with the row object and the property id of the column; a null result means
     * no specific formatting.
     */
    public String getCellBackground(DOFObject dofo, String propertyId); 
    public String getCellFont(DOFObject dofo, String propertyId); 
    
}
