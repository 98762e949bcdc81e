/*
 * Lays out a side page bean beside a content page bean and hides the side bean when the client
 * reports the small width category. The client picks a category from getHorizontalCategories and
 * writes it through setContentSize; onSizeAction then notifies listeners and fires the animation
 * trigger. setShowSideBeanAtSide forces the side bean to stay visible and notifies only when
 * visibility actually flips. getSideBeanRendered is the single visibility rule, and the opener
 * button also reads it.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCAdaptiveSideContentArea}")
public class CCAdaptiveSideContentArea extends PageBeanComponent implements Serializable
{
	//
	//
	// interfaces
	//
	//
	public static interface IListener
	{
		public void reactOnSideContentShown ();
		public void reactOnSideContentHidden ();
	}
	
	//
	//
	// private data
	//
	//
	private String m_contentSize = "NORMAL";
	/**
	 * A set, so adding the same listener twice still notifies it once.
	 */
	private Set<IListener> m_listeners = new HashSet<>();
	private IPageBean m_sideBean;
	private String m_sideBeanWidth;
	private IPageBean m_contentBean;
	/**
	 * Pixel threshold for the SMALL category; zero or less removes SMALL from the categories.
	 */
	private int m_minHorizontalSize=400;
	private String m_exactSize;
	/**
	 * Both stay -1 until setExactSize decodes a value.
	 */
	private int m_exactSizeWidth=-1;
	private int m_exactSizeHeight=-1;
	private int m_contentDistance;
	Trigger m_initialRoundtripTrigger = new Trigger();
	boolean m_wholeRendered = false;
	String m_contentAnimationType = "foglight";
	Trigger m_contentAnimationTrigger = new Trigger();
	String m_contentBorder;
	String m_sideBeanBorder;
	boolean m_showSideBeanAtSide = false;

	//
	//
	// constructor
	//
	//
	public CCAdaptiveSideContentArea ()
	{
		// Triggered here at construction and nowhere else in this class; onInitialRoundtrip sets
		// m_wholeRendered.
		m_initialRoundtripTrigger.trigger();
	}
	
	//
	//
	// overtake PageBeanComponent
	//
	//
	public String getRootExpressionUsedInPage() {
		return "#{d.CCAdaptiveSideContentArea}";
	}
	
	//
	//
	// prepare
	//
	//
    public void prepare (IPageBean sideBean, IPageBean contentBean, String sideBeanWidth, int minHorizontalSize, boolean showSideBeanAtSide, IListener listener)
    {
    	m_sideBean = sideBean;
    	m_sideBeanWidth = sideBeanWidth;
    	m_contentBean = contentBean;
    	m_minHorizontalSize = minHorizontalSize;
    	m_showSideBeanAtSide = showSideBeanAtSide;
    	
    	// A null listener is ignored here, unlike in addListener.
    	if (listener!=null)
    		m_listeners.add (listener);
    }
    
    public CCAdaptiveSideContentAreaButton createOpenerButton ()
    {
    	CCAdaptiveSideContentAreaButton result = new CCAdaptiveSideContentAreaButton();
    	result.prepare(this);
    	return result;
    }

    //
    //
    // listener functions
    //
    //
    public void addListener (IListener listener)
    {
    	m_listeners.add(listener);
    }
    public void removeListener (IListener listener)
    {
    	m_listeners.remove(listener);
    }

    //
    //
    // getters and setters
    //
    //
    
    //
    // horizontal parts
    //
    public String getContentAnimationType ()
    {
    	return m_contentAnimationType;
    }
    public void setContentAnimationType (String value)
    {
    	m_contentAnimationType = value;
    }
    
    public boolean getShowSideBeanAtSide ()
    {
    	return m_showSideBeanAtSide;
    }
    public void setShowSideBeanAtSide (boolean showSideBeanAtSide)
    {
    	if (showSideBeanAtSide==m_showSideBeanAtSide)
    		return;
    	// Compares visibility before and after, so listeners are notified only on a real change.
    	// With a NORMAL size the side bean is rendered either way, so toggling notifies no one.
    	boolean before = getSideBeanRendered();
    	m_showSideBeanAtSide=showSideBeanAtSide;
    	boolean after = getSideBeanRendered();
    	if (before!=after)
    	{
    		m_contentAnimationTrigger.trigger();
    		if (after)
    			notifySideContentShown();
    		else
    			notifySideContentHidden();
    	}
    }
    
    public Trigger getContentAnimationTrigger ()
    {
    	return m_contentAnimationTrigger;
    }
    
    public void onSizeAction (ActionEvent event)
    {
    	// Forced side-by-side display keeps the side bean visible whatever the size is.
    	if (m_showSideBeanAtSide) // do not transform when showing side bean at side...
    		return;
    	if (m_contentBean==null)
    		return;
    	
    	// The size value starts with the category and a semicolon: NORMAL means the side bean is
    	// shown and SMALL means it is hidden. The trigger below fires even when neither prefix
    	// matches.
    	if (m_contentSize.startsWith("NORMAL;"))
    		notifySideContentShown();
    	else if (m_contentSize.startsWith("SMALL;"))
    		notifySideContentHidden();
    	
    	m_contentAnimationTrigger.trigger();
    }
    
    public String getHorizontalCategories ()
    {
    	// For example, 400 gives "SMALL:400;NORMAL:100000".
    	if (m_minHorizontalSize>0)
    		return "SMALL:"+m_minHorizontalSize+";NORMAL:100000";
    	return "NORMAL:100000";
    }
    
    public IPageBean getContentBean()
	{
		return m_contentBean;
	}
	public void setContentBean(IPageBean contentBean)
	{
		m_contentBean = contentBean;
	}

	public IPageBean getSideBean()
	{
		return m_sideBean;
	}
	
	public String getSideBeanWidth ()
	{
		return m_sideBeanWidth;
	}
	
	public boolean getSideBeanRendered ()
	{
		// The side bean is hidden only when all four conditions hold; without a content bean it is
		// always rendered.
		if (m_contentSize!=null && m_contentSize.startsWith("SMALL;") && m_contentBean!=null && !m_showSideBeanAtSide)
			return false;
		return true;
	}
	
	public String getContentSize ()
	{
		return m_contentSize;
	}
	public void setContentSize (String value)
	{
		m_contentSize = value;
	}

	public String getExactSize ()
	{
		return m_exactSize;
	}
	public void setExactSize (String value)
	{
		m_exactSize  = value;
		// Expects at least two CSV values, width then height; a value that cannot be decoded
		// becomes -1.
		String[] values = ValueManager.decodeCSV(value);
		m_exactSizeWidth = ValueManager.decodeInt(values[0],-1);
		m_exactSizeHeight = ValueManager.decodeInt(values[1],-1);
	}
	
	public int getCurrentHeight ()
	{
		return m_exactSizeHeight;
	}
	
	public int getCurrentWidth ()
	{
		return m_exactSizeWidth;
	}
	public int getContentDistance ()
	{
		return m_contentDistance;
	}
	public void setContentDistance (int value)
	{
		m_contentDistance = value;
	}
	
	public String getContentBorder ()
	{
		return m_contentBorder;
	}
	public void setContentBorder (String value)
	{
		m_contentBorder = value;
	}
	public String getSideBeanBorder ()
	{
		return m_sideBeanBorder;
	}
	public void setSideBeanBorder (String value)
	{
		m_sideBeanBorder = value;
	}
	
	public Trigger getInitialRoundtripTrigger ()
	{
		return m_initialRoundtripTrigger;
	}
	
	public boolean getWholeRendered ()
	{
		return m_wholeRendered;
	}
	
	public void onInitialRoundtrip (ActionEvent event)
	{
		m_wholeRendered = true;
	}
    
    //
    //
    // business methods
    //
    //
    private void notifySideContentShown ()
    {
    	for (IListener listener: m_listeners)
    	{
    		listener.reactOnSideContentShown();
    	}
    }
    private void notifySideContentHidden ()
    {
    	for (IListener listener: m_listeners)
    	{
    		listener.reactOnSideContentHidden();
    	}
    }
    
}
