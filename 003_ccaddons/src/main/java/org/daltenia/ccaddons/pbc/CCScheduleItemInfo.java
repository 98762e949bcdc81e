/*
 * Holds the text and the background and text colors for an info box about a schedule item, exposed
 * through getters and setters for page binding. prepare sets the text and stores a listener whose
 * interface declares no methods. The initialization overrides only pass through to
 * PageBeanComponent, and onBeforeRendering does nothing.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Info box for schedule item (usually within tooltip)
 */
@CCGenClass(expressionBase="#{d.CCScheduleItemInfo}")

public class CCScheduleItemInfo
    extends PageBeanComponent
    implements Serializable
{

    //**************************************************************************
    //* local stuff
    //**************************************************************************

    public static interface IListener
        extends Serializable
    {

    }

    //**************************************************************************
    //* binding
    //**************************************************************************
    String m_backgroundColor;
    /**
     * Color strings are stored as given; nothing in the bean sets defaults, so both stay null
     * until set.
     */
    public String getBackgroundColor()
    {
        return m_backgroundColor;
    }

    public void setBackgroundColor(String value)
    {
        this.m_backgroundColor = value;
    }

    String m_textColor;
    public String getTextColor()
    {
        return m_textColor;
    }

    public void setTextColor(String value)
    {
        this.m_textColor = value;
    }

    //**************************************************************************
    //* black box handling
    //**************************************************************************

    /**
     * Root expression of this page bean within the page.
     */
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCScheduleItemInfo}";
    }

    private IListener m_listener;
    
    /**
     * Overwrites any text set earlier through setText and leaves the colors unchanged.
     */
    public void prepare(String text, IListener listener)
    {
        m_text = text;
        m_listener = listener;
    }

    String m_text;
    public String getText()
    {
        return m_text;
    }
    public void setText(String value)
    {
        m_text = value;
    }

    /* (non-Javadoc)
     * @see org.daltenia.jsfserver.pagebean.component.PageBeanComponent#initializePageBean(java.util.Map)
     */
    @Override
    public void initializePageBean(Map<String, String> initData)
    {
        // Adds nothing to the base initialization; unlike CCScheduleDay, init data is not copied
        // onto this bean's properties here.
        super.initializePageBean(initData);
    }

    /* (non-Javadoc)
     * @see org.daltenia.jsfserver.pagebean.component.PageBeanComponent#initializePageBeanConfigItems(java.util.List)
     */
    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
    {
        // Config items are handled entirely by the base class.
        super.initializePageBeanConfigItems(configItems);
    }

    /* (non-Javadoc)
     * @see org.daltenia.jsfserver.pagebean.component.PageBeanComponent#onBeforeRendering()
     */
    @Override
    public void onBeforeRendering()
    {}

}
