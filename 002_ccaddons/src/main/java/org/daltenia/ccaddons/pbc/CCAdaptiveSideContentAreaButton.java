/*
 * Provides a button that shows a linked area's side bean in a modeless popup while the area hides
 * it. prepare registers a listener on the area, so an open popup is closed when the area shows the
 * side content again. The button is rendered only while the area does not render the side bean.
 * onButtonAction creates the popup once, and closeSideBeanPopup closes it and clears the reference
 * so the next click opens a fresh one.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase="#{d.CCAdaptiveSideContentAreaButton}")
public class CCAdaptiveSideContentAreaButton extends PageBeanComponent implements Serializable
{
	//
	//
	// interfaces
	//
	//
	public static interface IListener
	{
		public void reactOnOpeningPopup (ModelessPopup popup);
		/**
		 * closeSideBeanPopup ignores the returned value.
		 */
		public boolean reactOnCloseSideBeanPopup ();
	}
	
	//
	//
	// fixed member data
	//
	//
	private IListener m_listener;
	
	//
	//
	// variable member data with defaults
	//
	//
	private String m_imageBackground = "#606060";
	/**
	 * Used for both dimensions in the image path.
	 */
	private int m_imageSize = 16;
	private CCAdaptiveSideContentArea m_linkedArea;
	private ModelessPopup m_popup;
	/**
	 * Subtracted from the area's current height to get the popup height.
	 */
	private int m_popupHeightDifference = 30;
	String m_width;
	String m_text; 
	boolean m_contentAreaFilled=true;
	String m_hotkey;
	
	//
	//
	// overtake PageBeanComponent
	//
	//
	public String getRootExpressionUsedInPage() {
		return "#{d.CCAdaptiveSideContentAreaButton}";
	}
	
	//
	//
	// prepare
	//
	//
    public void prepare (CCAdaptiveSideContentArea linkedArea)
    {
    	// Must be called before onButtonAction, since the popup is built from the linked area;
    	// createOpenerButton calls it.
    	m_linkedArea = linkedArea;
    	m_linkedArea.addListener(new CCAdaptiveSideContentArea.IListener()
		{
			@Override
			public void reactOnSideContentShown()
			{
				// Closes any open popup once the area renders the side bean itself again.
				closeSideBeanPopup();
			}
			
			@Override
			public void reactOnSideContentHidden()
			{
			}
		});
    }
    
	//
	//
	// getters and setters
	//
	//
	
	// image path built from background and size
	public String getImage ()
	{
		// With the defaults this ends in ".#606060.16x16.ccsvg".
		return "/org.daltenia.ccaddons.pbc.resources.bars_16x16."+m_imageBackground+"."+m_imageSize+"x"+m_imageSize+".ccsvg";
	}

	public String getImageBackground()
	{
		return m_imageBackground;
	}

	public void setImageBackground(String imageBackground)
	{
		m_imageBackground = imageBackground;
	}

	public int getImageSize()
	{
		return m_imageSize;
	}

	public void setImageSize(int imageSize)
	{
		m_imageSize = imageSize;
	}

	public int getPopupHeightDifference()
	{
		return m_popupHeightDifference;
	}

	public void setPopupHeightDifference(int popupHeightDifference)
	{
		m_popupHeightDifference = popupHeightDifference;
	}

	public String getWidth ()
	{
		return m_width;
	}
	public void setWidth (String value)
	{
		m_width = value;
	}
	
	public String getText ()
	{
		return m_text;
	}
	public void setText (String value)
	{
		m_text = value;
	}
	
	public boolean getContentAreaFilled ()
	{
		return m_contentAreaFilled;
	}
	public void setContentAreaFilled (boolean value)
	{
		m_contentAreaFilled = value;
	}
	
	public String getHotkey ()
	{
		return m_hotkey;
	}
	public void setHotkey (String value)
	{
		m_hotkey = value;
	}
	
	//
	// popup 
	//
	public ModelessPopup getPopup ()
	{
		return m_popup;
	}
    
	//
	//
	// web methods
	//
	//
    
    public void onButtonAction (ActionEvent event)
    {
    	// While a popup is open, further clicks do not open another one.
    	if (m_popup==null)
    		m_popup = createPopup();
    }
    
    public void closeSideBeanPopup ()
    {
    	// Does nothing when no popup is open, so both the user close and the side-content-shown
    	// path can call it.
    	if (m_popup!=null)
    	{
    		if (m_listener!=null)
    			m_listener.reactOnCloseSideBeanPopup();
    		closePopup(m_linkedArea.getSideBean());
    		// Cleared so the next button action creates a new popup.
    		m_popup=null;
    	}
    }
    
    //
    //
    // getters and setters for rendering
    //
    //
    
    public boolean getRenderedButton  ()
    {
    	// Without a linked area the button is always rendered.
    	if (m_linkedArea==null)
    		return true;
    	return ! m_linkedArea.getSideBeanRendered();
    }
    
	//
	//
	// business methods
	//
	//
    protected ModelessPopup createPopup ()
    {
    	int popupHeight = findPopupHeight();
    	int popupWidth = findPopupWidth();
    	// Shows the side bean in the popup; when the user closes it, m_popup is cleared through
    	// closeSideBeanPopup.
    	ModelessPopup result = openModelessPopup(m_linkedArea.getSideBean(), "", popupWidth, popupHeight, new ModelessPopup.IModelessPopupListener()
		{	
			@Override
			public void reactOnPopupClosedByUser()
			{
				closeSideBeanPopup();
			}
		});
    	result.setUndecorated(true);
    	result.setCloseonclickoutside(true);
    	if (m_listener!=null)
    		m_listener.reactOnOpeningPopup(result);
    	return result;
    }
    
    protected int findPopupHeight ()
    {
    	// For example, an area height of 600 gives 570; before the area reports a size its height
    	// is -1, which gives -31.
    	int result = m_linkedArea.getCurrentHeight()-m_popupHeightDifference;
    	return result;
    }
    
    protected int findPopupWidth ()
    {
    	// Always returns 0; subclasses can override this protected method.
    	return 0;
    }
}
