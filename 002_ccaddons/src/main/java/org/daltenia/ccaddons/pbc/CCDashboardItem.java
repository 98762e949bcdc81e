/*
 * Backs one dashboard tile. Plain setters hold its display values, and the two dashboard
 * interfaces' sizing callbacks record a size code that changes what getText and
 * getVerticalTextPosition return. The smallest dashboard size and the tiny matrix size hide the
 * text and give no vertical position. Every other size, and the unsized start, shows the text at
 * the bottom. prepare registers one listener, and onButtonAction passes the button action on to
 * it.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Button as part of dashboard
 *
 */
@CCGenClass(expressionBase="#{d.CCDashboardItem}")
public class CCDashboardItem extends PageBeanComponent implements Serializable, CCDashboard.IDashboardAware, CCMatrixDashboard.IMatrixDashboardAware {

    /**
     * Size codes kept in m_currentSize; sizeToSmall and sizeToBig set the first two, and the
     * sizeToMdb methods set the other four.
     */
    static final int SIZE_DB_SMALL = 0;
    static final int SIZE_DB_BIG = 1;
    static final int SIZE_MDB_TINY = 2;
    static final int SIZE_MDB_SMALL = 3;
    static final int SIZE_MDB_WIDE = 4;
    static final int SIZE_MDB_LARGE = 5;
    
    /**
     * Holds one listener only; each prepare call replaces it, and it stays null until prepare
     * runs.
     */
    private IListener m_listener;
    
    public static interface IListener 
    {
        public void reactOnInvoke();
    }
    
    public CCDashboardItem () 
    {
        
    }
    
    public CCDashboardItem (boolean usedAsRow) 
    {
        super (usedAsRow);
    }

    /**
     * Returns the same expression as the CCGenClass expressionBase, so the two must be changed
     * together.
     */
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDashboardItem}";
    }

    /**
     * -1 matches no size code, so before any sizeTo call both getters take their default branch
     * and show text at the bottom.
     */
    int m_currentSize = -1;
        
    /**
     * For example, after sizeToSmall this returns null, and after sizeToMdbWide it returns
     * "bottom".
     */
    public String getVerticalTextPosition ()
    {
        switch (m_currentSize)
        {
        case SIZE_DB_SMALL: return null;
        case SIZE_DB_BIG: return "bottom";
        case SIZE_MDB_TINY: return null;
        case SIZE_MDB_SMALL: return "bottom";
        case SIZE_MDB_WIDE: return "bottom";
        case SIZE_MDB_LARGE: return "bottom";
        
        default:
            return "bottom";
        }
    }
    
    String m_id;
    String m_background;
    String m_text;
    String m_image;
    String m_font;
    String m_foreground;
    String m_stylevariant;
    String m_tooltip;
    
    public void setId(String id)
    {
        m_id = id;
    }
    
    public String getId ()
    {
        return m_id;
    }
    
    // background
    
    public String getBackground()
    {
        return m_background;
    }
    
    public void setBackground(String background)
    {
        m_background = background;
    }

    // text
    
    public String getText ()
    {
        // Only the returned value is hidden; m_text keeps its value. For example, with text
        // "Orders", sizeToMdbTiny makes this return null and a later sizeToBig makes it return
        // "Orders" again.
        switch (m_currentSize)
        {
        case SIZE_DB_SMALL: return null;
        case SIZE_DB_BIG: return m_text;
        case SIZE_MDB_TINY: return null;
        case SIZE_MDB_SMALL: return m_text;
        case SIZE_MDB_WIDE: return m_text;
        case SIZE_MDB_LARGE: return m_text;
        
        default:
            return m_text;
        }
    }
    
    public void setText (String text)
    {
        m_text = text;
    }
    
    // image 
    
    public String getImage ()
    {
        return m_image;
    }
    
    public void setImage (String image)
    {
        m_image = image;
    }

    public void setStylevariant (String stylevariant)
    {
        m_stylevariant = stylevariant;
    }

    public String getStylevariant ()
    {
        return m_stylevariant;
    }
    
    public String getFont ()
    {
        return m_font;
    }
    
    public void setFont (String font)
    {
        m_font = font;
    }
    
    public String getForeground ()
    {
        return m_foreground;
    }
    
    public void setForeground (String foreground)
    {
        m_foreground = foreground;
    }
    
    public String getTooltip ()
    {
        return m_tooltip;
    }
    
    public void setTooltip (String tooltip)
    {
        m_tooltip = tooltip;
    }

    // listener
    
    public void prepare (IListener listener)
    {
        m_listener = listener;
    }
    
    //****************************************************************************
    //** dashboard aware 
    //****************************************************************************
    @Override
    public String getIdForDashboard()
    {
        // The dashboard identifies the tile by the same value setId stores, so it is null until
        // setId is called.
        return m_id;
    }

    @Override
    public void sizeToSmall ()
    {
        // Each sizing callback only records the code, and the new size shows on the next getter
        // call.
        m_currentSize = SIZE_DB_SMALL;
    }

    @Override
    public void sizeToBig ()
    {
        m_currentSize = SIZE_DB_BIG;
    }

    // matrix dashboard 
    
    @Override
    public void sizeToMdbTiny()
    {
        m_currentSize = SIZE_MDB_TINY;
    }

    @Override
    public void sizeToMdbSmall()
    {
        m_currentSize = SIZE_MDB_SMALL;
    }

    @Override
    public void sizeToMdbWide()
    {
        m_currentSize = SIZE_MDB_WIDE;
    }

    @Override
    public void sizeToMdbLarge()
    {   
        m_currentSize = SIZE_MDB_LARGE;
    }


    
    //****************************************************************************
    //** normal controller based listener call 
    //****************************************************************************
    public void onButtonAction(ActionEvent origin) { 
        // Without a prior prepare call there is no listener, so the action is ignored.
        if (m_listener != null)
        {
            m_listener.reactOnInvoke();
        }
    }
    
}
