package org.daltenia.ccaddons.pagebeanpaintarea;

import java.util.List;

/**
 * Contract of every page bean placed into a page bean paint area. The area creates the bean by
 * its class name through a public constructor taking an IWorkpageDispatcher, then passes the
 * context and the instance's parameter values (placeholders already replaced), and refreshes it.
 */
public interface IPageBeanPaintAreaConfigurable
{
	/**
	 * The beans shown keep the context and take only their own parameter ids. Other ids are
	 * ignored.
	 */
	public void initPageBeanPaintAreaConfiguration(Object context, List<PageBeanPaintAreaParamValue> params);

	/**
	 * Reads the current values out of the kept context.
	 */
	public void refreshPageBeanPaintAreaContent();
}
