/*
 * Renders every content the same way: it creates a new XYSimpleContent, prepares it with the
 * content and returns it as the page bean.
 */
package org.daltenia.ccaddons.pbc.xyeditor.logic;

import org.daltenia.ccaddons.pbc.xyeditor.XYSimpleContent;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class TestXYContentRenderer implements IXYContentRenderer 
{

	@Override
	public IPageBean renderContent(IXYContent content) {
		XYSimpleContent result = new XYSimpleContent();
		result.prepare(content);
		return result;
	}

	
}
