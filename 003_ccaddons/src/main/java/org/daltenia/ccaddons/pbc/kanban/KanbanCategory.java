package org.daltenia.ccaddons.pbc.kanban;

import java.io.Serializable;

import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * One column of a kanban board: the page bean of its title (null for a column without title row)
 * and a unique id that stays the same while the column is moved.
 */
public class KanbanCategory implements Serializable {
	
	/**
	 * Created once per instance and never reassigned, so the id survives moves and serialization
	 * of the column.
	 */
	String m_uid = UniqueIdCreator.createUUID();
	
	IPageBean m_pageBean;
	
	public KanbanCategory(IPageBean p_titlePageBean) {
		m_pageBean = p_titlePageBean;
	}
	
	public String getUid() {
		return m_uid;
	}
	
	public IPageBean getPageBean() {
		return m_pageBean;
	}
}
