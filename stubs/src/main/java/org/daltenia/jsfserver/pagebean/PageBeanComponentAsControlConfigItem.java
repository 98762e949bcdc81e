// Stand-in for the framework's configuration item of a page bean component used as a control.
package org.daltenia.jsfserver.pagebean;

public class PageBeanComponentAsControlConfigItem extends PageBeanConfigItem
{
    public PageBeanComponentAsControlConfigItem(String name, String value)
    {
        super(name, value);
    }
}
