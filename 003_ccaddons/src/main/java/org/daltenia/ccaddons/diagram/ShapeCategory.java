/*
 * Describes one node in a tree of shape categories: an id, default text with per-language
 * literals, the ids of the shape types it contains, and nested subcategories of the same class.
 * JAXB maps the three lists to repeated elements named shapeTypeId, literal and subCategory. The
 * lists start empty, and their setters replace the stored reference.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

/**
 * propOrder fixes the XML element order and lists bean property names taken from the getters, not
 * element names, so "shapeTypeIds" stays plural.
 */
@XmlType(propOrder = {"categoryId", "text", "shapeTypeIds", "literals", "subCategories"})
public class ShapeCategory{

    String m_categoryId;
    String m_text;
    List<String> m_shapeTypeIds = new ArrayList<String>();
    List<Literal> m_literals = new ArrayList<Literal>();
    List<ShapeCategory> m_subCategories = new ArrayList<ShapeCategory>();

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
    public List<Literal> getLiterals() {
        return m_literals;
    }
    
    public void setLiterals(List<Literal> literals) {
        m_literals = literals;
    }

    // Uses the same lookup as LineType: it needs an active FacesContext, the first literal whose
    // key equals the language code wins even when its text is null, and m_text is the fallback.
    public String getLocalText() {

        String locale_key = FacesContext.getCurrentInstance().getViewRoot().getLocale().getLanguage();
        
        if (locale_key != null) {
            for (Literal i_literal : m_literals) {
                if (locale_key.equals (i_literal.getKey())) {
                    return i_literal.getText();
                }
            }
        }
      
        return m_text;  
    }
    
    // Each subcategory is itself a ShapeCategory, so the tree can nest to any depth.
    @XmlElement(name="subCategory")       
    public List<ShapeCategory> getSubCategories() {
        return m_subCategories;
    }
    public void setSubCategories(List<ShapeCategory> subCategories) {
        m_subCategories = subCategories;
    }
}
