/*
 * One grid row as a list of cells in which null marks an empty column; positions past the end of
 * the list also count as empty.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Row structure with array of NetElement elements inside
 *
 */
public class NetElementMatrixRow
{

  List<NetElement> m_elements = new ArrayList<>();

  public List<NetElement> getElements()
  {
    return m_elements;
  }

  /**
   * Pads with nulls up to index i, then overwrites whatever was there.
   */
  public void setAtPosition(int i, NetElement element)
  {
    while (m_elements.size() < i + 1)
    {
      m_elements.add(null);
    }
    m_elements.set(i, element);
  }

  public void addEmptyColumnIntoMatrix(int index)
  {
    // A row ending before index has nothing to shift; otherwise a null inserted at index moves the
    // later cells right.
    if (m_elements.size() < index + 1)
    {
      return;
    }
    m_elements.add(index, null);
  }

  public int getPositionOfElement(NetElement element)
  {
    return m_elements.indexOf(element);
  }

  public void removeElement(NetElement element)
  {
    int index = getPositionOfElement(element);
    m_elements.set(index, null);

  }

  public NetElement getElementAtPosition(int index)
  {
    if (index < m_elements.size())
    {
      return m_elements.get(index);
    }
    return null;
  }
}
