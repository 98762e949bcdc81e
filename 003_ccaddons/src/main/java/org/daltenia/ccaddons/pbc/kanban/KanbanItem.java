package org.daltenia.ccaddons.pbc.kanban;

import java.io.Serializable;

import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * One card of a kanban board: the page bean that renders it, and a unique id that stays the same
 * while the card is moved, so it can be used in drag info and node ids.
 */
public class KanbanItem implements Serializable {
	
	/**
	 * Assigned at construction and never changed. Two items wrapping the same page bean still get
	 * different ids.
	 */
	String m_uid = UniqueIdCreator.createUUID();
	
	IPageBean m_pageBean;
	
	public KanbanItem(IPageBean p_pageBean) {
		m_pageBean = p_pageBean;
	}
	
	public String getUid() {
		return m_uid;
	}
	
	public IPageBean getPageBean() {
		return m_pageBean;
	}
}
