// Stand-in for the framework's popup: no window is drawn; the popup is kept in the session's
// list of open popups (FacesContext.getPopups) from open until close.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.pagebean.IPageBean;

public abstract class BasePopup implements Serializable
{
    IPageBean m_content;
    String m_title;
    int m_width;
    int m_height;
    boolean m_leftTopReferenceCentered;

    protected BasePopup(IPageBean content, String title, int width, int height)
    {
        m_content = content;
        m_title = title;
        m_width = width;
        m_height = height;
    }

    /** The open popup whose content is the given bean, or null. */
    public static BasePopup findPopup(IPageBean content)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            for (Object o : context.getPopups())
                if (((BasePopup) o).m_content == content)
                    return (BasePopup) o;
        return null;
    }

    public BasePopup open()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getPopups().add(this);
        return this;
    }

    public void close()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getPopups().remove(this);
    }

    /** What the host does when the user closes the popup by its window controls. */
    public void closeByUser()
    {
        reactOnPopupClosedByUser();
    }

    protected abstract void reactOnPopupClosedByUser();

    public IPageBean getContent()
    {
        return m_content;
    }

    public String getTitle()
    {
        return m_title;
    }

    public int getWidth()
    {
        return m_width;
    }

    public int getHeight()
    {
        return m_height;
    }

    public void setLeftTopReferenceCentered()
    {
        m_leftTopReferenceCentered = true;
    }
}
