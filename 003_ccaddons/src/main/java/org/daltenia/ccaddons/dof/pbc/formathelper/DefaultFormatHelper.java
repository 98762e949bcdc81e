package org.daltenia.ccaddons.dof.pbc.formathelper;

import org.daltenia.ccaddons.dof.DOFObject;

/**
 * Default format helper: defines neither a cell background nor a cell font.
 */
public class DefaultFormatHelper implements IFormatHelper {

    /**
     * Returning null for both methods leaves every cell with whatever background and font the list
     * would use anyway.
     */
    public String getCellBackground(DOFObject dofo, String propertyId) {
        return null;
    }

    public String getCellFont(DOFObject dofo, String propertyId) {
        return null;
    }

}
