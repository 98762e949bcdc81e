/*
 * Holds one shape placed on a chart: its position, size, text with anchor and offsets, background,
 * font settings and links to a bounded line or shape, and it is marked as an XML root so JAXB can
 * serialize it. An optional contained page bean can take over parts of this state. If the bean
 * implements ITextProvider it stores the text, ITextDecorator decorates the displayed text,
 * IShapeDecorator holds the background color, and any bean may adjust the actual width and height.
 * The bean stays null until setPageBean or ensureCompleteness sets it, so until then every
 * accessor reads the plain fields.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import org.daltenia.ccaddons.diagram.svg.SVGUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

@XmlRootElement
public class ChartShapeInstance implements IFormattedText {

  /**
   * Used by replaceShapePlaceholder when the resolved background is rejected by
   * Utils.isNotEmptyOrNull.
   */
  public static final String DEFAULT_BACKGROUND = "#FFFFFF";
  
  /**
   * Token that replaceShapePlaceholder swaps, at every occurrence, for the resolved background
   * color.
   */
  public static final String PLACEHOLDER_BACKGROUND = "${background}";
    
  String m_id;

  String m_shapeTypeId;

  int m_x;

  int m_y;

  int m_width;

  int m_height;

  String m_text;

  ENUMTextAnchor m_textAnchor;

  /**
   * A negative value means the extern text width follows the actual shape width; see
   * getExternTextWidth.
   */
  int m_externTextWidth = 0;

  /**
   * A negative value means the extern text height follows the actual shape height.
   */
  int m_externTextHeight = 0;

  int m_textRelX = 0;

  int m_textRelY = 0;

  String m_applicationData;

  String m_boundedLineId;

  String m_boundedShapeId;

  String m_shapeBackgroundColor = "#FFFFFF";
  
  String  m_shapeBackgroundImage = null;

  boolean m_boundedSubShape = false;

  String m_textAlign;

  String m_textColor;

  /**
   * With this default a fresh instance reports the font "size:11" from getTextFont rather than
   * null.
   */
  String m_textFontSize = "11";

  boolean m_textFontBold = false;

  boolean m_textFontItalic = false;
  
  /**
   * Its getter is XmlTransient, so it is left out of the XML, and the copy constructor does not
   * copy it.
   */
  IContainedPageBean m_pageBean; 
 
  public ChartShapeInstance() {
  }

  /**
   * Copies the raw fields only, without the page bean. The copy's m_text and
   * m_shapeBackgroundColor are the source's fields, not values the source's bean may hold, and
   * they serve as its text and background until a bean is attached again.
   */
  public ChartShapeInstance(ChartShapeInstance csi) {
    m_id = csi.m_id;
    m_shapeTypeId = csi.m_shapeTypeId;
    m_x = csi.m_x;
    m_y = csi.m_y;
    m_width = csi.m_width;
    m_height = csi.m_height;
    m_text = csi.m_text;
    m_textAnchor = csi.m_textAnchor;
    m_externTextWidth = csi.m_externTextWidth;
    m_externTextHeight = csi.m_externTextHeight;
    m_textRelX = csi.m_textRelX;
    m_textRelY = csi.m_textRelY;
    m_applicationData = csi.m_applicationData;
    m_boundedLineId = csi.m_boundedLineId;
    m_boundedShapeId = csi.m_boundedShapeId;
    m_boundedSubShape = csi.m_boundedSubShape;
    m_shapeBackgroundColor = csi.m_shapeBackgroundColor;
    m_shapeBackgroundImage = csi.m_shapeBackgroundImage;
    m_textAlign = csi.m_textAlign;
    m_textFontSize = csi.m_textFontSize;
    m_textFontBold = csi.m_textFontBold;
    m_textFontItalic = csi.m_textFontItalic;
    m_textColor = csi.m_textColor;
  }

  /**
   * Builds "x;y;width;height" from the actual size, and writes Integer.MIN_VALUE for a dimension
   * whose shape-type default is 0. Example: x=10, y=20, actual size 100x50 and default height 0
   * give "10;20;100;-2147483648".
   */
  public String toBounds(ShapeType shapeType) {
    int width = getActualWidth();
    int height = getActualHeight();
    if (shapeType.getDefaultWidth() == 0)
      width = Integer.MIN_VALUE;
    if (shapeType.getDefaultHeight() == 0)
      height = Integer.MIN_VALUE;
    return m_x + ";" + m_y + ";" + width + ";" + height;
  }
 
  /**
   * Acts only when the shape type names a page-bean class, and builds a new bean when none exists
   * or the current one is of another class. The bean is loaded through the hot-deploy class loader
   * and then prepared with the owner and this shape. A missing text anchor is taken from the shape
   * type. Any Throwable is logged at info level.
   */
  public void ensureCompleteness(IChartingAreaUI owner, ShapeType shapeType) {
    if (shapeType.getClassNameContainedPageBean() != null) {
      if (    m_pageBean == null 
           || !m_pageBean.getClass().getName().equals(shapeType.getClassNameContainedPageBean())) { 
        try {
          Class c = Class.forName(shapeType.getClassNameContainedPageBean(), true, HotDeployManager.currentClassLoader());
          // Requires a public no-arg constructor. If prepare then throws, the new bean stays
          // assigned but the text anchor default is skipped.
          m_pageBean = (IContainedPageBean)c.newInstance();
          m_pageBean.prepare(owner, this);
          if (m_textAnchor == null)
            m_textAnchor = shapeType.getTextAnchor();
        } catch (Throwable t) {
          CLog.L.log(CLogConstants.LL_INF, "Problem creating contained page bean", t);
        }
      }
    }
  }
  
  public String getId() {
    return m_id;
  }

  public void setId(String id) {
    m_id = id;
  }

  public String getShapeTypeId() {
    return m_shapeTypeId;
  }

  public void setShapeTypeId(String shapeTypeId) {
    m_shapeTypeId = shapeTypeId;
  }

  public int getX() {
    return m_x;
  }

  public void setX(int x) {
    m_x = x;
  }

  public int getY() {
    return m_y;
  }

  public void setY(int y) {
    m_y = y;
  }

  public int getWidth() {
    return m_width;
  }

  public void setWidth(int width) {
    m_width = width;
  }

  public int getHeight() {
    return m_height;
  }

  public void setHeight(int height) {
    m_height = height;
  }

  /**
   * Runs getText, which may come from an ITextProvider bean, through an ITextDecorator bean when
   * there is one.
   */
  public String getTextForDisplay() {
    if (      m_pageBean != null 
         &&   m_pageBean instanceof ITextDecorator) {
      return ((ITextDecorator)m_pageBean).decorateText(getText());
    }
    return getText(); 
  }
  
  public String getText() {
    if (      m_pageBean != null 
           && m_pageBean instanceof ITextProvider) {
      return ((ITextProvider)m_pageBean).getText();
    }
    return m_text;
  }

  /**
   * When Utils.isNotEmptyOrNull rejects the text, the offsets are zeroed and then setTextAnchor
   * restores the anchor defaults. The zeros therefore remain only when the anchor is null.
   */
  public void setText(String text) {
    if (      m_pageBean != null 
         &&   m_pageBean instanceof ITextProvider) {
      ((ITextProvider)m_pageBean).setText(text);
    } else {
      m_text = text;
    }
    if (!Utils.isNotEmptyOrNull(text)) {
      m_textRelX = 0;
      m_textRelY = 0;
      setTextAnchor(m_textAnchor);
    }
  }

  public ENUMTextAnchor getTextAnchor() {
    return m_textAnchor;
  }

  /**
   * A non-null anchor overwrites both relative text offsets with its defaults. A null anchor keeps
   * the current offsets.
   */
  public void setTextAnchor(ENUMTextAnchor textAnchor) {
    m_textAnchor = textAnchor;
    if (textAnchor != null) {
      setTextRelX(textAnchor.getTextRelXDefault());
      setTextRelY(textAnchor.getTextRelYDefault());
    }
  }

  public int getExternTextWidth() {
    // Example: m_externTextWidth of -1 and an actual width of 120 return 120, while 0 or any
    // positive value is returned as stored.
    return m_externTextWidth < 0 ? getActualWidth() : m_externTextWidth;
  }

  public void setExternTextWidth(int externTextWidth) {
    m_externTextWidth = externTextWidth;
  }

  public int getExternTextHeight() {
    return m_externTextHeight < 0 ? getActualHeight() : m_externTextHeight;
  }

  public void setExternTextHeight(int externTextHeight) {
    m_externTextHeight = externTextHeight;
  }

  public int getTextRelX() {
    return m_textRelX;
  }

  public void setTextRelX(int textRelX) {
    m_textRelX = textRelX;
  }

  public int getTextRelY() {
    return m_textRelY;
  }

  public void setTextRelY(int textRelY) {
    m_textRelY = textRelY;
  }

  public String getBoundedShapeId() {
    return m_boundedShapeId;
  }

  public void setBoundedShapeId(String boundedShapeId) {
    m_boundedShapeId = boundedShapeId;
  }

  public String getBoundedLineId() {
    return m_boundedLineId;
  }

  public void setBoundedLineId(String boundedLineId) {
    m_boundedLineId = boundedLineId;
  }

  public boolean isBoundedSubShape() {
    return m_boundedSubShape;
  }

  public void setBoundedSubShape(boolean boundedSubShape) {
    m_boundedSubShape = boundedSubShape;
  }

  /**
   * An IShapeDecorator bean takes precedence, so m_shapeBackgroundColor is then ignored on reads.
   */
  public String getShapeBackgroundColor() {
    if (      m_pageBean != null 
         &&   m_pageBean instanceof IShapeDecorator) {
      return ((IShapeDecorator)m_pageBean).getShapeBackground();
    }
    return m_shapeBackgroundColor;
  }

  /**
   * With an IShapeDecorator bean only the bean is updated and the field keeps its previous value.
   */
  public void setShapeBackgroundColor(String shapeBackgroundColor) {
    if (      m_pageBean != null 
         &&   m_pageBean instanceof IShapeDecorator) {
      ((IShapeDecorator)m_pageBean).setShapeBackground(shapeBackgroundColor);
    } else {
      m_shapeBackgroundColor = shapeBackgroundColor;
    }
  }

  public String getShapeBackgroundImage() {
    return m_shapeBackgroundImage;
  }

  public void setShapeBackgroundImage(String shapeBackgroundImage) {
    m_shapeBackgroundImage = shapeBackgroundImage;
  }

  @Override
  public String getTextAlign() {
    // When no explicit alignment is set, m_textAnchor must be non-null here.
    return m_textAlign != null ? m_textAlign : m_textAnchor.getAlign();
  }

  @Override
  public void setTextAlign(String textAlign) {
    m_textAlign = textAlign;
  }

  public String getSVGTextAlign() {
    return SVGUtils.getSVGTextAnchor(getTextAlign());
  }

  @Override
  public String getTextFontSize() {
    return m_textFontSize;
  }

  @Override
  public void setTextFontSize(String textFontSize) {
    m_textFontSize = textFontSize;
  }

  @Override
  public boolean isTextFontBold() {
    return m_textFontBold;
  }

  @Override
  public void setTextFontBold(boolean textFontBold) {
    m_textFontBold = textFontBold;
  }

  @Override
  public boolean isTextFontItalic() {
    return m_textFontItalic;
  }

  @Override
  public void setTextFontItalic(boolean textFontItalic) {
    m_textFontItalic = textFontItalic;
  }

  @Override
  public String getTextFont() {
    // Joins "size:", "weight:bold" and "posture:italic" parts with ";". It returns null only when
    // the size is null and the font is neither bold nor italic. Example: size "11" with bold gives
    // "size:11;weight:bold".
    if (m_textFontSize == null && !m_textFontBold && !m_textFontItalic)
      return null;
    StringBuffer sb = new StringBuffer();
    if (m_textFontSize != null)
      sb.append("size:").append(m_textFontSize);
    if (m_textFontBold) {
      if (sb.length() > 0)
        sb.append(";");
      sb.append("weight:bold");
    }
    if (m_textFontItalic) {
      if (sb.length() > 0)
        sb.append(";");
      sb.append("posture:italic");
    }
    return sb.toString();
  }

  @Override
  public String getTextColor() {
    return m_textColor;
  }

  @Override
  public void setTextColor(String textColor) {
    m_textColor = textColor;
  }

  /**
   * True when the bounded line id passes Utils.isNotEmptyOrNull.
   */
  public boolean isBoundToLine() {
    return Utils.isNotEmptyOrNull(m_boundedLineId);
  }

  public String getApplicationData() {
    return m_applicationData;
  }

  public void setApplicationData(String applicationData) {
    m_applicationData = applicationData;
  }

  @XmlTransient
  public IContainedPageBean getPageBean() {
    return m_pageBean;
  }

  public void setPageBean(IContainedPageBean pageBean) {
    m_pageBean = pageBean;
  }

  @XmlTransient
  public int getActualWidth() {
    // The stored width is the input, and the page bean returns the width to use in place of it.
    if (getPageBean() != null)
      return getPageBean().getActualWidth(m_width); 
    return m_width;
  }

  @XmlTransient
  public int getActualHeight() {
    if (getPageBean() != null)
      return getPageBean().getActualHeight(m_height); 
    return m_height;
  }
  
  /**
   * Returns s unchanged when Utils.isNotEmptyOrNull rejects it. Example: "fill:${background}" with
   * background "#FF0000" becomes "fill:#FF0000", and with an empty background it becomes
   * "fill:#FFFFFF".
   */
  public String replaceShapePlaceholder(String s) {
    if (!Utils.isNotEmptyOrNull(s))
      return s; 
    String shapeBackgroundColor = getShapeBackgroundColor();
    if (!Utils.isNotEmptyOrNull(shapeBackgroundColor))
      return s.replace(PLACEHOLDER_BACKGROUND, DEFAULT_BACKGROUND);
    return s.replace(PLACEHOLDER_BACKGROUND, shapeBackgroundColor);
  }
}
