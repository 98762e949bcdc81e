// Stand-in for the framework's access to the bean that an adapter binds to (the bean may be
// replaced behind it).
package org.daltenia.jsfserver.elements.adapter;

public interface IBeanAccess<BEANCLASS>
{
    BEANCLASS getBean();
}
