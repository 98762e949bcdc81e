// Stand-in for the framework's contract of a page bean component: a page bean that a page
// includes as a part.
package org.daltenia.jsfserver.pagebean.component;

import org.daltenia.jsfserver.pagebean.IPageBean;

public interface IPageBeanComponent extends IPageBean
{
}
