/*
 * Modal editor page bean for a title and a text. prepare seeds the values, the page's bound
 * setters change them, OK passes the current values to the listener, and Cancel only notifies it.
 * With a null listener both actions do nothing.
 */
package org.daltenia.ccaddons.pbc.kanban.test;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.TestCCKanbanTextItemEditor}")
public class TestCCKanbanTextItemEditor 
	extends PageBean
	implements Serializable
{
	public interface IListener extends Serializable
	{
		public void reactOnOK( String title, String text );
		public void reactOnCancel();
	}
	
	private IListener 			m_listener;
    
	// Edited in place through the setters; the caller learns of changes only when OK reports them.
	String                        m_text;
	String                        m_title;

	public TestCCKanbanTextItemEditor()
	{
		
	}
	
	@Override
	public String getPageName()
	{
		return "/org/daltenia/ccaddons/pbc/kanban/test/TestCCKanbanTextItemEditor.xml";
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.TestCCKanbanTextItemEditor}";
	}
	
	public void prepare( String title, String text, IListener listener )
	{
		m_title = title;
		m_text = text;
		m_listener = listener;
	}
	
	// Does not close anything itself; closing the popup is left to the listener.
	public void onOKAction( ActionEvent event )
	{
		if (m_listener != null)
			m_listener.reactOnOK( m_title, m_text);
	}

	public void onCancelAction( ActionEvent event )
	{
		if (m_listener != null)
			m_listener.reactOnCancel();
	}

	public String getText()
	{
		return m_text;
	}
	
	public void setText( String value )
	{
		m_text = value;
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
	public void setTitle( String value )
	{
		m_title = value;
	}


}
