/*
 * Node of a directed graph that wraps any payload object and keeps an outgoing to-list and an
 * incoming from-list. The add, remove and clear methods update both sides together, so an edge A→B
 * appears in A's to-list and in B's from-list.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.net;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * Net element itself that is element for painting on the canvas
 *
 */
public class NetElement
{
  String              m_uuid          = UniqueIdCreator.createUUID();

  Object              m_object;
  List<NetElement>    m_toElements    = new ArrayList<>();
  List<NetElement>    m_fromElements  = new ArrayList<>();

  public NetElement(Object object)
  {
    m_object = object;
  }

  public List<NetElement> getToElements()
  {
    return m_toElements;
  }

  public List<NetElement> getFromElements()
  {
    return m_fromElements;
  }

  public Object getObject()
  {
    return m_object;
  }

  public String getUuid()
  {
    return m_uuid;
  }

  /**
   * Detaches this node from each target's from-list before emptying its own to-list.
   */
  public void clearToElements()
  {
    for (NetElement element : m_toElements)
    {
      element.m_fromElements.remove(this);
    }
    m_toElements.clear();
  }
  
  /**
   * List.remove drops one occurrence per call, so an edge added twice needs two removals.
   */
  public void removeToElements(NetElement... toElements)
  {
    if (toElements != null)
    {
      for (NetElement element : toElements)
      {
        m_toElements.remove(element);
        element.m_fromElements.remove(this);
      }
    }
  }

  /**
   * Duplicates are not filtered, so adding the same target twice records the edge twice on both
   * sides. A null array is ignored.
   */
  public void addToElements(NetElement... toElements)
  {
    if (toElements != null)
    {
      for (NetElement element : toElements)
      {
        m_toElements.add(element);
        element.m_fromElements.add(this);
      }
    }
  }

}
