package org.daltenia.ccaddons.pbc.xyeditor.logic;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Maps a content instance to the page bean that displays it.
 */
public interface IXYContentRenderer {
	
	/**
	 * Determines the component (page bean) to be used for the given instance of the XYContent type
	 */
	public IPageBean renderContent (IXYContent content);

}
