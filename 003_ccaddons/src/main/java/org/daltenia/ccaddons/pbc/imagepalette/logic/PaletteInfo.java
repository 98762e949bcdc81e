/*
 * Ordered list of categories for a palette.
 */
package org.daltenia.ccaddons.pbc.imagepalette.logic;

import java.util.ArrayList;
import java.util.List;

public class PaletteInfo {

	List<CategoryInfo> m_categories = new ArrayList<>();

	/**
	 * The order matters: the first entry is selected by prepare, and previous and next follow it.
	 */
	public List<CategoryInfo> getCategories() {
		return m_categories;
	}

	public void setCategories(List<CategoryInfo> categories) {
		this.m_categories = categories;
	}

	
	
	
}
