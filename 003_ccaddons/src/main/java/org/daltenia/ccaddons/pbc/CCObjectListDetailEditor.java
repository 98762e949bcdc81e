/*
 * Pairs an object list UI with a detail UI and tracks which one fills the content area. initialize
 * wires them together. Selecting an item hands it to the detail UI and shows that UI. Clearing or
 * re-initializing the list hides the detail. Saving in the detail UI refreshes the list and hides
 * the detail again. Both UIs must be set before initialize.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.daltenia.ccee.spring.context.DialogSessionApplicationContextFactory;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;

@CCGenClass(
		expressionBase = "#{d.CCObjectListDetailEditor}")

public class CCObjectListDetailEditor
		extends PageBeanComponent
		implements ICCObjectListDetailEditor<CCObjectListDetailEditor>,
			Serializable
{
	
	private Set<ICCObjectListDetailEditor.ICCObjectListDetailEditorListener<CCObjectListDetailEditor>> m_listeners
		= new HashSet<>();
	
	private ICCObjectList			m_listUI;
	
	private ICCObjectDetail			m_detailUI;
	
	/**
	 * The detail UI while an item is selected, otherwise null; getContentUI exposes it to the
	 * page.
	 */
	ICCObjectDetail			m_contentUI = null;
	
	/**
	 * In layout editor preview, takes the list UI from the dialog session application context by
	 * bean name, uses a generic detail editor, then initializes right away.
	 */
	public CCObjectListDetailEditor()
	{
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
			m_listUI = (ICCObjectList) DialogSessionApplicationContextFactory
					.instance()
					.getBean("HarryUI");
			m_detailUI = new CCObjectDetailEditorGeneric();
			initialize();
		}
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.CCObjectListDetailEditor}";
	}
	
	/**
	 * Order matters: list listener, list initialize, detail listener, detail initialize, then this
	 * component's own listeners. The detail UI is used without a null check, so it must be set as
	 * well.
	 */
	@Override
	public void initialize()
	{
		if (m_listUI==null)
			throw new Error("objectList is null - but must be set!");
		m_listUI.setListener(new ICCObjectList.DefaultCCObjectListListener()
		{
			@Override
			public void reactOnInitialize(IPageBean pageBean) 
			{
				m_contentUI = null;
			}

			@Override
			public void reactOnItemSelect(Object item) 
			{
				m_contentUI = m_detailUI;
				m_detailUI.setObject(item);
			}
			
			@Override
			public void reactOnClearSelection()
			{
				m_contentUI = null;
			}
			
		});
		m_listUI.initialize();
		m_detailUI.setListener(new ICCObjectDetail.ICCObjectDetailListener()
		{

			@Override
			public void reactOnInitialize(IPageBean pageBean) 
			{
			}

			@Override
			public void reactOnSave(Object object) 
			{
				// After each save the list is refreshed and the detail hidden.
				m_listUI.refreshList();
				m_contentUI = null;
			}
			
		});
		m_detailUI.initialize();
		for (ICCObjectListDetailEditor.ICCObjectListDetailEditorListener<CCObjectListDetailEditor> listener : m_listeners)
			listener.reactOnInitialize(this);

	}

	public ICCObjectDetail getContentUI() 
	{
		return m_contentUI;
	}
	
	
	@Override
	public void setListener(
			ICCObjectListDetailEditor.ICCObjectListDetailEditorListener<CCObjectListDetailEditor> listener)
	{
		// Listeners are told by initialize when it is done.
		m_listeners.add(listener);
	}
	
	
	/**
	 * Set the UI that will be used to render the list of the objects
	 * 
	 * @param listUI
	 */
	@Override
	public void setListUI(
			ICCObjectList listUI)
	{
		m_listUI = listUI;
	}
	
	public ICCObjectList getListUI()
	{
		return m_listUI;
	}

	/**
	 * Set the UI that will be used to render the details of an object
	 * 
	 * @param detailUI
	 */
	@Override
	public void setDetailUI(
			ICCObjectDetail detailUI)
	{
		m_detailUI = detailUI;
	}
	
	public ICCObjectDetail getDetailUI()
	{
		return m_detailUI;
	}

	
}
