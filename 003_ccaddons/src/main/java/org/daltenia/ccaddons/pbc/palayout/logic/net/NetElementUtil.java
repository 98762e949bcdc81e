/*
 * Static builders for sample graphs, and a sample matrix laid out from the first list through
 * addElements.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds test lists of net elements and a test matrix
 *
 */
public class NetElementUtil
{

  public static NetElementMatrix buildTestMatrix()
  {
    NetElementMatrix matrix = new NetElementMatrix();
    List<NetElement> elements = buildTestListOfNetElements();
    matrix.addElements(elements);
    return matrix;
  }

  /**
   * A chain from Step 1 to Step 6 plus a direct edge from 1 to 6, listed out of order. Traced:
   * Step 1 is in row 0 and Step 6 goes below it. Step 2 gets a new column 1, and Steps 3 to 5
   * follow in rows 2 to 4 of that column. Step 6 is an end node, so it moves from row 1 to row 5,
   * below Step 5.
   */
  public static List<NetElement> buildTestListOfNetElements2()
  {
    NetElement n1 = new NetElement("Step 1");
    NetElement n2 = new NetElement("Step 2");
    NetElement n3 = new NetElement("Step 3");
    NetElement n4 = new NetElement("Step 4");
    NetElement n5 = new NetElement("Step 5");
    NetElement n6 = new NetElement("Step 6");

    n1.addToElements(n2, n6);
    n2.addToElements(n3);
    n3.addToElements(n4);
    n4.addToElements(n5);
    n5.addToElements(n6);

    List<NetElement> result = new ArrayList<>();
    result.add(n1);
    result.add(n3);
    result.add(n4);
    result.add(n5);
    result.add(n6);
    result.add(n2);
    return result;
  }

  /**
   * Thirteen nodes with branches and with joins into Step 8 and into the third '?' node. That node
   * has a self-loop and an edge to Step 8. Step 9 and Step 13 have no successors.
   */
  public static List<NetElement> buildTestListOfNetElements()
  {
    NetElement n1 = new NetElement("Step 1");
    NetElement n2 = new NetElement("Step 2");
    NetElement n3 = new NetElement("?");
    NetElement n4 = new NetElement("Step 4");
    NetElement n5 = new NetElement("Step 5");
    NetElement n6 = new NetElement("Step 6");
    NetElement n7 = new NetElement("?");
    NetElement n8 = new NetElement("Step 8");
    NetElement n9 = new NetElement("Step 9");
    NetElement n10 = new NetElement("Step 10");
    NetElement n11 = new NetElement("?");
    NetElement n12 = new NetElement("Step 12");
    NetElement n13 = new NetElement("Step 13");

    n1.addToElements(n2, n3);
    n2.addToElements(n4);
    n3.addToElements(n11);
    n4.addToElements(n5, n6);
    n5.addToElements(n9, n10);
    n6.addToElements(n7, n8);
    n7.addToElements(n11);
    n8.addToElements(n12);
    n10.addToElements(n11);
    n11.addToElements(n11);
    n11.addToElements(n8);
    n12.addToElements(n13);

    List<NetElement> result = new ArrayList<>();
    result.add(n1);
    result.add(n2);
    result.add(n3);
    result.add(n4);
    result.add(n5);
    result.add(n6);
    result.add(n7);
    result.add(n8);
    result.add(n9);
    result.add(n10);
    result.add(n11);
    result.add(n12);
    result.add(n13);
    return result;
  }
}
