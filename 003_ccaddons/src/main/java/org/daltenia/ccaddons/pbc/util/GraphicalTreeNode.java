/*
 * Builds a tree of nodes, each bound to a page bean and carrying collapsed and selected flags,
 * with children kept in insertion order. Selection is cleared for a whole subtree by recursing
 * through the children.
 */
package org.daltenia.ccaddons.pbc.util;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Implements tree nodes for graphical trees.
 */
public class GraphicalTreeNode {

  static long s_uidCounter = 0L;

  IPageBean m_pageBean;

  List<GraphicalTreeNode> m_children = new ArrayList<GraphicalTreeNode>();

  boolean m_collapsed = false;
  boolean m_selected = false;

  /**
   * Each new node takes the current counter value and then bumps it, so the first node created
   * gets uid 0, the next gets 1, and so on across all trees.
   */
  String m_uid = "" + (s_uidCounter++);

  public GraphicalTreeNode(IPageBean pageBean) {
    m_pageBean = pageBean;
  }

  public GraphicalTreeNode(IPageBean pageBean, boolean collapsed) {
    m_pageBean = pageBean;
    m_collapsed = collapsed;
  }

  public String getUid() {
    return m_uid;
  }

  public List<GraphicalTreeNode> getChildren() {
    return m_children;
  }

  public void addChildNode(GraphicalTreeNode child) {
    m_children.add(child);
  }

  public void removeChildNode(GraphicalTreeNode child) {
    m_children.remove(child);
  }

  public boolean getCollapsed() {
    return m_collapsed;
  }

  public void setCollapsed(boolean collapsed) {
    m_collapsed = collapsed;
  }

  public boolean getSelected() {
    return m_selected;
  }

  public void setSelected(boolean selected) {
    m_selected = selected;
  }

  public IPageBean getPageBean() {
    return m_pageBean;
  }

  public void clearSelection() {
    setSelected(false);
    // Recurses depth-first, so calling this on the root clears the flag on every node beneath it.
    for (GraphicalTreeNode child : m_children)
      child.clearSelection();
  }
}
