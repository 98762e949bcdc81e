package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.xml.bind.annotation.XmlElement;

/**
 * Definition of a line type within a shape library, read from and written to XML via its getters.
 */
public class LineType
{
	String m_lineTypeId;
	String m_text;
	List<Literal> m_literals = new ArrayList<Literal>();
	String m_color;
	String m_lineDash;
	String m_lineSize;
	String m_libraryIcon;
	String m_boundedShapeTypeId;
	/**
	 * Lines are edged and splittable unless the library sets otherwise.
	 */
	boolean m_edgedLine = true;
	boolean m_splittable = true;
	boolean m_openTextEditorOnDoubleClick = false;
	/**
	 * -1 is the default z-index when none is configured.
	 */
	int m_zIndex = -1;
	/**
	 * Both arrow lists start empty rather than null, so callers can iterate without a null check
	 * unless a setter passes null.
	 */
	List<ENUMLineArrow> m_allowedFromArrows = new ArrayList<ENUMLineArrow>();
	List<ENUMLineArrow> m_allowedToArrows = new ArrayList<ENUMLineArrow>();

    public LineType()
    {
    }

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

    /**
     * @return Returns the libraryIcon.
     */
    public String getLibraryIcon()
    {
        return m_libraryIcon;
    }

	public void setLibraryIcon(String libraryIcon)
	{
		m_libraryIcon = libraryIcon;
	}

    /**
     * @return Returns the allowedFromArrows.
     */
    public List<ENUMLineArrow> getAllowedFromArrows()
    {
        return m_allowedFromArrows;
    }

    /**
     * @param allowedFromArrows The allowedFromArrows to set.
     */
    public void setAllowedFromArrows( List<ENUMLineArrow> allowedFromArrows )
    {
        this.m_allowedFromArrows = allowedFromArrows;
    }

    /**
     * @return Returns the allowedToArrows.
     */
    public List<ENUMLineArrow> getAllowedToArrows()
    {
        return m_allowedToArrows;
    }

    /**
     * @param allowedToArrows The allowedToArrows to set.
     */
    public void setAllowedToArrows( List<ENUMLineArrow> allowedToArrows )
    {
        this.m_allowedToArrows = allowedToArrows;
    }

    /**
     * @return Returns the color.
     */
    public String getColor()
    {
        return m_color;
    }

    /**
     * @param color The color to set.
     */
    public void setColor( String color )
    {
        this.m_color = color;
    }

    /**
     * @return Returns the lineSize.
     */
    public String getLineSize()
    {
        return m_lineSize;
    }

    /**
     * @param lineSize The lineSize to set.
     */
    public void setLineSize( String lineSize )
    {
        m_lineSize = lineSize;
    }

    /**
     * @return Returns the lineDash.
     */
    public String getLineDash()
    {
        return m_lineDash;
    }

    /**
     * @param lineDash The lineDash to set.
     */
    public void setLineDash( String lineDash )
    {
        this.m_lineDash = lineDash;
    }
    
    /**
     * @return Returns the z-index.
     */
    public int getzIndex()
    {
        return m_zIndex;
    }

    /**
     * @param index The z-index to set.
     */
    public void setzIndex( int index )
    {
        this.m_zIndex = index;
    }

    /**
     * @return Returns the boundedShapeTypeId.
     */
    public String getBoundedShapeTypeId()
    {
        return m_boundedShapeTypeId;
    }

    /**
     * @param boundedShapeTypeId The boundedShapeTypeId to set.
     */
    public void setBoundedShapeTypeId( String boundedShapeTypeId )
    {
        this.m_boundedShapeTypeId = boundedShapeTypeId;
    }

    /**
     * @return Returns the edged.
     */
    public boolean isEdgedLine()
    {
        return m_edgedLine;
    }

    /**
     * @param edged The edged to set.
     */
    public void setEdgedLine( boolean edged )
    {
        this.m_edgedLine = edged;
    }
    
    /**
     * @return Returns the splittable.
     */
    public boolean isSplittable() {
        return m_splittable;
    }
    
    /**
     * @param splittable The splittable to set.
     */
    public void setSplittable(boolean splittable) {
        this.m_splittable = splittable;
    }

    /**
     * If set, then editor is opened on text after double click.
     */
    public boolean isOpenTextEditorOnDoubleClick()
    {
        return m_openTextEditorOnDoubleClick;
    }

    public void setOpenTextEditorOnDoubleClick( boolean openTextEditorOnDoubleClick )
    {
        this.m_openTextEditorOnDoubleClick = openTextEditorOnDoubleClick;
    }

    /**
     * Each entry is written as a "literal" element.
     */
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
        // Requires a current FacesContext with a view root; outside a JSF request this throws.
        String locale_key = FacesContext.getCurrentInstance().getViewRoot().getLocale().getLanguage();
        if ( locale_key != null )
            for( Literal i_literal: m_literals )
                if ( locale_key.equals( i_literal.getKey()))
                        return i_literal.getText();
        return m_text;
    }
}
