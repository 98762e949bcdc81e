/*
 * Offers a search field whose value help, or a timer-triggered flush, looks up workpage function
 * hits for the current text and lists them in a modeless popup. Executing a list item starts its
 * workpage through the dispatcher. prepare must be called first: until it supplies the functions
 * UI, onSearchAction returns without doing anything. The optional listener can supply its own
 * hits, take over starting an item, and is told when the popup is created and when an item has
 * been started.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCObjectListWithImage.ModelessPopupReturn;
import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.Hit;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkpageStarterFactory;

/**
 * 
 * Provides a UI component for a combo field with attached popup that shows an CCObjectListWithImage, containing workpage definitions.
 * 
 */
@CCGenClass (expressionBase="#{d.CCWorkplaceSearchViaPopup}")
public class CCWorkplaceSearchViaPopup extends PageBeanComponent implements Serializable
{
	// Hooks into the search cycle, so callers can change results and starting behaviour without
	// subclassing.
	public static interface IListener extends Serializable
	{
		/**
		 * Returning null makes searchFunctions fall back to the functions UI search, while
		 * returning a list, even an empty one, replaces that search.
		 */
		public List<CCWorkplaceFunctionTree.Hit> reactOnSearch (String searchText);
		/**
		 * Returning true means the listener has started the item itself, so the component skips
		 * its own startItem call.
		 */
		public boolean reactOnStartItem (CCWorkplaceFunctionTree.Hit hit);
		public void reactOnItemStarted (CCWorkplaceFunctionTree.Hit hit);
		public void reactOnPopupCreated (ModelessPopupReturn popup);
	}
	// Changes nothing: the null search result selects the built-in search, and false lets the
	// component start the workpage itself.
	public static class DefaultListener implements IListener
	{
		public List<Hit> reactOnSearch(String searchText)
		{
			return null;
		}
		public boolean reactOnStartItem (Hit hit)
		{
			return false;
		}
		public void reactOnItemStarted(Hit hit)
		{
		}
		public void reactOnPopupCreated(ModelessPopupReturn popup)
        {
        }
	}
	// May be null, so every use in this class checks it first.
	private IListener m_listener;
	
	// Bound to the combo field and overwritten with the text of the item the user executes.
	String                       m_searchText = "";
	private CCWorkplaceFunctions m_functionsUI;
	// Gives both the top owner and the workpage container when a workpage is started.
	IWorkpageDispatcher m_dispatcher;
	// the label for the search text
	String                       m_searchTextLabel;
	// the image used for the search text
	String                       m_searchTextImage = StyleManager.getStyleValue("ccWpSearchImage");
	// the width of the popup
	int                          m_popupWidth = 400;
	// the height of the popup
	int                          m_popupHeight = 500;
	// execute a list item on single click
	boolean                      m_singleClickExecute = false;
	// the variant style for the combo field
	String                       m_comboFieldStyleVariant = "default";
	// the fonts used by the ui components
	String                       m_font;
	String						 m_background;
	String						m_foreground;
	
	public CCWorkplaceSearchViaPopup (IWorkpageDispatcher dispatcher)
	{
		m_dispatcher = dispatcher;
		// set the label
		m_searchTextLabel = getLit().get("search");
	}

	/**
	 * Root expression by which the page refers to this component.
	 */
	public String getRootExpressionUsedInPage() {
		return "#{d.CCWorkplaceSearchViaPopup}";
	}

	// Both values are held until replaced; a null listener is allowed, since every use is checked.
	public void prepare(CCWorkplaceFunctions wpFunctions, IListener listener)
	{
		m_functionsUI = wpFunctions;
		m_listener = listener;
	}
	public String getSearchTextLabel ()
	{
		return m_searchTextLabel;
	}
	public void setSearchTextLabel (String value)
	{
		m_searchTextLabel = value;
	}
	public int getPopupWidth ()
	{
		return m_popupWidth;
	}
	public void setPopupWidth (int popupWidth)
	{
		m_popupWidth = popupWidth;
	}
	public int getPopupHeight ()
	{
		return m_popupHeight;
	}
	public void setPopupHeight (int popupHeight)
	{
		m_popupHeight = popupHeight;
	}
	public boolean getSingleClickExecute ()
	{
		return m_singleClickExecute;
	}
	public void setSingleClickExecute (boolean singleClickExecute)
	{
		m_singleClickExecute = singleClickExecute;
	}
	public String getComboFieldStyleVariant ()
	{
		return m_comboFieldStyleVariant;
	}
	public void setComboFieldStyleVariant (String value)
	{
		m_comboFieldStyleVariant = value;
	}
	public String getFont ()
	{
		return m_font;
	}
	public void setFont (String value)
	{
		m_font = value;
	}
	public String getBackground ()
	{
		return m_background;
	}
	public void setBackground (String value)
	{
		m_background = value;
	}
	public String getForeground ()
	{
		return m_foreground;
	}
	public void setForeground (String value)
	{
		m_foreground = value;
	}
	
