/*
 * Backs a confirmation page that shows a text, a grid of JSP-name/comment messages and OK and
 * Cancel actions. The constructor wraps each Message in a GridItem for the grid. The OK and Cancel
 * handlers forward to an optional listener that the caller supplies. Whether the OK button is
 * rendered is fixed at construction.
 */
package org.daltenia.ccaddons.editorextension.synch.ui;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.SynchCheckBean}")
public class SynchCheckBean extends PageBean implements Serializable {

	@Override
	public String getPageName() {
		return "/ccaddons/synchcheck.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.SynchCheckBean}";
	}

	boolean					m_okRendered	= false;

	IListener				m_listener;

	String					m_text;

	public static class Message {

		String i_jspName;

		String i_comment;

		public Message(String jspName, String comment) {
			i_jspName = jspName;
			i_comment = comment;
		}
	}

	// Non-static inner class, so each item keeps a reference to its enclosing bean.
	public class GridItem extends FIXGRIDItem implements Serializable {

		Message	i_li;

		public GridItem(Message li) {
			i_li = li;
		}

		public String getJspName() {
			return i_li.i_jspName;
		}

		public String getComment() {
			return i_li.i_comment;
		}

	}

	FIXGRIDListBinding<GridItem>	m_grid	= new FIXGRIDListBinding<GridItem>();

	public SynchCheckBean() {
		// The no-argument form gives placeholder text, an empty grid, no listener and a rendered
		// OK button.
		this("This is a dummy text", null, null, true);
	}

	public SynchCheckBean(String text, List<Message> layouts, IListener listener, boolean okRendered) {
		m_grid.getItems().clear();
		// A null layouts list leaves the grid empty; otherwise the items keep the list's order.
		if (layouts != null) {
			for (Message li : layouts) {
				m_grid.getItems().add(new GridItem(li));
			}
		}

		m_text = text;
		m_listener = listener;
		m_okRendered = okRendered;
	}

	/**
	 * Listener to OK and cancel actions
	 */
	public static interface IListener {

		public void reactOnOK();

		public void reactOnCancel();
	}

	public boolean getOkRendered() {
		return m_okRendered;
	}

	public String getText() {
		return m_text;
	}

	public FIXGRIDListBinding<GridItem> getGrid() {
		return m_grid;
	}

	// ///////////////////////////////////////////////////////////////
	//
	// Actions
	//
	// ///////////////////////////////////////////////////////////////
	public void onCancel(ActionEvent event) {
		// Without a listener, both OK and Cancel do nothing.
		if (m_listener != null) {
			m_listener.reactOnCancel();
		}
	}

	public void onOK(ActionEvent event) {
		if (m_listener != null) {
			m_listener.reactOnOK();
		}
	}

}
