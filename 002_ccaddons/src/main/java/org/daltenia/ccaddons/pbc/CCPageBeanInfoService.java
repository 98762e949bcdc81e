/*
 * Supplies the page bean component classes this module registers: fourteen CC classes and the two
 * DOF object editor UIs, in a fixed order.
 */
package org.daltenia.ccaddons.pbc;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.pbc.DOFObjectEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.jsfserver.pagebean.component.IPageBeanComponentInfoService;

public class CCPageBeanInfoService implements IPageBeanComponentInfoService {

	/**
	 * Null until the first call to getPageBeanComponents, which fills it once.
	 */
	List<Class> m_pageBeanClasses = null;

	@Override
	public List<Class> getPageBeanComponents() {
		// Built only on the first call; later calls skip this block and return the same list
		// without adding entries again.
		if (m_pageBeanClasses == null) {
			m_pageBeanClasses = new ArrayList<Class>();

			m_pageBeanClasses.add(CCAttachments.class);
			m_pageBeanClasses.add(CCComboFieldIdText.class);
			m_pageBeanClasses.add(CCComposedText.class);
			m_pageBeanClasses.add(CCCSVString.class);
			m_pageBeanClasses.add(CCDashboard.class);
			m_pageBeanClasses.add(CCDashboardItem.class);
			m_pageBeanClasses.add(CCDataTree.class);
			m_pageBeanClasses.add(CCDiagramBoxText.class);
			m_pageBeanClasses.add(CCDiagramBoxTitleAndText.class);
			m_pageBeanClasses.add(CCGraphicalTree.class);
			m_pageBeanClasses.add(CCMatrixDashboard.class);
			m_pageBeanClasses.add(CCMultiPageContainer.class);
			m_pageBeanClasses.add(CCTouchDate.class);
			m_pageBeanClasses.add(CCTouchTime.class);

			m_pageBeanClasses.add(DOFObjectEditorUI.class);
			m_pageBeanClasses.add(DOFObjectListEditorUI.class);
		}
		// Callers get the cached list itself, so a change they make shows in every later call.
		return m_pageBeanClasses;
	}

}
