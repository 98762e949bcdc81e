// Stand-in for the framework's page bean contract: a bean behind a page or a page part, which
// can open popups with other page beans as content.
package org.daltenia.jsfserver.pagebean;

import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;

public interface IPageBean
{
    String getRootExpressionUsedInPage();

    void onBeforeRendering();

    ModalPopup openModalPopup(IPageBean content, String title, int width, int height, ModalPopup.IModalPopupListener listener);

    ModelessPopup openModelessPopup(IPageBean content, String title, int width, int height, ModelessPopup.IModelessPopupListener listener);

    void closePopup(IPageBean content);

    /** A number that identifies the bean instance in the session. */
    default long getStamp()
    {
        return System.identityHashCode(this);
    }
}
