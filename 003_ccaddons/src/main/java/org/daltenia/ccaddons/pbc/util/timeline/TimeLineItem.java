/*
 * Serializable holder for one timeline entry: a title, an icon image string and an IPageBean, set
 * in the constructor and exposed only through getters.
 */
package org.daltenia.ccaddons.pbc.util.timeline;

import java.io.Serializable;

import org.daltenia.jsfserver.pagebean.IPageBean;

public class TimeLineItem implements Serializable
{
  String     m_title;
  String     m_iconImage;
  IPageBean  m_pageBean;

  public TimeLineItem(String title, String iconImage, IPageBean pageBean)
  {
    m_title = title;
    m_iconImage = iconImage;
    m_pageBean = pageBean;
  }

  public String getTitle()
  {
    return m_title;
  }

  public String getIconImage()
  {
    return m_iconImage;
  }

  public IPageBean getPageBean()
  {
    return m_pageBean;
  }
}
