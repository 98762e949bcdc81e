/*
 * Describes one node of a split layout tree and is bound to XML by JAXB under the root element
 * splitInfo. Each node carries both sets of fields: the split fields (orientation, divider
 * location, two child nodes) and the content fields. Nothing in the class ties which fields are
 * filled to the node's type, and the type defaults to CONTENT.
 */
package org.daltenia.ccaddons.pbc.util.splitlaunchpad;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "splitInfo")
public class SplitInfo
{
  ENUMSplitInfoType m_type = ENUMSplitInfoType.CONTENT;

  boolean           m_splitPaneHorizontal     = true;
  /**
   * Stored as text, so a percentage such as the default "50%" is kept exactly as written.
   */
  String            m_splitPaneDividerLocation             = "50%";
  /**
   * The children are SplitInfo nodes themselves, so marshalling recurses through their getter and
   * setter pairs; both are null on a new node.
   */
  SplitInfo         m_splitPaneSplit1         = null;
  SplitInfo         m_splitPaneSplit2         = null;

  String            m_contentType;
  String            m_contentConfig;

  /**
   * JAXB needs this no-argument constructor to create instances when unmarshalling.
   */
  public SplitInfo()
  {
  }

  public SplitInfo(ENUMSplitInfoType type)
  {
    m_type = type;
  }

  public ENUMSplitInfoType getType()
  {
    return m_type;
  }

  public void setType(ENUMSplitInfoType type)
  {
    this.m_type = type;
  }

  public boolean isSplitPaneHorizontal()
  {
    return m_splitPaneHorizontal;
  }

  public void setSplitPaneHorizontal(boolean splitPaneHorizontal)
  {
    this.m_splitPaneHorizontal = splitPaneHorizontal;
  }

  public String getSplitPaneDividerLocation()
  {
    return m_splitPaneDividerLocation;
  }

  public void setSplitPaneDividerLocation(String splitPaneDividerPosition)
  {
    this.m_splitPaneDividerLocation = splitPaneDividerPosition;
  }

  public SplitInfo getSplitPaneSplit1()
  {
    return m_splitPaneSplit1;
  }

  public void setSplitPaneSplit1(SplitInfo splitPaneSplit1)
  {
    this.m_splitPaneSplit1 = splitPaneSplit1;
  }

  public SplitInfo getSplitPaneSplit2()
  {
    return m_splitPaneSplit2;
  }

  public void setSplitPaneSplit2(SplitInfo splitPaneSplit2)
  {
    this.m_splitPaneSplit2 = splitPaneSplit2;
  }

  public String getContentType()
  {
    return m_contentType;
  }

  public void setContentType(String contentType)
  {
    this.m_contentType = contentType;
  }

  public String getContentConfig()
  {
    return m_contentConfig;
  }

  public void setContentConfig(String contentConfig)
  {
    this.m_contentConfig = contentConfig;
  }

}
