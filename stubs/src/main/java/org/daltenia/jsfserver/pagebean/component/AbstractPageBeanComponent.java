// Stand-in for the framework's page bean base: common part of page bean components and of page
// bean components used as controls. It knows the expression it is bound under (pbx), opens
// popups into the current session and keeps them until they are closed.
package org.daltenia.jsfserver.pagebean.component;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.jsfserver.pagebean.IPageBean;

public abstract class AbstractPageBeanComponent implements IPageBean, Serializable
{
    /** Expression of this instance when it was created by code, not by the dispatcher. */
    String m_instanceExpression = DefaultDispatcher.registerInstance(this);

    public String getRootExpressionUsedInPage()
    {
        CCGenClass gen = getClass().getAnnotation(CCGenClass.class);
        return gen == null ? null : gen.expressionBase();
    }

    /** The expression this instance is bound under in the page. */
    public String getExpressionUsedInPage()
    {
        return m_instanceExpression != null ? m_instanceExpression : getRootExpressionUsedInPage();
    }

    /** Builds the expression of a property of this bean, e.g. "text" gives "#{d.X.text}". */
    public String pbx(String property)
    {
        String base = getExpressionUsedInPage();
        base = base.substring(2, base.length() - 1);
        return "#{" + base + "." + property + "}";
    }

    /** The page layout of this bean; the headless host renders none. */
    public String getPageName()
    {
        return null;
    }

    /** Name of the literal bundle of this bean: a properties file named as the class. */
    protected String findLiteralResourceName()
    {
        return getClass().getName();
    }

    /** The literals of this bean in the session's locale; a missing literal reads as its key. */
    public Map<String, String> getLit()
    {
        Map<String, String> result = new HashMap<String, String>()
        {
            public String get(Object key)
            {
                String v = super.get(key);
                return v != null ? v : (String) key;
            }
        };
        try
        {
            FacesContext context = FacesContext.getCurrentInstance();
            ResourceBundle bundle = context == null ? ResourceBundle.getBundle(findLiteralResourceName())
                : ResourceBundle.getBundle(findLiteralResourceName(), context.getViewRoot().getLocale());
            for (String key : bundle.keySet())
                result.put(key, bundle.getString(key));
        }
        catch (MissingResourceException ex)
        {
            // no literals for this bean
        }
        return result;
    }

    public void initializePageBean(Map<String, String> initData)
    {
    }

    public void onBeforeRendering()
    {
    }

    public ModalPopup openModalPopup(IPageBean content, String title, int width, int height, ModalPopup.IModalPopupListener listener)
    {
        return (ModalPopup) new ModalPopup(content, title, width, height, listener).open();
    }

    public ModelessPopup openModelessPopup(IPageBean content, String title, int width, int height, ModelessPopup.IModelessPopupListener listener)
    {
        return (ModelessPopup) new ModelessPopup(content, title, width, height, listener).open();
    }

    public void closePopup(IPageBean content)
    {
        BasePopup popup = BasePopup.findPopup(content);
        if (popup != null)
            popup.close();
    }

    /** The page layout resource of this bean: the class name as a path with ".xml". */
    protected String getLayoutPath()
    {
        return getClass().getName().replace('.', '/') + ".xml";
    }

    public String readLiteral(String key)
    {
        return getLit().get(key);
    }

    static final java.util.concurrent.atomic.AtomicLong s_stampCounter = new java.util.concurrent.atomic.AtomicLong();
    long m_stamp = s_stampCounter.incrementAndGet();

    public long getStamp()
    {
        return m_stamp;
    }

    /** Finds the bean's literals by key (as getLit: a missing literal reads as its key). */
    public LiteralResolver getLiteralResolver()
    {
        return key -> readLiteral(key);
    }

    public interface LiteralResolver
    {
        String findLiteral(String key);
    }
}
