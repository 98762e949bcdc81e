/*
 * Defines a page bean that edits one file of a binary stream store; prepare passes the file name,
 * store and listener, and the listener handles save and cancel.
 */
package org.daltenia.ccaddons.pbc;

import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.streamstore.IStreamStoreWithBinary;

public interface ICCStreamStoreStreamEditor extends IPageBean {

    public void prepare(String i_definedFileName, IStreamStoreWithBinary i_streamStore, IListener i_listener);

    public void setEnabled(boolean i_isEnabled);

    public static interface IListener {

        public void reactOnSave();

        public void reactOnCancel();
    }

}
