// Stand-in for the framework's tag of a page bean component used as a control: the tag names
// the page bean class that it wraps.
package org.daltenia.jsfserver.elements;

public abstract class BaseComponentTagPageBeanWrapper extends BaseComponentTag
{
    protected abstract String getPageBeanClassName();
}
