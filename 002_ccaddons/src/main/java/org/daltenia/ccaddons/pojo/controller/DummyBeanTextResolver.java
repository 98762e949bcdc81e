/*
 * Fallback resolver: the label is the property name passed through ValueManager.toUpperCaseText,
 * and the description is always null.
 */
package org.daltenia.ccaddons.pojo.controller;

import org.daltenia.util.valuemgmt.ValueManager;

public class DummyBeanTextResolver implements IBeanTextResolver
{

    @Override
    public String resolveText(Class beanClass, String property)
    {
        return ValueManager.toUpperCaseText(property);
    }

    @Override
    public String resolveDescription(Class beanClass, String property)
    {
        return null;
    }

}
