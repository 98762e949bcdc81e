/*
 * Holds one node of a shape category tree for the library XML: an id, a default text, language
 * literals, the ids of its shape types and nested subcategories. getLocalText picks the literal
 * that matches the language of the current view locale and falls back to the default text.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fixes the order in which these properties are written as XML elements.
 */
@XmlType( propOrder = {"categoryId", "text", "shapeTypeIds", "literals", "subCategories"} )
public class ShapeCategory
{
	String m_categoryId;
	String m_text;
	List<String> m_shapeTypeIds = new ArrayList<String>();
	List<Literal> m_literals = new ArrayList<Literal>();
	// Subcategories are ShapeCategory objects, so the tree can be nested to any depth; the getter
	// returns the live list.
	List<ShapeCategory> m_subCategories = new ArrayList<ShapeCategory>();
	
	public ShapeCategory()
	{
		
	}

	public String getCategoryId() {
		return m_categoryId;
	}

	public void setCategoryId(String categroyId) {
		m_categoryId = categroyId;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}

    @XmlElement(name="shapeTypeId")
	public List<String> getShapeTypeIds() {
		return m_shapeTypeIds;
	}

	public void setShapeTypeIds(List<String> shapeTypeIds) {
		m_shapeTypeIds = shapeTypeIds;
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
        // Needs a current FacesContext with a view root. The first literal whose key equals the
        // language code wins, e.g. "de" for a German locale; with no match, m_text is returned.
        String locale_key = FacesContext.getCurrentInstance().getViewRoot().getLocale().getLanguage();
        if ( locale_key != null )
            for( Literal i_literal: m_literals )
                if ( locale_key.equals( i_literal.getKey()))
                        return i_literal.getText();
        return m_text;
    }

    @XmlElement(name="subCategory")
    public List<ShapeCategory> getSubCategories()
    {
        return m_subCategories;
    }

    public void setSubCategories( List<ShapeCategory> subCategories )
    {
        m_subCategories = subCategories;
    }
}
