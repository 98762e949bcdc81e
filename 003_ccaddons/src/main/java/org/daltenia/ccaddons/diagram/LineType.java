/*
 * Holds the settings for one kind of diagram line: its id, default text and per-language literals,
 * color, dash, size, library icon, bounded shape type, allowed arrows at each end, z-index and
 * behaviour flags. Fields are package-visible and exposed through bean accessors. JAXB binds the
 * literal list to repeated "literal" elements, and getLocalText chooses between a literal and the
 * default text using the current view's language.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class LineType {

    String m_lineTypeId;
    String m_text;
    List<Literal> m_literals = new ArrayList<Literal>();
    String m_color;
    String m_lineDash;
    String m_lineSize;
    String m_libraryIcon;
    String m_boundedShapeTypeId;
    /**
     * These defaults hold when no setter runs: the line is edged and splittable, no editor opens
     * on double click, and zIndex is -1.
     */
    boolean m_edgedLine = true;
    boolean m_splittable = true;
    boolean m_openTextEditorOnDoubleClick = false;
    int m_zIndex = -1;
    
    /**
     * Both start as empty lists. The setters store the given reference as it is, so passing null
     * makes the getter return null.
     */
    List<ENUMLineArrow> m_allowedFromArrows = new ArrayList<ENUMLineArrow>();
    List<ENUMLineArrow> m_allowedToArrows = new ArrayList<ENUMLineArrow>();   

    public String getLineTypeId() {
        return m_lineTypeId;
    }
    public void setLineTypeId(String lineTypeId) {
        m_lineTypeId = lineTypeId;
    }
    public String getText() {
        return m_text;
    }
    public void setText(String text) {
        m_text = text;
    }
    public String getLibraryIcon() {
        return m_libraryIcon;
    }
    public void setLibraryIcon(String libraryIcon) {
        m_libraryIcon = libraryIcon;
    }
    public List<ENUMLineArrow> getAllowedFromArrows() {
        return m_allowedFromArrows;
    }
    public void setAllowedFromArrows(List<ENUMLineArrow> allowedFromArrows) {
        m_allowedFromArrows = allowedFromArrows;
    }
    public List<ENUMLineArrow> getAllowedToArrows() {
        return m_allowedToArrows;
    }
    public void setAllowedToArrows(List<ENUMLineArrow> allowedToArrows) {
        m_allowedToArrows = allowedToArrows;
    }
    public String getColor() {
        return m_color;
    }
    public void setColor(String color) {
        m_color = color;
    }
    public String getLineSize() {
        return m_lineSize;
    }
    public void setLineSize(String lineSize) {
        m_lineSize = lineSize;
    }
    public String getLineDash() {
        return m_lineDash;
    }
    public void setLineDash(String lineDash) {
        m_lineDash = lineDash;
    }
    public int getzIndex() {
        return m_zIndex;
    }
    public void setzIndex(int zIndex) {
        m_zIndex = zIndex;
    }
    public String getBoundedShapeTypeId() {
        return m_boundedShapeTypeId;
    }
    public void setBoundedShapeTypeId(String boundedShapeTypeId) {
        m_boundedShapeTypeId = boundedShapeTypeId;
    }
    public boolean isEdgedLine() {
        return m_edgedLine;
    }
    public void setEdgedLine(boolean edgedLine) {
        m_edgedLine = edgedLine;
    }
    public boolean isSplittable() {
        return m_splittable;
    }
    public void setSplittable(boolean splittable) {
        m_splittable = splittable;
    }
    public boolean isOpenTextEditorOnDoubleClick() {
        return m_openTextEditorOnDoubleClick;
    }
    public void setOpenTextEditorOnDoubleClick(boolean openTextEditorOnDoubleClick) {
        m_openTextEditorOnDoubleClick = openTextEditorOnDoubleClick;
    }

    
    @XmlElement(name="literal")       
    public List<Literal> getLiterals() {
        return m_literals;
    }    
        
    public void setLiterals(List<Literal> literals) {
        m_literals = literals;
    }

    /**
     * Needs an active FacesContext with a view root. The first literal whose key equals the
     * language code wins, even when its text is null. If nothing matches, it returns m_text, which
     * may be null. For example, language "de" with literals [en, de] returns the text of the de
     * literal.
     */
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
}
