/*
 * Holds the grid-wide settings of a data grid view together with its list of ConfigurationColumn
 * entries, bound to XML through JAXB. Each getter carries @XmlElement, so JAXB maps one element
 * per property and fills the fields through the matching setters. Values left out of the XML keep
 * their field initializer defaults. Wrapper-typed fields without an initializer stay null, which
 * lets "not configured" be told apart from an explicit false or 0.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Element names other than the root follow the property names, e.g. getPersistId maps to persistId
 * and getFlushTimer to flushTimer.
 */
@XmlRootElement (name = "configuration")
public class Configuration
{
    // Initialized so a configuration without column elements yields an empty list rather than
    // null; setColumns replaces the list outright and can set null.
    List<ConfigurationColumn> m_columns = new ArrayList ();
    
    boolean m_multiSelect = false;
    
    Integer m_sbvisibleamount;
    
    String m_gridStyleVariant;

    String m_labelStyleVariant;

    String m_filterFieldStyleVariant;

    // The 800 default is used whenever the XML has no flushTimer element; the unit is not fixed in
    // this class.
    int m_flushTimer = 800;
    
    String m_filterImageInactive = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.#00000020.8x8.ccsvg";
    
    // The active filter images carry a literal "@flatImageColor@" token in the path, while the
    // inactive one has a fixed segment; nothing in this class replaces the token.
    String m_filterImage = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.@flatImageColor@.8x8.ccsvg";
    
    String m_filterRemoveImage = "/org.daltenia.ccaddons.pbc.resources.close_16x16.@flatImageColor@.10x10.ccsvg";

    boolean m_withPopupMenu = false;
    
    Integer m_rowHeight = null;

    Integer m_rowHeightHeadline = null;

    Integer m_rowHeightFilter = null;
    
    String m_persistId = null;
    
    // Primitive int, so an absent element leaves 0 rather than null.
    int m_selectorColumn = 0;
    
    boolean m_withCrossColumnFilter = false;
    
    boolean m_withColumnFilter = true;
    
    boolean m_withItemLeftImage = true;
    
    // These wrapper fields (m_autoexecute through m_triplesort) stay null unless set, so consumers
    // must treat null as "unset".
    Boolean m_autoexecute = null;
    
    Integer m_autoexecuteduration = null;
    
    Boolean m_singleclickexecute = null;
    
    Integer m_avoidroundtrips = null;
    
    Boolean m_dynamicheightsizing = null;
    
    Boolean m_triplesort;
    
    // Unlike the Boolean fields above it, this one starts as false rather than null.
    Boolean m_withRowdragsend = false;
    
    @XmlElement 
    public String getPersistId()
    {
        return m_persistId;
    }

    public void setPersistId(String persistId)
    {
        m_persistId = persistId;
    }

    @XmlElement
    public boolean getMultiSelect()
    {
        return m_multiSelect;
    }

    public void setMultiSelect(boolean multiSelect)
    {
        m_multiSelect = multiSelect;
    }

    @XmlElement
    public Integer getSbvisibleamount()
    {
        return m_sbvisibleamount;
    }

    public void setSbvisibleamount(Integer sbvisibleamount)
    {
        m_sbvisibleamount = sbvisibleamount;
    }

    @XmlElement
    public String getLabelStyleVariant()
    {
        return m_labelStyleVariant;
    }

    public void setLabelStyleVariant(String labelStyleVariant)
    {
        m_labelStyleVariant = labelStyleVariant;
    }

    @XmlElement
    public String getGridStyleVariant()
    {
        return m_gridStyleVariant;
    }

    public void setGridStyleVariant(String gridStyleVariant)
    {
        m_gridStyleVariant = gridStyleVariant;
    }

    // Each column is written as its own repeated "column" element directly under the root, with no
    // wrapping list element.
    @XmlElement (name="column")
    public List<ConfigurationColumn> getColumns()
    {
        return m_columns;
    }

    public void setColumns(List<ConfigurationColumn> columns)
    {
        m_columns = columns;
    }

    @XmlElement 
    public int getFlushTimer()
    {
        return m_flushTimer;
    }

    public void setFlushTimer(int flushDuration)
    {
        m_flushTimer = flushDuration;
    }

    @XmlElement 
    public String getFilterImage()
    {
        return m_filterImage;
    }

    public void setFilterImage(String filterImage)
    {
        m_filterImage = filterImage;
    }

    @XmlElement 
    public String getFilterImageInactive()
    {
        return m_filterImageInactive;
    }

