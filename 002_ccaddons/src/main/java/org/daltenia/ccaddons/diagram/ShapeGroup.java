/*
 * Names a group of shape types by id, with a default text and per-language literals for display.
 * getLocalText chooses the literal that matches the current view's language and falls back to
 * m_text; propOrder fixes the XML element order.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder=
    {
      "shapeGroupId",
      "text",
      "literals",
      "shapeTypeIds"})
public class ShapeGroup
{
    String m_shapeGroupId;
    String m_text;
    List<Literal> m_literals = new ArrayList<Literal>();
    // Holds shape type ids as plain strings; the getter hands out the live list, so callers change
    // the group directly.
    List<String> m_shapeTypeIds = new ArrayList<String>();
    
    public ShapeGroup()
    {
    }

    public String getText()
    {
        return m_text;
    }

    public void setText( String text )
    {
        m_text = text;
    }

    public String getShapeGroupId()
    {
        return m_shapeGroupId;
    }

    public void setShapeGroupId( String shapeGroupId )
    {
        m_shapeGroupId = shapeGroupId;
    }
    
    @XmlElement(name="literal")
    public List<Literal> getLiterals()
    {
        return m_literals;
    }

    public void setLiterals( List<Literal> literals )
    {
        m_literals = literals;
    }
    
    /**
     * returns the literal text for the language of the current view's locale, or the default text
     */
    public String getLocalText()
    {
        // Needs an active FacesContext. The first literal whose key matches the language code is
        // used, and when none matches, the default text is returned.
        String locale_key = FacesContext.getCurrentInstance().getViewRoot().getLocale().getLanguage();
        if ( locale_key != null )
            for( Literal i_literal: m_literals )
                if ( locale_key.equals( i_literal.getKey()))
                        return i_literal.getText();
        return m_text;
    }

    @XmlElement(name="shapeTypeId")
    public List<String> getShapeTypeIds()
    {
        return m_shapeTypeIds;
    }

    public void setShapeTypeIds( List<String> shapeTypeIds )
    {
        m_shapeTypeIds = shapeTypeIds;
    }
    

 }
