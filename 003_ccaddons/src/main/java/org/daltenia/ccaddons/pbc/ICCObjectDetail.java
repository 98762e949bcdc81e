package org.daltenia.ccaddons.pbc;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Interface that objects must implement if they want to be used within the
 * CCObjectDetailEditor.
 * 
 */
public interface ICCObjectDetail<PBCLASS extends IPageBean> extends ICCInitialize {

    /**
     * Register the listener before calling initialize so that reactOnInitialize can reach it.
     */
    public void setListener(ICCObjectDetailListener<PBCLASS> i_listener);

    /**
     * Assigns object that shall be displayed and edited
     */
    public void setObject(Object i_object);

    /**
     * @return boolean indicating that there are changes on the object since it
     *         was assigned
     */
    public boolean isObjectChanged();

    public static interface ICCObjectDetailListener<PBCLASS extends IPageBean> {

        public void reactOnInitialize(PBCLASS i_pageBean);

        public void reactOnSave(Object i_object);

    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class DefaultCCObjectDetailListener<PBCLASS extends IPageBean> implements ICCObjectDetailListener<PBCLASS> {

        @Override
        public void reactOnInitialize(PBCLASS i_pageBean) {
        }

        @Override
        public void reactOnSave(Object i_object) {
        }

    }

}
