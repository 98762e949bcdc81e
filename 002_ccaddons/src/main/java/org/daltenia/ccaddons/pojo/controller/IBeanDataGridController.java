/*
 * Supplies a grid's beans, one controller per bean, and new empty beans.
 */
package org.daltenia.ccaddons.pojo.controller;

import java.util.List;

public interface IBeanDataGridController<BEANCLASS>
{
    public List<BEANCLASS> readBeans();

    public IBeanController<BEANCLASS> createBeanController(BEANCLASS bean);
    
    public BEANCLASS createObject();
}
