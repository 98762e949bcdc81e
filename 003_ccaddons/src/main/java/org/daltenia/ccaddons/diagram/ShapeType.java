/*
 * Carries the settings of one shape type: size, sizing and selection behaviour, drawing and image
 * resources, class names, line rules, per-side line anchor counts and text placement, each as a
 * field with a getter and setter that JAXB binds to XML. Only the literals list gets an explicit
 * element name, so each literal is written as a repeated literal element. Two kinds of derived
 * answer come from the stored values: isMultiAnchor and getAnchorCount read the four anchor
 * counts, and getLocalText picks a literal by language or falls back to the default text.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

/**
 * Definition of one shape type.
 */
public class ShapeType
{
  /**
   * Marks a value as unset; the z-index starts with it until a setter or the XML supplies a
   * number.
   */
  public static final int NOT_DEFINED = -1;

  String m_shapeTypeId;

  String m_text;

  /**
   * Per-language overrides of m_text, matched by key against a locale's language code in
   * getLocalText(Locale).
   */
  List<Literal> m_literals = new ArrayList<Literal>();

  /**
   * Stays 0, like the default height below, when neither a setter nor the XML sets it.
   */
  int m_defaultWidth;

  int m_defaultHeight;

  int m_zIndex = NOT_DEFINED;

  boolean m_resizeable;

  ENUMSizingDirection m_sizingDirection = ENUMSizingDirection.DEFAULT;

  boolean m_sizingOverrideMinimumSize = false;

  /**
   * This flag and the next two start true, as do the two line permission flags further down, so a
   * type that omits them in XML keeps them enabled.
   */
  boolean m_directlySelectable = true;

  boolean m_directlyLabeled = true;

  boolean m_useDefaultTextEditor = true;

  String m_libraryIcon;

  String m_backgroundColor;

  String m_backgroundImage;

  boolean m_backgroundImageColored = false;

  String m_alternativeBackgroundImages;

  String m_border;

  String m_drawCommands;

  /**
   * Starts at -1, the same value as NOT_DEFINED though written as a literal; the height field
   * below does the same.
   */
  int m_libraryIconWidth = -1;

  int m_libraryIconHeight = -1;

  String m_classNameContainedPageBean;

  String m_classNameSVGRenderer;

  String m_classNameDropListener;

  boolean m_isManagingSubShapes = false;

  boolean m_opaque = false;

  boolean m_mayHaveStartingLines = true;

  boolean m_mayHaveEndingLines = true;

  String m_preferredInLineType;

  String m_preferredOutLineType;

  /**
   * Each side starts with one anchor; a count above 1 on any side makes isMultiAnchor true, and
   * getAnchorCount returns these values by side.
   */
  int m_lineAnchorCountTop = 1;

  int m_lineAnchorCountRight = 1;

  int m_lineAnchorCountBottom = 1;

  int m_lineAnchorCountLeft = 1;

  boolean m_startLineAnchorAtCorner = false;

  /**
   * Text is placed at MIDDLECENTER unless set; the extern text sizes below start at 0.
   */
  ENUMTextAnchor m_textAnchor = ENUMTextAnchor.MIDDLECENTER;

  int m_externTextWidth = 0;

  int m_externTextHeight = 0;

  /**
   * Defines that only the border of the shape is clickable for selecting the
   * shape, so that clicks in the rest of the rectangle can reach contained
   * shapes.
   */
  boolean m_selectionOnlyOnBorder = false;

  /**
   * Width of the clickable border area in "only on border" mode.
   */
  int m_selectionBorderWide = 10;

  public String getBackgroundColor()
  {
    return m_backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor)
  {
    m_backgroundColor = backgroundColor;
  }

  public String getBorder()
  {
    return m_border;
  }

  public void setBorder(String border)
  {
    m_border = border;
  }

  public String getShapeTypeId()
  {
    return m_shapeTypeId;
  }

  /**
   * ShapeRepository keys its shape-type map by this id when it is built, so changing the id
   * afterwards leaves the map entry under the old id.
   */
  public void setShapeTypeId(String shapeId)
  {
    m_shapeTypeId = shapeId;
  }

  public int getDefaultWidth()
  {
    return m_defaultWidth;
  }

  public void setDefaultWidth(int defaultWidth)
  {
    m_defaultWidth = defaultWidth;
  }

  public int getDefaultHeight()
  {
    return m_defaultHeight;
  }

  public void setDefaultHeight(int defaultHeight)
  {
    m_defaultHeight = defaultHeight;
  }

  public boolean isResizeable()
  {
    return m_resizeable;
  }

  public void setResizeable(boolean resizeable)
  {
    this.m_resizeable = resizeable;
  }

  public ENUMSizingDirection getSizingDirection()
  {
    return m_sizingDirection;
  }

  public void setSizingDirection(ENUMSizingDirection sizingDirection)
  {
    m_sizingDirection = sizingDirection;
  }

