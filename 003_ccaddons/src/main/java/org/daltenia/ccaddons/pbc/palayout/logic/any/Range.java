package org.daltenia.ccaddons.pbc.palayout.logic.any;

/**
 * Span along one side of an element, relative to the element's edge, on which link ends may be
 * attached.
 */
public class Range {

    int m_from;
    int m_to;

    /**
     * Stored as given; no order between from and to is enforced.
     */
    public Range(int from, int to) {
        m_from = from;
        m_to = to;
    }

    public int getFrom() {
        return m_from;
    }

    public int getTo() {
        return m_to;
    }

}
