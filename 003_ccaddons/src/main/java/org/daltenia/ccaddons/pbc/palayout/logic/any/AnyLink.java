/*
 * Holds one directed connection between two elements and the layout results AnyArea writes into
 * it: the side chosen at each end and the absolute end coordinates.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.any;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class AnyLink {

    /**
     * Each instance gets a fresh id from UniqueIdCreator when created; setUuid can replace it.
     */
    String m_uuid = UniqueIdCreator.createUUID();
    /**
     * Both ends must be among the area's elements before layout runs.
     */
    AnyElement m_fromElement;
    AnyElement m_toElement;

    /**
     * Null until arrangeLines assigns them.
     */
    ENUMSide m_fromSide;
    ENUMSide m_toSide;

    /**
     * Absolute coordinates in the same space as element x and y, zero until computed.
     */
    int m_fromX;
    int m_fromY;
    int m_toX;
    int m_toY;

    public String getUuid() {
        return m_uuid;
    }

    public void setUuid(String uuid) {
        m_uuid = uuid;
    }

    public AnyElement getFromElement() {
        return m_fromElement;
    }

    public void setFromElement(AnyElement fromElement) {
        m_fromElement = fromElement;
    }

    public AnyElement getToElement() {
        return m_toElement;
    }

    public void setToElement(AnyElement toElement) {
        m_toElement = toElement;
    }

    public int getFromX() {
        return m_fromX;
    }

    public void setFromX(int startX) {
        m_fromX = startX;
    }

    public int getFromY() {
        return m_fromY;
    }

    public void setFromY(int startY) {
        m_fromY = startY;
    }

    public int getToX() {
        return m_toX;
    }

    public void setToX(int endX) {
        m_toX = endX;
    }

    public int getToY() {
        return m_toY;
    }

    public void setToY(int endY) {
        m_toY = endY;
    }

    public ENUMSide getFromSide() {
        return m_fromSide;
    }

    public void setFromSide(ENUMSide fromSide) {
        m_fromSide = fromSide;
    }

    public ENUMSide getToSide() {
        return m_toSide;
    }

    public void setToSide(ENUMSide toSide) {
        m_toSide = toSide;
    }

}
