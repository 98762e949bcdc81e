/*
 * Defines a page bean that joins a list UI and a detail UI, both passed in through setters, with a
 * listener whose reactOnInitialize receives the page bean.
 */
package org.daltenia.ccaddons.pbc;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Interface to be used for the CCObjectListDetailEditor
 * 
 */
public interface ICCObjectListDetailEditor<PBCLASS extends IPageBean> extends IPageBean, ICCInitialize {

    public void initialize();

    public void setListener(ICCObjectListDetailEditorListener<PBCLASS> i_listener);

    public void setListUI(ICCObjectList i_listUI);

    public void setDetailUI(ICCObjectDetail i_detailUI);

    public static interface ICCObjectListDetailEditorListener<PBCLASS extends IPageBean> {

        public void reactOnInitialize(PBCLASS i_pageBean);

    }

}
