// Stand-in for the framework's page bean base: common part of page bean components and of page
// bean components used as controls. It knows the expression it is bound under (pbx), opens
// popups into the current session and keeps them until they are closed.
package org.daltenia.jsfserver.pagebean.component;

import java.io.Serializable;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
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
}