  public String getDrawCommands()
  {
    return m_drawCommands;
  }

  public void setDrawCommands(String drawCommands)
  {
    this.m_drawCommands = drawCommands;
  }

  public String getLibraryIcon()
  {
    return m_libraryIcon;
  }

  public void setLibraryIcon(String libraryIcon)
  {
    this.m_libraryIcon = libraryIcon;
  }

  public int getLibraryIconWidth()
  {
    return m_libraryIconWidth;
  }

  public void setLibraryIconWidth(int libraryIconWidth)
  {
    m_libraryIconWidth = libraryIconWidth;
  }

  public int getLibraryIconHeight()
  {
    return m_libraryIconHeight;
  }

  public void setLibraryIconHeight(int libraryIconHeight)
  {
    m_libraryIconHeight = libraryIconHeight;
  }

  public String getText()
  {
    return m_text;
  }

  public void setText(String text)
  {
    this.m_text = text;
  }

  public boolean isManagingSubShapes()
  {
    return m_isManagingSubShapes;
  }

  public void setManagingSubShapes(boolean isManagingSubShapes)
  {
    this.m_isManagingSubShapes = isManagingSubShapes;
  }

  public int getzIndex()
  {
    return m_zIndex;
  }

  /**
   * Passing NOT_DEFINED marks the z-index as unset again.
   */
  public void setzIndex(int zIndex)
  {
    this.m_zIndex = zIndex;
  }

  public boolean isDirectlySelectable()
  {
    return m_directlySelectable;
  }

  public void setDirectlySelectable(boolean directlySelectable)
  {
    this.m_directlySelectable = directlySelectable;
  }

  public boolean isDirectlyLabeled()
  {
    return m_directlyLabeled;
  }

  public void setDirectlyLabeled(boolean directlyLabeled)
  {
    this.m_directlyLabeled = directlyLabeled;
  }

  public boolean isUseDefaultTextEditor()
  {
    return m_useDefaultTextEditor;
  }

  public void setUseDefaultTextEditor(boolean useDefaultTextEditor)
  {
    this.m_useDefaultTextEditor = useDefaultTextEditor;
  }

  public String getClassNameContainedPageBean()
  {
    return m_classNameContainedPageBean;
  }

  public void setClassNameContainedPageBean(String classNameContainedPageBean)
  {
    this.m_classNameContainedPageBean = classNameContainedPageBean;
  }

  public String getClassNameSVGRenderer()
  {
    return m_classNameSVGRenderer;
  }

  public void setClassNameSVGRenderer(String classNameSVGRenderer)
  {
    this.m_classNameSVGRenderer = classNameSVGRenderer;
  }

  public String getClassNameDropListener()
  {
    return m_classNameDropListener;
  }

  public void setClassNameDropListener(String classNameDropListener)
  {
    this.m_classNameDropListener = classNameDropListener;
  }

  public boolean isOpaque()
  {
    return m_opaque;
  }

  public void setOpaque(boolean opaque)
  {
    this.m_opaque = opaque;
  }

  public boolean getMayHaveStartingLines()
  {
    return m_mayHaveStartingLines;
  }

  public void setMayHaveStartingLines(boolean mayHaveStartingLines)
  {
    this.m_mayHaveStartingLines = mayHaveStartingLines;
  }

  public boolean getMayHaveEndingLines()
  {
    return m_mayHaveEndingLines;
  }

  public void setMayHaveEndingLines(boolean mayHaveEndingLines)
  {
    this.m_mayHaveEndingLines = mayHaveEndingLines;
  }

  public String getBackgroundImage()
  {
    return m_backgroundImage;
  }

  public void setBackgroundImage(String backgroundImage)
  {
    this.m_backgroundImage = backgroundImage;
  }

  public String getAlternativeBackgroundImages()
  {
    return m_alternativeBackgroundImages;
  }

  public void setAlternativeBackgroundImages(String alternativeBackgroundImages)
  {
    this.m_alternativeBackgroundImages = alternativeBackgroundImages;
  }

  public boolean isBackgroundImageColored()
  {
    return m_backgroundImageColored;
  }

  public void setBackgroundImageColored(boolean backgroundImageColored)
  {
    m_backgroundImageColored = backgroundImageColored;
  }

  public ENUMTextAnchor getTextAnchor()
  {
    return m_textAnchor;
  }

  public void setTextAnchor(ENUMTextAnchor textAnchor)
  {
    this.m_textAnchor = textAnchor;
  }

  public int getExternTextWidth()
  {
    return m_externTextWidth;
  }

  public void setExternTextWidth(int externTextWidth)
  {
    this.m_externTextWidth = externTextWidth;
  }

  public int getExternTextHeight()
  {
    return m_externTextHeight;
  }

  public void setExternTextHeight(int externTextHeight)
  {
    this.m_externTextHeight = externTextHeight;
  }

