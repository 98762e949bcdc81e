/*
 * Page bean for one text card on the Kanban demo, holding a title and text that the page reads and
 * writes through the getters and setters. The defaults "some title" and "some text" show until
 * prepare replaces them. onEditAction opens a modal editor seeded with the current values. The
 * editor's callbacks copy the edited values back only on OK and close the popup on both OK and
 * Cancel.
 */
package org.daltenia.ccaddons.pbc.kanban.test;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass(expressionBase = "#{d.TestCCKanbanTextItem}")
public class TestCCKanbanTextItem extends PageBean implements Serializable {
	
	//==============================================================================
	// members
	//==============================================================================
	private IListener m_listener;
	
	//==============================================================================
	// constructors
	//==============================================================================
	public TestCCKanbanTextItem() {
	}
	
	@Override
	public String getPageName() {
		return "/org/daltenia/ccaddons/pbc/kanban/test/TestCCKanbanTextItem.xml";
	}
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.TestCCKanbanTextItem}";
	}
	
	//==============================================================================
	// external methods
	//==============================================================================
	public void prepare(String p_title, String p_text, IListener p_listener) {
		// Overwrites the field defaults, and null arguments are stored as given.
		m_title = p_title;
		m_text = p_text;
		m_listener = p_listener;
	}
	
	//==============================================================================
	// data
	//==============================================================================
	String m_text = "some text";

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String p_title) {
		m_title = p_title;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String p_text) {
		m_text = p_text;
	}

	String m_title = "some title";
	
	//==============================================================================
	// actions
	//==============================================================================
	public void onEditAction(org.daltenia.jsfserver.base.faces.event.ActionEvent p_actionEvent) {
		// A new editor is created on each click, seeded from the current title and text. A
		// cancelled edit therefore leaves nothing behind for the next opening.
		TestCCKanbanTextItemEditor ui = new TestCCKanbanTextItemEditor();
		ui.prepare(m_title, m_text, new TestCCKanbanTextItemEditor.IListener() {

			@Override
			public void reactOnOK(String p_title, String p_text) {
				// Only OK copies values back, so the card's title and text stay as they were on
				// Cancel.
				m_title = p_title;
				m_text = p_text;
				// The callback closes the popup itself, because the editor never closes on its
				// own. It does this by closing the captured editor instance.
				closePopup(ui);
			}

			@Override
			public void reactOnCancel() {
				// Cancel only closes the popup; nothing is written back.
				closePopup(ui);
			}
			
		});
		// Opens the editor modally under the title "Item editor" and passes 500 and 600 as the
		// popup dimensions. The listener is given both this bean and the editor; the popup is then
		// centred.
		ModalPopup mp = openModalPopup(ui, "Item editor", 500, 600, new DefaultModalPopupListener(this, ui));
		mp.setLeftTopReferenceCentered();
	}
	
	//==============================================================================
	// listener interfaces
	//==============================================================================
	public interface IListener extends Serializable {
		
	}
}
