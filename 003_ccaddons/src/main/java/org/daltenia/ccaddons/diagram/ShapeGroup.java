/*
 * Holds one named group of shape type ids with a default text and per-language literals, bound to
 * XML by JAXB through its public getters and setters in the element order set by propOrder.
 * getLocalText reads the language of the current faces view and returns the text of the first
 * literal whose key equals it, otherwise the default text.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

/**
 * Group of shape types with a text that can be localized by literals.
 **/
@XmlType(propOrder = { "shapeGroupId", "text", "literals", "shapeTypeIds" })
public class ShapeGroup
{
  String m_shapeGroupId;

  String m_text;

  List<Literal> m_literals = new ArrayList<Literal>();

  List<String> m_shapeTypeIds = new ArrayList<String>();

  public String getText()
  {
    return m_text;
  }

  public void setText(String text)
  {
    m_text = text;
  }

  public String getShapeGroupId()
  {
    return m_shapeGroupId;
  }

  public void setShapeGroupId(String shapeGroupId)
  {
    m_shapeGroupId = shapeGroupId;
  }

  @XmlElement(name = "literal")
  public List<Literal> getLiterals()
  {
    return m_literals;
  }

  public void setLiterals(List<Literal> literals)
  {
    m_literals = literals;
  }

  // Example: with view language "de" and literals keyed "en" then "de", the "de" literal's text is
  // returned; if two literals share a key, the first in list order wins.
  public String getLocalText()
  {
    String T_locale_key = FacesContext.getCurrentInstance().getViewRoot().getLocale().getLanguage();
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

  @XmlElement(name = "shapeTypeId")
  public List<String> getShapeTypeIds()
  {
    return m_shapeTypeIds;
  }

  public void setShapeTypeIds(List<String> shapeTypeIds)
  {
    m_shapeTypeIds = shapeTypeIds;
  }
}
