// Stand-in for the framework's page bean component: a bean behind a page part.
package org.daltenia.jsfserver.pagebean.component;

import java.util.List;

import org.daltenia.jsfserver.elements.BaseComponent;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;

public class PageBeanComponent extends AbstractPageBeanComponent implements IPageBeanComponent
{
    List<PageBeanConfigItem> m_configItems;

    public PageBeanComponent()
    {
    }

    /** A bean that is shown as the content of a popup. */
    public PageBeanComponent(boolean asPopupContent)
    {
    }

    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
    {
        m_configItems = configItems;
    }

    BaseComponent m_component;

    /** The host passes the page component that shows this bean. */
    public void passComponent(BaseComponent component)
    {
        m_component = component;
    }
}
