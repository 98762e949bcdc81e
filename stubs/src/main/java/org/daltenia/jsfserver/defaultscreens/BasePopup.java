// Stand-in for the framework's popup: no window is drawn; the popup is kept in the session's
// list of open popups (FacesContext.getPopups) from open until close.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.pagebean.IPageBean;

public abstract class BasePopup implements Serializable
{
    IPageBean m_content;
    String m_title;
    int m_width;
    int m_height;
    boolean m_leftTopReferenceCentered;
    Map<String, Object> m_flags = new HashMap<String, Object>();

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

    public void setUndecorated(boolean value)
    {
        m_flags.put("undecorated", value);
    }

    public void setCloseonclickoutside(boolean value)
    {
        m_flags.put("closeonclickoutside", value);
    }

    public void setUpdateIsolation(boolean value)
    {
        m_flags.put("updateIsolation", value);
    }

    public void setSizeableIfUndecorated(boolean value)
    {
        m_flags.put("sizeableIfUndecorated", value);
    }

    public void setStartfromrootwindow(boolean value)
    {
        m_flags.put("startfromrootwindow", value);
    }

    public void setParentHotkeysActive(boolean value)
    {
        m_flags.put("parentHotkeysActive", value);
    }

    public void setClientname(String value)
    {
        m_flags.put("clientname", value);
    }

    /** A flag set by one of the setters above, e.g. "undecorated". */
    public Object getFlag(String name)
    {
        return m_flags.get(name);
    }

    public void setWidth(int width)
    {
        m_width = width;
    }

    public void setSkipBlockingOnClose(boolean value)
    {
        m_flags.put("skipBlockingOnClose", value);
    }

    public void setCloseonclickoutsideIgnoreOpener(boolean value)
    {
        m_flags.put("closeonclickoutsideIgnoreOpener", value);
    }

    public void setHeight(int height)
    {
        m_height = height;
    }
}
