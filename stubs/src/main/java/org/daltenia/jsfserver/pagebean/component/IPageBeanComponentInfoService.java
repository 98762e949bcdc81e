// Stand-in for the framework's service interface by which an add-on library names its page bean
// components (the host's tools list them).
package org.daltenia.jsfserver.pagebean.component;

import java.util.List;

public interface IPageBeanComponentInfoService
{
    @SuppressWarnings("rawtypes")
    List<Class> getPageBeanComponents();
}
