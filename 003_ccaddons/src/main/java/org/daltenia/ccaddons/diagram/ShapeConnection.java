/*
 * Pairs a source shape type id with a target shape type id; both are null until their setters run.
 */
package org.daltenia.ccaddons.diagram;

public class ShapeConnection {

    String m_fromShapeTypeId;
    String m_toShapeTypeId;



    public String getFromShapeTypeId() {
        return m_fromShapeTypeId;
    }

    public void setFromShapeTypeId(String fromShapeTypeId) {
        m_fromShapeTypeId = fromShapeTypeId;
    }

    public String getToShapeTypeId() {
        return m_toShapeTypeId;
    }

    public void setToShapeTypeId(String toShapeTypeId) {
        m_toShapeTypeId = toShapeTypeId;
    }
}
