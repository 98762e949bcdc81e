/*
 * Stores the grid and chart-area settings of a diagram as a JAXB root element with plain getters
 * and setters. By default a grid is shown with spacing 5, grid adjustment is on with spacing 5,
 * and the chart area is 0 by 0. Chart duplicates this object through the copy constructor, so any
 * new field must be added there as well to survive copying.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ChartConfiguration {
    
    boolean                             m_showGrid                  = true;
    /**
     * Kept as a string and passed through unchanged; no parsing or checking happens here.
     */
    String                              m_gridColor                 = "#FBFBFB";
    int                                 m_gridSpacing               = 5; 
    
    /**
     * Grid display and grid adjustment have separate switches and separate spacings. One can be on
     * while the other is off, and the two spacings can differ.
     */
    boolean                             m_adjustOnGrid              = true; 
    int                                 m_adjustSpacing             = 5;

    /**
     * Zero until set; nothing in this class derives or checks the area size.
     */
    int                                 m_chartAreaWidth            = 0;
    int                                 m_chartAreaHeight           = 0;

    public ChartConfiguration ()
    {
    }
    
    /**
     * Copies each of the seven fields. All of them are primitives or strings, so the copy shares
     * no mutable state with the source.
     */
    public ChartConfiguration (ChartConfiguration config)
    {
        m_showGrid                      = config.m_showGrid;
        m_gridColor                     = config.m_gridColor;
        m_adjustOnGrid                  = config.m_adjustOnGrid;
        m_adjustSpacing                 = config.m_adjustSpacing;
        m_gridSpacing                   = config.m_gridSpacing;
        m_chartAreaHeight               = config.m_chartAreaHeight;
        m_chartAreaWidth                = config.m_chartAreaWidth;
    }

    public boolean isShowGrid() {
        return m_showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.m_showGrid = showGrid;
    }

    public int getGridSpacing() {
        return m_gridSpacing;
    }

    public void setGridSpacing(int gridSpacing) {
        this.m_gridSpacing = gridSpacing;
    }
    

    public void setGridColor(String gridColor) {
        m_gridColor = gridColor;
    }

    public String getGridColor() {
        return m_gridColor;
    }

    public boolean isAdjustOnGrid() {
        return m_adjustOnGrid;
    }

    public void setAdjustOnGrid(boolean adjustOnGrid) {
        this.m_adjustOnGrid = adjustOnGrid;
    }

    public int getAdjustSpacing() {
        return m_adjustSpacing;
    }

    public void setAdjustSpacing(int adjustSpacing) {
        this.m_adjustSpacing = adjustSpacing;
    }
    
    public int getChartAreaHeight ()
    {
        return m_chartAreaHeight;
    }
    
    public void setChartAreaHeight (int chartAreaHeight)
    {
        m_chartAreaHeight = chartAreaHeight;
    }

    public int getChartAreaWidth ()
    {
        return m_chartAreaWidth;
    }
    
    public void setChartAreaWidth (int chartAreaWidth)
    {
        m_chartAreaWidth = chartAreaWidth;
    }
    
}
