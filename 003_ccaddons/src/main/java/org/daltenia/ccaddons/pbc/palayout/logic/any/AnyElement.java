/*
 * Mutable description of one rectangle for link layout: position and size as ints plus one
 * optional Range per side. Callers fill it through setters, and nothing here checks or relates the
 * values, so a negative width or a range reaching beyond its side is stored exactly as given.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.any;

/**
 * Rectangle of the area with a range per side on which link ends may be attached. A side whose
 * range is null is not available for links.
 */
public class AnyElement {

    /**
     * Position and size are 0 until their setters are called.
     */
    int m_x;
    int m_y;
    int m_width;
    int m_height;

    /**
     * All four ranges start null, so a newly created element offers no side for links until at
     * least one range is set.
     */
    Range m_rangeLeft;
    Range m_rangeRight;
    Range m_rangeTop;
    Range m_rangeBottom;

    public int getX() {
        return m_x;
    }

    public void setX(int x) {
        m_x = x;
    }

    public int getY() {
        return m_y;
    }

    public void setY(int y) {
        m_y = y;
    }

    public int getWidth() {
        return m_width;
    }

    public void setWidth(int width) {
        m_width = width;
    }

    public int getHeight() {
        return m_height;
    }

    public void setHeight(int height) {
        m_height = height;
    }

    public Range getRangeLeft() {
        return m_rangeLeft;
    }

    public void setRangeLeft(Range rangeLeft) {
        m_rangeLeft = rangeLeft;
    }

    public Range getRangeRight() {
        return m_rangeRight;
    }

    public void setRangeRight(Range rangeRight) {
        m_rangeRight = rangeRight;
    }

    public Range getRangeTop() {
        return m_rangeTop;
    }

    public void setRangeTop(Range rangeTop) {
        m_rangeTop = rangeTop;
    }

    public Range getRangeBottom() {
        return m_rangeBottom;
    }

    public void setRangeBottom(Range rangeBottom) {
        m_rangeBottom = rangeBottom;
    }

}