    public void setFilterImageInactive(String filterImageInactive)
    {
        m_filterImageInactive = filterImageInactive;
    }

    @XmlElement 
    public boolean getWithPopupMenu()
    {
        return m_withPopupMenu;
    }

    public void setWithPopupMenu(boolean withPopupMenu)
    {
        m_withPopupMenu = withPopupMenu;
    }

    @XmlElement
    public Integer getRowHeight()
    {
        return m_rowHeight;
    }

    public void setRowHeight(Integer rowHeight)
    {
        m_rowHeight = rowHeight;
    }

    @XmlElement 
    public int getSelectorColumn()
    {
        return m_selectorColumn;
    }

    public void setSelectorColumn(int selector)
    {
        m_selectorColumn = selector;
    }

    @XmlElement
    public Integer getRowHeightHeadline()
    {
        return m_rowHeightHeadline;
    }

    public void setRowHeightHeadline(Integer rowHeightHeadline)
    {
        m_rowHeightHeadline = rowHeightHeadline;
    }

    @XmlElement
    public Integer getRowHeightFilter()
    {
        return m_rowHeightFilter;
    }

    public void setRowHeightFilter(Integer rowHeightFilter)
    {
        m_rowHeightFilter = rowHeightFilter;
    }

    @XmlElement
    public String getFilterRemoveImage()
    {
        return m_filterRemoveImage;
    }

    public void setFilterRemoveImage(String filterRemoveImage)
    {
        m_filterRemoveImage = filterRemoveImage;
    }

    @XmlElement 
    public boolean getWithCrossColumnFilter()
    {
        return m_withCrossColumnFilter;
    }

    public void setWithCrossColumnFilter(boolean withCrossColumnFilter)
    {
        m_withCrossColumnFilter = withCrossColumnFilter;
    }

    @XmlElement 
    public boolean getWithColumnFilter()
    {
        return m_withColumnFilter;
    }

    public void setWithColumnFilter(boolean withColumnFilter)
    {
        m_withColumnFilter = withColumnFilter;
    }

    @XmlElement 
    public boolean getWithItemLeftImage()
    {
        return m_withItemLeftImage;
    }

    public void setWithItemLeftImage(boolean withLeftImage)
    {
        m_withItemLeftImage = withLeftImage;
    }

    @XmlElement 
    public Boolean getAutoexecute()
    {
        return m_autoexecute;
    }

    public void setAutoexecute(Boolean autoexecute)
    {
        m_autoexecute = autoexecute;
    }

    @XmlElement 
    public Integer getAutoexecuteduration()
    {
        return m_autoexecuteduration;
    }

    public void setAutoexecuteduration(Integer autoexecuteduration)
    {
        m_autoexecuteduration = autoexecuteduration;
    }

    @XmlElement 
    public Boolean getSingleclickexecute()
    {
        return m_singleclickexecute;
    }

    public void setSingleclickexecute(Boolean singleclickexecute)
    {
        m_singleclickexecute = singleclickexecute;
    }

    @XmlElement 
    public String getFilterFieldStyleVariant()
    {
        return m_filterFieldStyleVariant;
    }

    public void setFilterFieldStyleVariant(String filterFieldStyleVariant)
    {
        m_filterFieldStyleVariant = filterFieldStyleVariant;
    }

    @XmlElement 
    public Integer getAvoidroundtrips()
    {
        return m_avoidroundtrips;
    }

    public void setAvoidroundtrips(Integer avoidroundtrips)
    {
        m_avoidroundtrips = avoidroundtrips;
    }

    @XmlElement 
    public Boolean getDynamicheightsizing()
    {
        return m_dynamicheightsizing;
    }

    public void setDynamicheightsizing(Boolean dynamicheightsizing)
    {
        m_dynamicheightsizing = dynamicheightsizing;
    }

    @XmlElement 
    public Boolean getTriplesort()
    {
        return m_triplesort;
    }

    public void setTriplesort(Boolean triplesort)
    {
        m_triplesort = triplesort;
    }
    
    @XmlElement 
    public Boolean getWithRowdragsend()
    {
        return m_withRowdragsend;
    }

    // This public setter spells the name with a lower-case "r" and does not match the getter's
    // case, while the exact-case setter below is private; both assign the same field.
    public void setWithrowdragsend(Boolean withRowDragSend)
    {
        m_withRowdragsend = withRowDragSend;
    }    

    private void setWithRowdragsend(Boolean withRowDragSend)
    {
        m_withRowdragsend = withRowDragSend;
    }
}
