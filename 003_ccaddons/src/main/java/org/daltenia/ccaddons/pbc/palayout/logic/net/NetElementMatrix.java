/*
 * Lays out a directed graph of NetElement nodes as a grid of rows and columns for painting.
 * addElements rebuilds the from-lists, puts nodes without predecessors side by side in the top
 * row, then repeatedly places each unplaced node one row below the first placed parent it finds,
 * inserting a column when that cell is taken. Leftover nodes are placed afterwards, and end nodes
 * are pushed below their deepest parent. m_positionedElements records what is placed, and the
 * helpers locate nodes by scanning m_rows.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.net;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds matrix out of list of NetElement objects. NetElementMatrix can build
 * sorted structure out of list of NetElement objects. It uses NetElementMatrixRow
 * objects to build logical rows. NetElement objects are stored in them.
 *
 */

public class NetElementMatrix
{

  /**
   * Cell found by findExistingParent: the row object, the column index and the parent element in
   * it.
   */
  class NetElementPosition
  {
    NetElementMatrixRow i_row;
    NetElement          i_element;
    int                 i_index;

    public NetElementPosition(NetElementMatrixRow row, int index, NetElement element)
    {
      this.i_row = row;
      this.i_index = index;
      this.i_element = element;
    }

    public NetElementMatrixRow getRow()
    {
      return i_row;
    }

    public int getIndex()
    {
      return i_index;
    }

    public NetElement getElement()
    {
      return i_element;
    }
  }

  /**
   * Numeric row and column of an element, as produced by findRowColPosition.
   */
  class NetElementRowColumnPosition
  {
    int i_rowIndex;
    int i_colIndex;

    public NetElementRowColumnPosition(int rowIndex, int colIndex)
    {
      this.i_rowIndex = rowIndex;
      this.i_colIndex = colIndex;
    }

    public int getRowIndex()
    {
      return i_rowIndex;
    }

    public int getColIndex()
    {
      return i_colIndex;
    }
  }

  List<NetElementMatrixRow> m_rows                = new ArrayList<>();
  /**
   * Elements already placed by addElement; it decides which nodes still need a cell and which
   * parents are available.
   */
  Set<NetElement>           m_positionedElements  = new HashSet<>();

  /**
   * The initial empty row serves direct addElement calls; addElements clears it and starts with no
   * rows.
   */
  public NetElementMatrix()
  {
    m_rows.add(new NetElementMatrixRow());
  }

  public void addElements(List<NetElement> netElements)
  {
    m_positionedElements.clear();
    m_rows.clear();
    // From-lists must be correct before start detection, because a start element is one with an
    // empty from-list.
    cleanAndRebuildFromRelations(netElements);
    List<NetElement> startElements = findStartElements(netElements);
    if (startElements.size() > 0)
    {
      // No parent is placed yet, so each start element gets its own column at the right end of the
      // top row.
      positionElements(startElements);
      int nofElementsAdded = 0;
      // A pass can also place nodes whose parent was placed earlier in that same pass; the loop
      // stops after a pass that places nothing.
      do
      {
        nofElementsAdded = addNextLevelElements(netElements);
      }
      while (nofElementsAdded != 0);
      // Places nodes reachable from no start element, for example the members of a cycle that has
      // no entry.
      positionElements(netElements);
      moveEndNodesToBottom(netElements);
    }
    else
    {
      // Without start elements, nodes go in list order: the first to the top row, later ones below
      // a placed parent if one exists.
      positionElements(netElements);
    }
  }

  /**
   * Each cell becomes a 20-character column followed by '|', and each row becomes one line; empty
   * cells print as blanks.
   */
  public String buildMatrixString()
  {
    StringBuffer sb = new StringBuffer();
    for (NetElementMatrixRow row : m_rows)
    {
      for (NetElement el : row.getElements())
      {
        if (el != null)
        {
          sb.append(rightsizeString(el.getObject().toString()));
        }
        else
        {
          sb.append(rightsizeString(""));
        }
        sb.append("|");
      }
      sb.append("\n");
    }

    return sb.toString();
  }

  public List<NetElementMatrixRow> getRows()
  {
    return m_rows;
  }

