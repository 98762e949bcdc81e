/*
 * Column filters implementing this return their condition as a flat object array.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import org.daltenia.jsfserver.pagebean.component.IPageBeanComponent;

public interface IDGVColumnFilterDOFW extends IPageBeanComponent {
    
    public Object[] getDOFWFilterCondition();

}
