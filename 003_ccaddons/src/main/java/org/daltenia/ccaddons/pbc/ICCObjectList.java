/*
 * Defines a list page bean that can be initialised, refreshed and report selection and execution
 * to a listener. DefaultCCObjectListListener implements every callback as empty, so a caller
 * overrides only what it needs, as the workplace search popup does with reactOnItemExecute.
 */
package org.daltenia.ccaddons.pbc;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Interface that objects must implement if they want to be used within the
 * CCObjectListEditor.
 * 
 */
public interface ICCObjectList<PBCLASS extends IPageBean> extends IPageBean, ICCInitialize {

    public void setListener(ICCObjectListListener<PBCLASS> i_listener);

    public void refreshList();

    public static interface ICCObjectListListener<PBCLASS extends IPageBean> {

        public void reactOnInitialize(PBCLASS i_pageBean);

        public void reactOnItemSelect(Object i_object);

        public void reactOnClearSelection();

        public void reactOnItemExecute(Object i_object);

    }

    public static class DefaultCCObjectListListener<PBCLASS extends IPageBean> implements ICCObjectListListener<PBCLASS> {

        @Override
        public void reactOnInitialize(PBCLASS i_pageBean) {
        }

        @Override
        public void reactOnItemSelect(Object i_object) {
        }

        @Override
        public void reactOnClearSelection() {
        }

        @Override
        public void reactOnItemExecute(Object i_object) {
        }

    }

}
