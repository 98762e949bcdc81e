/*
 * Holds one static text resolver, a DummyBeanTextResolver until initResolver replaces it. Call
 * initResolver before building BeanControllerBase instances, which capture the resolver.
 */
package org.daltenia.ccaddons.pojo.controller;

public class BeanTextResolverFactory
{

    static IBeanTextResolver s_resolver = new DummyBeanTextResolver();

    public static void initResolver(IBeanTextResolver resolver)
    {
        s_resolver = resolver;
    }

    public static IBeanTextResolver instance()
    {
        return s_resolver;
    }

}
