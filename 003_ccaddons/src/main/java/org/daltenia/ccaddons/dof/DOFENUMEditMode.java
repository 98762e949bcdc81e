package org.daltenia.ccaddons.dof;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * Edit mode for a single DOF object
 */
//</editor-fold>
public enum DOFENUMEditMode {
    /**
     * Only the names are defined here. Callers decide what each mode allows.
     */
    READ,   // read only
    EDIT,   // object might change
    CREATE; // all mandatory fields must be entered until ok is allowed
    
}