  public List<NetElement> getAllContainedNetElements()
  {
    List<NetElement> result = new ArrayList<>();
    for (NetElementMatrixRow row : m_rows)
    {
      for (NetElement element : row.getElements())
      {
        if (element != null)
        {
          result.add(element);
        }
      }
    }
    return result;
  }

  /**
   * Checks whether an element is placed in the column of ne1 in one of the
   * rows between ne1 and ne2.
   */
  public boolean checkIfNetElementBetween(NetElement ne1, NetElement ne2)
  {
    NetElementRowColumnPosition rcp1 = findRowColPosition(ne1);
    NetElementRowColumnPosition rcp2 = findRowColPosition(ne2);

    // ne1 must be placed above ne2
    if (rcp1.getRowIndex() >= rcp2.getRowIndex())
    {
      return false;
    }

    // Only rows strictly between the two are checked, and only in ne1's column; a cell past the
    // end of a shorter row counts as empty.
    for (int i = rcp1.getRowIndex() + 1; i < rcp2.getRowIndex(); i++)
    {
      NetElementMatrixRow row = m_rows.get(i);
      if (row.getElementAtPosition(rcp1.getColIndex()) != null)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Intended to be used with JUNIT only
   */
  public void JUNIT_addElement(NetElement netElement)
  {
    addElement(netElement);
  }

  /**
   * The first parent found decides the cell, so a node with several placed parents sits below the
   * one found earliest in row-major order.
   */
  protected void addElement(NetElement netElement)
  {
    // check if element has already a parent

    NetElementPosition posParent = findExistingParent(netElement);

    if (posParent == null)
    {
      positionInFirstRowAtRightEnd(netElement);
    }
    else
    {
      positionBelowParentRow(netElement, posParent);
    }
    m_positionedElements.add(netElement);
  }

  private void positionBelowParentRow(NetElement netElement, NetElementPosition posParent)
  {
    int parentRowIndex = m_rows.indexOf(posParent.getRow());
    int childRowIndex = parentRowIndex + 1;
    ensureChildRowExists(childRowIndex);
    NetElementMatrixRow childRow = m_rows.get(childRowIndex);
    // Example: the parent is at column 2 and the cell below it is taken, so column 3 is inserted
    // in every row and the node goes there.
    if (checkIfPositionInRowIsAvailable(childRow, posParent.i_index))
    {
      childRow.setAtPosition(posParent.getIndex(), netElement);
    }
    else
    {
      addEmptyColumnIntoMatrix(posParent.getIndex() + 1);
      childRow.setAtPosition(posParent.getIndex() + 1, netElement);
    }
  }

  private void addEmptyColumnIntoMatrix(int index)
  {
    for (NetElementMatrixRow row : m_rows)
    {
      row.addEmptyColumnIntoMatrix(index);
    }
  }

  private boolean checkIfPositionInRowIsAvailable(NetElementMatrixRow row, int index)
  {
    if (index >= row.getElements().size())
    {
      return true;
    }

    if (row.getElements().get(index) == null)
    {
      return true;
    }

    return false;
  }

  private void ensureChildRowExists(int childRowIndex)
  {
    if (childRowIndex >= m_rows.size())
    {
      m_rows.add(new NetElementMatrixRow());
    }
  }

  /**
   * The longest row's length is the first column unused by any row, for example 4 when the widest
   * row has four cells.
   */
  private void positionInFirstRowAtRightEnd(NetElement netElement)
  {
    int maximumPosition = findMaximumLengthForAllRows();

    if (m_rows.size() == 0)
    {
      m_rows.add(new NetElementMatrixRow());
    }

    m_rows.get(0).setAtPosition(maximumPosition, netElement);
  }

  /**
   * Pads with spaces and cuts to 20 characters: 'Step 1' gains 14 trailing spaces, and longer text
   * is truncated.
   */
  private String rightsizeString(String s)
  {
    int rightSizeLength = 20;
    s = s + "                         ";
    return s.substring(0, rightSizeLength);
  }

  /**
   * Scans rows top to bottom and cells left to right, returning the first element whose to-list
   * contains the node, or null.
   */
  private NetElementPosition findExistingParent(NetElement netElement)
  {
    for (NetElementMatrixRow row : m_rows)
    {
      int index = -1;
      for (NetElement element : row.getElements())
      {
        index++;
        if (element != null)
        {
          if (element.getToElements().contains(netElement))
          {
            return new NetElementPosition(row, index, element);
          }
        }
      }
    }
    return null;
  }

  private int findMaximumLengthForAllRows()
  {
    int result = 0;
    for (NetElementMatrixRow element : m_rows)
    {
      if (element.getElements().size() > result)
      {
        result = element.getElements().size();
      }
    }
    return result;
  }

  protected List<NetElement> findStartElements(List<NetElement> netElements)
  {
    List<NetElement> result = new ArrayList<>();
    for (NetElement element : netElements)
    {
      if (element.getFromElements().size() == 0)
      {
        result.add(element);
      }
    }
    return result;
  }

  /**
   * Example: an end node placed in row 1, with parents in rows 0 and 4, moves to row 5 in the same
   * column and leaves its old cell empty.
   */
  private void moveEndNodesToBottom(List<NetElement> netElements)
  {
    for (NetElement netElement : netElements)
    {
      if (netElement.getToElements().size() == 0 && netElement.getFromElements().size() > 0)
      {
        int bottomIndex = findMostBottomRowIndex(netElement.getFromElements());
        int newIndexForElement = bottomIndex + 1;

        int currentElementIndex = findRowColPosition(netElement).getRowIndex();

        if (currentElementIndex >= newIndexForElement)
        {
          continue;
        }

        int positionInRow = m_rows.get(currentElementIndex).getPositionOfElement(netElement);
        m_rows.get(currentElementIndex).removeElement(netElement);

        // The target row is at most one past the last existing row, so adding a single row is
        // enough.
        if (m_rows.size() <= newIndexForElement)
        {
          m_rows.add(new NetElementMatrixRow());
        }

        m_rows.get(newIndexForElement).setAtPosition(positionInRow, netElement);
      }
    }
  }

  private int findMostBottomRowIndex(List<NetElement> fromElements)
  {
    int bottomIndex = -1;
    for (NetElement netElement : fromElements)
    {
      int rowIndex = findRowColPosition(netElement).getRowIndex();
      if (rowIndex > bottomIndex)
      {
        bottomIndex = rowIndex;
      }
    }
    return bottomIndex;
  }

  /**
   * Matches with equals through indexOf; the Error below is thrown when no row holds the element.
   */
  private NetElementRowColumnPosition findRowColPosition(NetElement netElement)
  {
    int rowIndex = 0;
    for (NetElementMatrixRow row : m_rows)
    {
      int colIndex = row.getElements().indexOf(netElement);
      if (row.getElements().contains(netElement))
      {
        return new NetElementRowColumnPosition(rowIndex, colIndex);
      }
      rowIndex++;
    }
    throw new Error("Should never happen");
  }

  /**
   * Returns how many nodes this pass placed; a node qualifies once any of its from-elements is
   * placed.
   */
  private int addNextLevelElements(List<NetElement> netElements)
  {
    int result = 0;
    for (NetElement netElement : netElements)
    {
      if (m_positionedElements.contains(netElement))
      {
        continue;
      }
      for (NetElement fromElement : netElement.getFromElements())
      {
        if (m_positionedElements.contains(fromElement))
        {
          addElement(netElement);
          result++;
          break;
        }
      }
    }
    return result;
  }

  private void positionElements(List<NetElement> netElements)
  {
    List<NetElement> changedElementsWithMoreParents = new ArrayList<>();
    for (NetElement netElement : netElements)
    {
      if (!m_positionedElements.contains(netElement))
      {
        addElement(netElement);
      }
    }
  }

  /**
   * Empties every from-list in the input, then re-adds each source once per target, so a repeated
   * to-entry yields a single from-entry.
   */
  private void cleanAndRebuildFromRelations(List<NetElement> netElements)
  {
    for (NetElement netElement : netElements)
    {
      netElement.getFromElements().clear();
    }
    for (NetElement netElement : netElements)
    {
      for (NetElement to : netElement.getToElements())
      {
        if (!to.getFromElements().contains(netElement))
        {
          to.getFromElements().add(netElement);
        }
      }
    }
  }
}
