package org.daltenia.ccaddons.dof;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * Data classes that can have values for properties Possible classes are:
 * 
 * Simple classes: String, int, double, Date, Time
 * 
 * Storage classes (= those that can carry values themselves): DOFInstance,
 * DOFList, ENUM
 */
//</editor-fold>
public enum DOFENUMDataClass {
    STRING(String.class),
    FLOAT ( Float.class ),
    DOUBLE ( Double.class ),
    BIGDECIMAL ( BigDecimal.class ),
    INTEGER ( Integer.class ),
    LONG ( Long.class ),
    BIGINTEGER ( BigInteger.class ),
    BOOLEAN ( Boolean.class ),
    DATE ( Date.class ),
    /**
     * DATE and TIME share java.util.Date, so only the constant tells them apart.
     */
    TIME ( Date.class ),
    // Storage classes
    DOFLIST ( null ),
    DOFINSTANCE ( null ),
    ENUM ( null);
    
    private Class m_javaClass;
    
    DOFENUMDataClass ( Class javaClass ) {
        m_javaClass = javaClass;
    }
    
    public Class getJavaClass() {
        return m_javaClass;
    }
    
}