	public CCWorkplaceFunctions getFunctionsUI ()
	{
		return m_functionsUI;
	}
	
	public void onSearchAction (ActionEvent event)
	{
		// Only value help requests and timer-triggered flushes start a search; every other action
		// event is ignored.
		if (event instanceof BaseActionEventValueHelp || (event instanceof BaseActionEventFlush && ((BaseActionEventFlush)event).getFlushWasTriggeredByTimer()))
		{
			// get the hits 
			if (m_functionsUI == null)
				return;
			// Null, empty or whitespace-only text opens no popup, so it is never searched for.
			if (m_searchText == null || m_searchText.trim().length() == 0)
				return;
			List<Hit> hits = searchFunctions ();
			// With no hits no popup is created, so the listener's reactOnPopupCreated is not
			// called either.
			if (hits.size() == 0)
				return;
			// show the popup
			ModelessPopupReturn olwi = createObjectListPopup ();
			// The list shows no images, and the single-click setting is copied from this component
			// at the time the popup opens.
			olwi.getBean().setWithImage (false);
			olwi.getBean().setSingleClickExecute (m_singleClickExecute);
			for (Hit hit : hits)
			{
				CCObjectListWithImage.ListItemData lid = transferHitIntoListItem (hit);
				olwi.getBean().addItem (lid);
			}
			// The first hit is preselected so the user can execute it at once.
			if (hits.size() > 0)
				olwi.getBean().preselectItem(0);
			olwi.getBean().setListener (new ICCObjectList.DefaultCCObjectListListener<CCObjectListWithImage> ()
			{
				// item is the Hit that transferHitIntoListItem stored as the payload of the list
				// entry, which is why this cast holds.
				public void reactOnItemExecute (Object item)
				{
                    boolean alreadyManaged = false;                    
					CCWorkplaceFunctionTree.Hit hit = (CCWorkplaceFunctionTree.Hit)item;
					// The field shows the chosen item's text after execution.
					m_searchText = hit.getWpsi().getText();
                    if (m_listener != null)
                        alreadyManaged = m_listener.reactOnStartItem(hit);
					// The listener is asked before the default start and told afterwards,
					// whichever of the two actually started the item.
					if (!alreadyManaged)
					    startItem(hit.getWpsi());
                    if (m_listener != null)
                        m_listener.reactOnItemStarted(hit);
				}
			});
		}
	}
	
	// Asks the listener first and uses the functions UI only when the listener returns null.
	protected List<CCWorkplaceFunctionTree.Hit> searchFunctions ()
	{
		List<CCWorkplaceFunctionTree.Hit> hits = null;
		if (m_listener != null)
			hits = m_listener.reactOnSearch(m_searchText);
		if (hits == null)
			hits = m_functionsUI.searchFunctionNodes(m_searchText); 
		return hits;
	}
	
	// The hit itself becomes the item payload, which the execute handler later reads back.
	protected CCObjectListWithImage.ListItemData transferHitIntoListItem (Hit hit)
	{
		String image = hit.getWpsi().getImage();
		CCObjectListWithImage.ListItemData lid = new CCObjectListWithImage.ListItemData (image, hit.getWpsi().getText(), hit.getHierarchyText(), hit);
		return lid;
	}
	
	public String getSearchText ()
	{
		return m_searchText;
	}
	public void setSearchText (String value)
	{
		m_searchText = value;
	}
	
	
	/**
	 *  Initializes the page bean and transfers the init data.
	 */
	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
		// Copies the init values into this bean's matching properties; as the method name says,
		// only changes are transferred.
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
	}
	public String getSearchTextImage()
    {
        return m_searchTextImage;
    }
    public void setSearchTextImage(String value)
    {
        m_searchTextImage = value;
    }
    protected void startItem (WorkpageStartInfo wpsi)
    {
        // The top owner of the dispatcher is cast to IWorkpageDispatcher, so it must implement
        // that interface.
        WorkpageStarterFactory.getWorkpageStarter().startWorkpage((IWorkpageDispatcher) m_dispatcher.getTopOwner(), m_dispatcher.getWorkpageContainer(), wpsi);
    }
    // The listener is notified before any items are added, because onSearchAction fills the list
    // only after this returns.
    protected ModelessPopupReturn createObjectListPopup()
    {
        ModelessPopupReturn olwi =             
        CCObjectListWithImage.openValueHelpPopup(this, m_popupWidth, m_popupHeight);
        if (m_listener != null)
            m_listener.reactOnPopupCreated(olwi);
        return olwi;
    }
	
}
