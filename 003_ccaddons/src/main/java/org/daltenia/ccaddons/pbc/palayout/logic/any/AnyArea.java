/*
 * Lays out connector lines between rectangular elements: each link gets an attaching side at both
 * ends, and all ends sharing one side of an element are spread evenly over that side's range.
 * arrangeLines runs three steps in a fixed order: index links by element, choose sides from the
 * slope between element centres, then compute absolute end points, which needs both the index and
 * the sides. Results are written into the AnyLink objects, and the element and link lists are held
 * by reference.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.any;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnyArea {

    /**
     * Mutable integer point used for element centres.
     */
    public static class XY {
        public int x;
        public int y;

        public XY() {
        }

        public XY(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    List<AnyElement> m_elements = new ArrayList<AnyElement>();
    List<AnyLink> m_links = new ArrayList<AnyLink>();

    /**
     * Link indexes per element, rebuilt only by arrangeLines.
     */
    Map<AnyElement, List<AnyLink>> m_fromLinksPerElement = new HashMap<AnyElement, List<AnyLink>>();
    Map<AnyElement, List<AnyLink>> m_toLinksPerElement = new HashMap<AnyElement, List<AnyLink>>();

    public List<AnyElement> getElements() {
        return m_elements;
    }

    public void setElements(List<AnyElement> elements) {
        m_elements = elements;
    }

    public List<AnyLink> getLinks() {
        return m_links;
    }

    public void setLinks(List<AnyLink> links) {
        m_links = links;
    }

    /**
     * Every link's ends must be in the element list beforehand; each call recomputes all sides and
     * coordinates.
     */
    public void arrangeLines() {
        updateBufferedInfo();

        defineLeftRightBottomTop();

        defineExactCoordinatesOfLines();
    }

    /**
     * Returns the internal list, or null before arrangeLines or for an unknown element.
     */
    public List<AnyLink> findFromLinks(AnyElement ae) {
        return m_fromLinksPerElement.get(ae);
    }

    public List<AnyLink> findToLinks(AnyElement ae) {
        return m_toLinksPerElement.get(ae);
    }

    /**
     * Lists are created per element first, so a link end outside m_elements yields a null list and
     * a NullPointerException; a self-link enters both lists of its element.
     */
    protected void updateBufferedInfo() {
        m_fromLinksPerElement.clear();
        m_toLinksPerElement.clear();
        for (AnyElement element : m_elements) {
            m_fromLinksPerElement.put(element, new ArrayList<AnyLink>());
            m_toLinksPerElement.put(element, new ArrayList<AnyLink>());
        }

        for (AnyLink al : m_links) {
            m_fromLinksPerElement.get(al.getFromElement()).add(al);
            m_toLinksPerElement.get(al.getToElement()).add(al);
        }
    }

    protected void defineLeftRightBottomTop() {
        for (AnyLink al : m_links) {
            defineLeftRightBottomTop(al);
        }
    }

    /**
     * The slope between centres is negated when the target lies to the left, so it always
     * describes the edge facing the target. Example: centres (150,125) and (350,425) give 1.5; for
     * a 100x50 source the crossing height is 25 + 75 = 100, below the element, so BOTTOM; for the
     * 100x50 target it is 25 - 75 = -50, so TOP.
     */
    protected void defineLeftRightBottomTop(AnyLink al) {
        AnyElement fre = al.getFromElement();
        AnyElement toe = al.getToElement();

        XY frXY = calculateCenterOfElement(fre);

        XY toXY = calculateCenterOfElement(toe);

        double gradient = 0.0;
        // With equal x the height difference is taken as the slope; equal centres give 0, which
        // leaves the choice to left or right.
        if (toXY.x == frXY.x)
            gradient = (toXY.y - frXY.y) / 1.0;
        else {
            gradient = (double) (toXY.y - frXY.y) / (toXY.x - frXY.x);
            if (toXY.x < frXY.x)
                gradient = -1.0 * gradient;
        }

        // Height below the source's top where the centre line crosses the facing edge; a value
        // outside 0..height means the line leaves through the top or bottom.
        int frBorderY = fre.getHeight() / 2 + (int) Math.round(gradient * fre.getWidth() / 2.0);
        ENUMSide side = calculateSide(fre, toe, frBorderY);
        al.setFromSide(side);

        // The target faces the opposite edge, hence the minus.
        int toBorderY = toe.getHeight() / 2 - (int) Math.round(gradient * toe.getWidth() / 2.0);
        ENUMSide toSide = calculateSide(toe, fre, toBorderY);
        al.setToSide(toSide);

    }

    /**
     * One range fixes the side, four use the crossing height, and a left/right or top/bottom pair
     * compares positions; any other set throws an Error, so a chosen side always has a range.
     */
    private ENUMSide calculateSide(AnyElement ae1, AnyElement ae2, int borderY) {

        Set<ENUMSide> availableSides = collectAvailableSides(ae1);
        if (availableSides.size() == 1) {
            return availableSides.iterator().next();
        }

        if (availableSides.size() == 4) {
            return calculateSideAll4(ae1, ae2, borderY);
        }

        if (availableSides.size() == 2) {
            if (availableSides.contains(ENUMSide.LEFT) && availableSides.contains(ENUMSide.RIGHT))
                return calculateSideHorizontal2(ae1, ae2);
            if (availableSides.contains(ENUMSide.TOP) && availableSides.contains(ENUMSide.BOTTOM))
                return calculateSideVertical2(ae1, ae2);
        }
        throw new Error("Not supported available-sides scenario");
    }

    private ENUMSide calculateSideHorizontal2(AnyElement ae1, AnyElement ae2) {
        // Compares ae2's left edge, not its centre, with ae1's centre x.
        int diff = ae2.getX() - (ae1.getX() + ae1.getWidth() / 2);
        if (diff < 0)
            return ENUMSide.LEFT;
        return ENUMSide.RIGHT;
    }

    private ENUMSide calculateSideVertical2(AnyElement ae1, AnyElement ae2) {
        int diff = ae2.getY() - (ae1.getY() + ae1.getHeight() / 2);
        if (diff < 0)
            return ENUMSide.TOP;
        return ENUMSide.BOTTOM;
    }

    private Set<ENUMSide> collectAvailableSides(AnyElement ae1) {
        Set<ENUMSide> result = new HashSet<ENUMSide>();
        if (ae1.getRangeBottom() != null)
            result.add(ENUMSide.BOTTOM);
        if (ae1.getRangeTop() != null)
            result.add(ENUMSide.TOP);
        if (ae1.getRangeLeft() != null)
            result.add(ENUMSide.LEFT);
        if (ae1.getRangeRight() != null)
            result.add(ENUMSide.RIGHT);
        return result;
    }

    /**
     * Equal left edges give LEFT.
     */
    private ENUMSide calculateSideAll4(AnyElement ae1, AnyElement ae2, int borderY) {
        if (borderY < 0)
            return ENUMSide.TOP;
        if (borderY > ae1.getHeight())
            return ENUMSide.BOTTOM;
        if (ae1.getX() < ae2.getX())
            return ENUMSide.RIGHT;
        return ENUMSide.LEFT;
    }

    protected XY calculateCenterOfElement(AnyElement el) {
        XY result = new XY();
        // Integer division truncates: width 25 adds 12.
        result.x = el.getX() + el.getWidth() / 2;
        result.y = el.getY() + el.getHeight() / 2;
        return result;
    }

    protected void defineExactCoordinatesOfLines() {
        for (AnyElement ae : m_elements) {
            for (ENUMSide side : ENUMSide.values()) {
                defineExactCoordinatesOfLines(ae, side);
            }
        }
    }

    /**
     * Each end gets the middle of an equal section of the side's range: range 20..80 with three
     * ends gives offsets 30, 50 and 70 from the left or top. A self-link with both ends here is
     * collected twice, and each pass sets both ends, so the later offset remains.
     */
    protected void defineExactCoordinatesOfLines(AnyElement ae, ENUMSide side) {
        List<AnyLink> als = new ArrayList<AnyLink>();
        List<AnyLink> alsFrom = m_fromLinksPerElement.get(ae);
        List<AnyLink> alsTo = m_toLinksPerElement.get(ae);
        for (AnyLink al : alsFrom) {
            if (al.getFromSide() == side)
                als.add(al);
        }
        for (AnyLink al : alsTo) {
            if (al.getToSide() == side)
                als.add(al);
        }
        if (als.size() == 0)
            return;
        // Non-null, since sides are only chosen among those with a range.
        Range r = findRange(ae, side);
        // adding half a section before the first and one half behind the last
        // element
        float section = (float) (r.getTo() - r.getFrom()) / (float) als.size();
        float currentPos = r.getFrom() + section / 2f;

        // The sorted order decides which end takes which offset.
        sortLinksByGradient(ae, side, als);

        for (AnyLink al : als) {
            // Tested separately because a self-link can be in both lists.
            boolean alIsFromLink = alsFrom.contains(al);
            boolean alIsToLink = alsTo.contains(al);

            if (alIsFromLink) {
                switch (side) {
                    case LEFT:
                        al.setFromX(ae.getX());
                        al.setFromY(Math.round(ae.getY() + currentPos));
                        break;

                    case RIGHT:
                        al.setFromX(ae.getX() + ae.getWidth());
                        al.setFromY(Math.round(ae.getY() + currentPos));
                        break;

                    case TOP:
                        al.setFromX(Math.round(ae.getX() + currentPos));
                        al.setFromY(ae.getY());
                        break;

                    case BOTTOM:
                        al.setFromX(Math.round(ae.getX() + currentPos));
                        al.setFromY(ae.getY() + ae.getHeight());
                        break;
                }
            }
            if (alIsToLink) {
                switch (side) {
                    case LEFT:
                        al.setToX(ae.getX());
                        al.setToY(Math.round(ae.getY() + currentPos));
                        break;

                    case RIGHT:
                        al.setToX(ae.getX() + ae.getWidth());
                        al.setToY(Math.round(ae.getY() + currentPos));
                        break;

                    case TOP:
                        al.setToX(Math.round(ae.getX() + currentPos));
                        al.setToY(ae.getY());
                        break;

                    case BOTTOM:
                        al.setToX(Math.round(ae.getX() + currentPos));
                        al.setToY(ae.getY() + ae.getHeight());
                        break;
                }
            }

            currentPos += section;
        }
    }

    /**
     * Sorts by the slope from ae's centre to the other element's centre, with x and y swapped for
     * top and bottom; left and top sort descending, right and bottom ascending. For other elements
     * lying beyond that side, those toward smaller y (left/right) or smaller x (top/bottom)
     * therefore take earlier offsets. Example on a bottom side from (150,125): targets (350,425),
     * (500,325) and (700,425) give 0.67, 1.75 and 1.83, in that order.
     */
    private void sortLinksByGradient(AnyElement ae, ENUMSide side, List<AnyLink> als) {
        if (als.size() <= 1)
            return;

        int fromX = ae.getX() + ae.getWidth() / 2;
        int fromY = ae.getY() + ae.getHeight() / 2;

        final Map<AnyLink, Float> gradients = new HashMap<AnyLink, Float>();

        for (AnyLink al : als) {
            AnyElement toElement = null;
            // For a self-link the other element is ae itself.
            if (al.getFromElement() == ae)
                toElement = al.getToElement();
            else
                toElement = al.getFromElement();
            int toX = toElement.getX() + toElement.getWidth() / 2;
            int toY = toElement.getY() + toElement.getHeight() / 2;

            float gradient = 0f;
            switch (side) {
                case LEFT:
                case RIGHT:
                    gradient = (calculateGradient(fromX, fromY, toX, toY));
                    break;
                case TOP:
                case BOTTOM:
                    gradient = (calculateGradient(fromY, fromX, toY, toX));
                    break;
            }

            gradients.put(al, gradient);
        }

        Collections.sort(als, new Comparator<AnyLink>() {
            @Override
            public int compare(AnyLink o1, AnyLink o2) {
                float o1Gradient = gradients.get(o1);
                float o2Gradient = gradients.get(o2);

                float result = o1Gradient - o2Gradient;

                switch (side) {
                    case LEFT:
                    case TOP:
                        result = -1f * result;
                }

                if (result == 0f)
                    return 0;

                if (result < 0f)
                    return -1;

                return 1;
            }
        });

    }

    private float calculateGradient(int fromX, int fromY, int toX, int toY) {
        // Equal first coordinates would divide by zero, so a large constant is used.
        if (fromX == toX)
            return 10000f;

        return (float) (fromY - toY) / (float) (fromX - toX);
    }

    private XY findXY(AnyElement fromElement, ENUMSide fromSide) {
        switch (fromSide) {
            case LEFT:
                return new XY(fromElement.getX(), fromElement.getY() + fromElement.getRangeLeft().getFrom());
            case RIGHT:
                return new XY(fromElement.getX() + fromElement.getWidth(), fromElement.getY() + fromElement.getRangeRight().getFrom());
            case TOP:
                return new XY(fromElement.getX() + fromElement.getRangeTop().getFrom(), fromElement.getY());
            case BOTTOM:
                return new XY(fromElement.getX() + fromElement.getRangeBottom().getFrom(), fromElement.getY() + fromElement.getHeight());
        }
        throw new Error("Should never happend.");
    }

    /**
     * May return null for a side without a range.
     */
    private Range findRange(AnyElement ae, ENUMSide side) {
        switch (side) {
            case LEFT:
                return ae.getRangeLeft();
            case RIGHT:
                return ae.getRangeRight();
            case TOP:
                return ae.getRangeTop();
            case BOTTOM:
                return ae.getRangeBottom();
        }
        throw new Error("Should never happend.");
    }

}
