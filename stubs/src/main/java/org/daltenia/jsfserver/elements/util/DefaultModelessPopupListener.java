// Stand-in for the framework's default modeless popup listener: a close by the user closes the
// popup through its owner.
package org.daltenia.jsfserver.elements.util;

import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class DefaultModelessPopupListener implements ModelessPopup.IModelessPopupListener
{
    IPageBean m_owner;
    IPageBean m_content;

    public DefaultModelessPopupListener(IPageBean owner, IPageBean content)
    {
        m_owner = owner;
        m_content = content;
    }

    public void reactOnPopupClosedByUser()
    {
        m_owner.closePopup(m_content);
    }
}
