/*
 * Describes one column of the data grid view, kept in Configuration's column list and mapped to a
 * "column" element. It is a plain bean with no JAXB annotations, so JAXB maps it through its
 * public getter/setter pairs, one element per property. Every value is independent of the others.
 * String settings start as null, each column gets a generated id, and the boolean flags have the
 * fixed defaults shown on their fields.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class ConfigurationColumn
{
    /**
     * Each new instance draws a fresh id from UniqueIdCreator.createUUID, so a column has an id
     * even when the XML gives none; an id element in the XML overwrites it through setId.
     */
    String m_id = UniqueIdCreator.createUUID ();
    
    /**
     * String settings without an initializer, from here to m_gridcolStyleVariant, remain null when
     * the XML omits them.
     */
    String m_title;
    
    String m_titleAbbreviation;
    
    String m_description;
    
    String m_propertyName;
    
    String m_width;
    
    String m_align;
    
    String m_format;
    
    String m_formatmask;
    
    String m_timezone;
    
    String m_imagePropertyName;
    
    String m_searchFieldTooltip;
    
    String m_searchFieldPlaceHolder;
    
    /**
     * Columns are filterable unless the configuration sets this to false.
     */
    boolean m_withFilter = true;
    
    /**
     * Kept only as text here; nothing in this class loads or checks the named class.
     */
    String m_columnFilterClass;
    
    /**
     * Primitive flags like this one, m_multiLine and m_dynamicwidthsizing default to false and can
     * never be null.
     */
    boolean m_withDisplayValueConversion = false;
    
    String m_labelStyleVariant;
    
    String m_exitId;
    
    boolean m_multiLine = false;
    
    String m_editorreference;
    
    boolean m_dynamicwidthsizing = false;

    String m_gridcolStyleVariant;
    
    public String getId()
    {
        return m_id;
    }

    /**
     * Replacing the id drops the generated one; duplicate ids across columns are not checked here.
     */
    public void setId(String id)
    {
        m_id = id;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    public String getTitleAbbreviation()
    {
        return m_titleAbbreviation;
    }

    public void setTitleAbbreviation(String titleAbbreviation)
    {
        m_titleAbbreviation = titleAbbreviation;
    }

    public String getPropertyName()
    {
        return m_propertyName;
    }

    public void setPropertyName(String propertyName)
    {
        m_propertyName = propertyName;
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String width)
    {
        m_width = width;
    }

    public String getAlign()
    {
        return m_align;
    }

    public void setAlign(String align)
    {
        m_align = align;
    }

    public String getFormat()
    {
        return m_format;
    }

    public void setFormat(String format)
    {
        m_format = format;
    }

    public String getFormatmask()
    {
        return m_formatmask;
    }

    public void setFormatmask(String formatmask)
    {
        m_formatmask = formatmask;
    }

    public String getTimezone()
    {
        return m_timezone;
    }

    public void setTimezone(String timezone)
    {
        m_timezone = timezone;
    }

    public String getImagePropertyName()
    {
        return m_imagePropertyName;
    }

    public void setImagePropertyName(String imagePropertyName)
    {
        m_imagePropertyName = imagePropertyName;
    }

    /**
     * Boolean properties use the "get" prefix here; JAXB accepts that form for boolean getters, so
     * the element name is withFilter.
     */
    public boolean getWithFilter()
    {
        return m_withFilter;
    }

    public void setWithFilter(boolean withFilter)
    {
        m_withFilter = withFilter;
    }

    public String getSearchFieldTooltip()
    {
        return m_searchFieldTooltip;
    }

    public void setSearchFieldTooltip(String searchFieldTooltip)
    {
        m_searchFieldTooltip = searchFieldTooltip;
    }

    public String getSearchFieldPlaceHolder()
    {
        return m_searchFieldPlaceHolder;
    }

    public void setSearchFieldPlaceHolder(String searchFieldPlaceHolder)
    {
        m_searchFieldPlaceHolder = searchFieldPlaceHolder;
    }

    public boolean getWithDisplayValueConversion()
    {
        return m_withDisplayValueConversion;
    }

    public void setWithDisplayValueConversion(boolean withDisplayValueConversion)
    {
        m_withDisplayValueConversion = withDisplayValueConversion;
    }

    public String getLabelStyleVariant()
    {
        return m_labelStyleVariant;
    }

    public void setLabelStyleVariant(String labelStyleVariant)
    {
        m_labelStyleVariant = labelStyleVariant;
    }

    public String getExitId()
    {
        return m_exitId;
    }

    public void setExitId(String exitId)
    {
        m_exitId = exitId;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    public boolean getMultiLine()
    {
        return m_multiLine;
    }

    public void setMultiLine(boolean multiLine)
    {
        m_multiLine = multiLine;
    }

    public String getEditorreference()
    {
        return m_editorreference;
    }

    public void setEditorreference(String editorreference)
    {
        m_editorreference = editorreference;
    }

    public boolean getDynamicwidthsizing()
    {
        return m_dynamicwidthsizing;
    }

    public void setDynamicwidthsizing(boolean dynamicwidthsizing)
    {
        m_dynamicwidthsizing = dynamicwidthsizing;
    }

    public String getGridcolStyleVariant()
    {
        return m_gridcolStyleVariant;
    }

    public void setGridcolStyleVariant(String gridcolStyleVariant)
    {
        m_gridcolStyleVariant = gridcolStyleVariant;
    }

    public String getColumnFilterClass()
    {
        return m_columnFilterClass;
    }

    public void setColumnFilterClass(String columnFilterClass)
    {
        m_columnFilterClass = columnFilterClass;
    }

    
}
