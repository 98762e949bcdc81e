/*
 * Test card page bean that shows a title and a text and edits them in a modal popup. onEditAction
 * prepares a TestCCKanbanTextItemEditor with the current values. Its OK callback copies the edited
 * values back and closes the popup, while cancel only closes it.
 */
package org.daltenia.ccaddons.pbc.kanban.test;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.TestCCKanbanTextItem}")
public class TestCCKanbanTextItem 
	extends PageBean
	implements Serializable
{
	public interface IListener extends Serializable
	{
		
	}
	
	private IListener 			m_listener;
    
	// Defaults shown until prepare or the editor replaces them.
	String                        m_text = "some text";
	String                        m_title = "some title";

	public TestCCKanbanTextItem()
	{
		
	}
	
	@Override
	public String getPageName()
	{
		return "/org/daltenia/ccaddons/pbc/kanban/test/TestCCKanbanTextItem.xml";
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.TestCCKanbanTextItem}";
	}
	
	public void prepare( String title, String text, IListener listener )
	{
		m_title = title;
		m_text = text;
		m_listener = listener;
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
	public void setTitle( String value )
	{
		m_title = value;
	}
	
	public String getText()
	{
		return m_text;
	}
	
	public void setText( String value )
	{
		m_text = value;
	}

	public void onEditAction( ActionEvent event )
	{
		TestCCKanbanTextItemEditor ui = new TestCCKanbanTextItemEditor();
		// The anonymous listener captures ui, so each callback closes the popup that opened that
		// editor.
		ui.prepare( m_title, m_text, new TestCCKanbanTextItemEditor.IListener()
		{
			public void reactOnOK( String title, String rtext )
			{
				m_title = title;
				m_text = rtext;
				closePopup( ui );
			}
			
			public void reactOnCancel()
			{
				closePopup( ui );
			}
		 });
		// Opens the editor 500 by 600; DefaultModalPopupListener gets this bean and the editor,
		// and the popup is then placed centered.
		ModalPopup mp = openModalPopup( ui, "Item editor", 500, 600, new DefaultModalPopupListener( this, ui ));
		mp.setLeftTopReferenceCentered();
	}
}
