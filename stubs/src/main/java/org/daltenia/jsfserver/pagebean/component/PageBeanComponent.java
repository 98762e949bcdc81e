// Stand-in for the framework's page bean component: a bean behind a page part.
package org.daltenia.jsfserver.pagebean.component;

import java.util.List;

import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;

public class PageBeanComponent extends AbstractPageBeanComponent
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
}
