// Stand-in for the framework's page bean component: a bean behind a page part.
package org.daltenia.jsfserver.pagebean.component;

import java.util.List;

import org.daltenia.jsfserver.elements.BaseComponent;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;

public class PageBeanComponent extends AbstractPageBeanComponent implements IPageBeanComponent
{
    List<PageBeanConfigItem> m_configItems;

    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
    {
        m_configItems = configItems;
    }

    boolean m_usedAsRow;
    BaseComponent m_component;

    public PageBeanComponent()
    {
    }

    /** A component used as a row of a grid. */
    public PageBeanComponent(boolean usedAsRow)
    {
        m_usedAsRow = usedAsRow;
    }

    /** The host passes the page component that shows this bean. */
    public void passComponent(BaseComponent component)
    {
        m_component = component;
    }
}