  public boolean getSizingOverrideMinimumSize()
  {
    return m_sizingOverrideMinimumSize;
  }

  public void setSizingOverrideMinimumSize(boolean sizingOverrideMinimumSize)
  {
    this.m_sizingOverrideMinimumSize = sizingOverrideMinimumSize;
  }

  public int getLineAnchorCountTop()
  {
    return m_lineAnchorCountTop;
  }

  public void setLineAnchorCountTop(int lineAnchorCountTop)
  {
    this.m_lineAnchorCountTop = lineAnchorCountTop;
  }

  public int getLineAnchorCountRight()
  {
    return m_lineAnchorCountRight;
  }

  public void setLineAnchorCountRight(int lineAnchorCountRight)
  {
    this.m_lineAnchorCountRight = lineAnchorCountRight;
  }

  public int getLineAnchorCountBottom()
  {
    return m_lineAnchorCountBottom;
  }

  public void setLineAnchorCountBottom(int lineAnchorCountBottom)
  {
    this.m_lineAnchorCountBottom = lineAnchorCountBottom;
  }

  public int getLineAnchorCountLeft()
  {
    return m_lineAnchorCountLeft;
  }

  public void setLineAnchorCountLeft(int lineAnchorCountLeft)
  {
    this.m_lineAnchorCountLeft = lineAnchorCountLeft;
  }

  public void setStartLineAnchorAtCorner(boolean startLineAnchorAtCorner)
  {
    this.m_startLineAnchorAtCorner = startLineAnchorAtCorner;
  }

  public boolean isStartLineAnchorAtCorner()
  {
    return m_startLineAnchorAtCorner;
  }

  public String getPreferredInLineType()
  {
    return m_preferredInLineType;
  }

  public void setPreferredInLineType(String preferredInLineType)
  {
    this.m_preferredInLineType = preferredInLineType;
  }

  public String getPreferredOutLineType()
  {
    return m_preferredOutLineType;
  }

  public void setPreferredOutLineType(String preferredOutLineType)
  {
    this.m_preferredOutLineType = preferredOutLineType;
  }

  /**
   * Example: top 1, right 3, bottom 1, left 1 gives true; the default of 1 on every side gives
   * false, and counts of 0 or below never make a side count as multi.
   */
  public boolean isMultiAnchor()
  {
    return (m_lineAnchorCountTop > 1 || m_lineAnchorCountRight > 1 || m_lineAnchorCountBottom > 1 || m_lineAnchorCountLeft > 1);
  }

  /**
   * Maps the four named sides to their counts; any other constant of the enum returns 0, and a
   * null argument throws NullPointerException from the switch.
   */
  public int getAnchorCount(ENUMLineAnchor anchor)
  {
    switch (anchor)
    {
    case TOP:
      return m_lineAnchorCountTop;
    case RIGHT:
      return m_lineAnchorCountRight;
    case BOTTOM:
      return m_lineAnchorCountBottom;
    case LEFT:
      return m_lineAnchorCountLeft;
    default:
      return 0;
    }
  }

  public boolean isSelectionOnlyOnBorder()
  {
    return m_selectionOnlyOnBorder;
  }

  public void setSelectionOnlyOnBorder(boolean selectionOnlyOnBorder)
  {
    this.m_selectionOnlyOnBorder = selectionOnlyOnBorder;
  }

  public int getSelectionBorderWide()
  {
    return m_selectionBorderWide;
  }

  public void setSelectionBorderWide(int selectionBorderWide)
  {
    this.m_selectionBorderWide = selectionBorderWide;
  }

  @XmlElement(name = "literal")
  public List<Literal> getLiterals()
  {
    // Returns the stored list itself, not a copy, so changes made through it are seen by
    // getLocalText.
    return m_literals;
  }

  public void setLiterals(List<Literal> literals)
  {
    this.m_literals = literals;
  }

  /**
   * Any exception while reading the current view's locale, including one thrown by
   * getLocalText(Locale) itself, is caught and the default text is returned instead.
   */
  public String getLocalText()
  {
    try
    {
      return getLocalText(FacesContext.getCurrentInstance().getViewRoot().getLocale());
    }
    catch (Exception i_e)
    {
      return m_text;
    }
  }

  /**
   * Compares the locale's language code with each literal key in list order and returns the first
   * match's text; with no match or no literals the default text is returned, which may be null.
   * Example: Locale.FRENCH gives "fr", and against keys "en" then "fr" the second literal's text
   * is returned.
   */
  public String getLocalText(Locale locale)
  {
    String T_locale_key = locale.getLanguage();
    if (T_locale_key != null)
    {
      for (Literal i_literal : m_literals)
      {
        if (T_locale_key.equals(i_literal.getKey()))
          return i_literal.getText();
      }
    }
    return m_text;
  }

}
