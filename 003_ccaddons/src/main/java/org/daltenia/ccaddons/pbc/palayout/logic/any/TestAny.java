/*
 * Builds a fixed sample of six elements and six links and runs the line layout on it from main.
 * Most elements allow all four sides, one only left and right, and one only top and bottom, so the
 * four-side choice and both two-side choices are exercised; one link joins an element to itself.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.any;

public class TestAny {

    public static void main(String[] args) {
        AnyArea area = createTestArea();

        area.arrangeLines();

    }

    /**
     * Elements are added before links so the links can refer to them by list index 0 to 5.
     */
    public static AnyArea createTestArea() {
        AnyArea area = new AnyArea();
        {
            AnyElement ae1 = new AnyElement();
            area.getElements().add(ae1);
            ae1.setX(100);
            ae1.setY(100);
            ae1.setWidth(100);
            ae1.setHeight(50);
            ae1.setRangeLeft(new Range(10, 40));
            ae1.setRangeRight(new Range(10, 40));
            ae1.setRangeTop(new Range(20, 80));
            // After layout, ae1's bottom range 20..80 holds three link ends, to ae2, ae5 and ae3
            // in that order, at x 130, 150 and 170.
            ae1.setRangeBottom(new Range(20, 80));
        }
        {
            AnyElement ae2 = new AnyElement();
            area.getElements().add(ae2);
            ae2.setX(300);
            ae2.setY(400);
            ae2.setWidth(100);
            ae2.setHeight(50);
            ae2.setRangeLeft(new Range(10, 40));
            ae2.setRangeRight(new Range(10, 40));
            ae2.setRangeTop(new Range(20, 80));
            ae2.setRangeBottom(new Range(20, 80));
        }
        {
            AnyElement ae3 = new AnyElement();
            area.getElements().add(ae3);
            ae3.setX(600);
            ae3.setY(400);
            ae3.setWidth(200);
            ae3.setHeight(50);
            ae3.setRangeLeft(new Range(10, 40));
            ae3.setRangeRight(new Range(10, 40));
            ae3.setRangeTop(new Range(50, 150));
            ae3.setRangeBottom(new Range(50, 150));
        }
        {
            AnyElement ae4 = new AnyElement();
            area.getElements().add(ae4);
            ae4.setX(600);
            ae4.setY(200);
            ae4.setWidth(50);
            ae4.setHeight(100);
            ae4.setRangeLeft(new Range(10, 40));
            ae4.setRangeRight(new Range(10, 40));
            ae4.setRangeTop(new Range(10, 40));
            ae4.setRangeBottom(new Range(10, 40));
        }
        {
            AnyElement ae5 = new AnyElement();
            area.getElements().add(ae5);
            ae5.setX(400);
            ae5.setY(300);
            ae5.setWidth(200);
            ae5.setHeight(50);
            ae5.setRangeLeft(new Range(10, 40));
            ae5.setRangeRight(new Range(10, 40));
        }
        {
            AnyElement ae6 = new AnyElement();
            area.getElements().add(ae6);
            ae6.setX(800);
            ae6.setY(100);
            ae6.setWidth(200);
            ae6.setHeight(50);
            ae6.setRangeTop(new Range(50, 150));
            ae6.setRangeBottom(new Range(50, 150));
        }
        {
            {
                // Centres (150,125) and (350,425) give slope 1.5, so this link leaves ae1 at the
                // bottom and enters ae2 at the top.
                AnyLink al = new AnyLink();
                area.getLinks().add(al);
                al.setFromElement(area.getElements().get(0));
                al.setToElement(area.getElements().get(1));
            }
            {
                AnyLink al = new AnyLink();
                area.getLinks().add(al);
                al.setFromElement(area.getElements().get(0));
                al.setToElement(area.getElements().get(2));
            }
            {
                AnyLink al = new AnyLink();
                area.getLinks().add(al);
                al.setFromElement(area.getElements().get(0));
                al.setToElement(area.getElements().get(3));
            }
            {
                // ae5 offers only left and right, so its end is chosen by comparing ae1's left
                // edge 100 with ae5's centre x 500, which gives LEFT.
                AnyLink al = new AnyLink();
                area.getLinks().add(al);
                al.setFromElement(area.getElements().get(0));
                al.setToElement(area.getElements().get(4));
            }
            {
                // Self-link on ae6, which offers only top and bottom: its top edge lies above its
                // own centre, so both ends go to TOP and are collected twice on that edge.
                AnyLink al = new AnyLink();
                area.getLinks().add(al);
                al.setFromElement(area.getElements().get(5));
                al.setToElement(area.getElements().get(5));
            }
            {
                // Centres share y 125, so the slope is 0 and ae1's end goes RIGHT; at ae6,
                // comparing ae1's top 100 with ae6's centre y 125 gives TOP.
                AnyLink al = new AnyLink();
                area.getLinks().add(al);
                al.setFromElement(area.getElements().get(0));
                al.setToElement(area.getElements().get(5));
            }
        }

        return area;
    }

}
