package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * Exception for a specific field with a specific instance
 */
//</editor-fold>
public class DOFException {
    /**
     * This is not a Throwable. It carries failure details as plain data.
     */
    Object m_dofObject;
    String m_message;
    /**
     * One message may refer to several properties.
     */
    List<String> m_propertyIds = new ArrayList<String>();
}
