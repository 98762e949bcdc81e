/*
 * Implements the IBeanController queries and leaves insert, update and remove to subclasses. Label
 * and description look up BeanTextResolverFactory on every call, so a later initResolver takes
 * effect here, unlike BeanControllerBase, which captures the resolver once. getFormat caches
 * proposed format data per property name, using the class of the first bean asked.
 */
package org.daltenia.ccaddons.pojo.controller;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData;
import org.daltenia.ccaddons.pbc.datagridview2.Util;
import org.daltenia.ccee.logic.validation.ValidationResult;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

/**
 * These are the fallback answers: nothing mandatory or key, everything enabled, labels and
 * descriptions from the installed text resolver, no alignment, and flush after each input.
 */
public abstract class DefaultController<BEANCLASS> implements IBeanController<BEANCLASS>
{
    // buffer for looking of data formats
    Map<String, PropertyFormatData> m_bufferedPropertyFormatData = new HashMap<String, PropertyFormatData>();

    @Override
    public boolean isMandatory(BEANCLASS bean, String propertyName)
    {
        return false;
    }

    @Override
    public boolean isKey(BEANCLASS bean, String propertyName)
    {
        return false;
    }

    @Override
    public String getLabelText(BEANCLASS bean, String propertyName)
    {
        return BeanTextResolverFactory.instance().resolveText(bean.getClass(), propertyName);
    }

    @Override
    public String getDescription(BEANCLASS bean, String propertyName)
    {
        return BeanTextResolverFactory.instance().resolveDescription(bean.getClass(), propertyName);
    }

    @Override
    public boolean isEnabled(BEANCLASS object, String propertyName)
    {
        return true;
    }

    @Override
    public ValidValuesBinding getValidValues(BEANCLASS object, String propertyName)
    {
        // A new binding is created on each call and is never null, so callers that test for null
        // always receive a binding from this default.
        return new ValidValuesBinding();
    }

    @Override
    public ValidationResult validate(BEANCLASS object)
    {
        // Returns an empty result; BeanControllerBase appends its mandatory and valid-values
        // findings to this object.
        return new ValidationResult();
    }

    @Override
    public String getFormat(BEANCLASS object, String propertyName)
    {
        // The cache is keyed by property name only, so the class of the first bean that asks fixes
        // the entry for all later beans.
        PropertyFormatData pfd = m_bufferedPropertyFormatData.get(propertyName);
        if (pfd == null)
        {
            pfd = Util.instance().proposePropertyFormatData(object.getClass(), propertyName);
            m_bufferedPropertyFormatData.put(propertyName, pfd);
        }
        return pfd.getFormat();
    }

    @Override
    public String getFormatmask(BEANCLASS object, String propertyName)
    {
        // Format mask, time zone and alignment default to null; BeanControllerBase answers them
        // from its own cached format data.
        return null;
    }

    @Override
    public String getTimeZone(BEANCLASS object, String propertyName)
    {
        return null;
    }

    @Override
    public String getAlign(BEANCLASS bean, String property)
    {
        return null;
    }

    @Override
    public String getEncryption(BEANCLASS bean, String propertyName)
    {
        // we apply the standard encryption
        return "SHA512";
    }

    @Override
    public boolean getFlush(BEANCLASS bean, String propertyName)
    {
        // by default we flush each input
        return true;
    }

    @Override
    public int getFlushtimer(BEANCLASS bean, String propertyName)
    {
        // flush timer of 2 seconds
        return 2000;
    }

}
