/*
 * Persists beans through DOFWSql and treats a property as a key when the DOFW repository marks it
 * so. Otherwise it falls back to the explicitly added key set. For insert, update and remove, a
 * caught failure is returned as one entry carrying the exception message rather than thrown.
 */
package org.daltenia.ccaddons.pojo.controller;

import org.daltenia.ccee.db.dofw.DOFWProperty;
import org.daltenia.ccee.db.dofw.DOFWRepository;
import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.ccee.logic.validation.ValidationResult;

public class BeanControllerDOFW<BEANCLASS> extends BeanControllerBase<BEANCLASS>
{

    public BeanControllerDOFW(Class<BEANCLASS> beanClass)
    {
        super(beanClass);
    }

    @Override
    /** Use of DOFW repository information here for keys
     * 
     */
    public boolean isKey(BEANCLASS bean, String propertyName)
    {
        // A failed repository lookup, including a missing property, is swallowed so that the base
        // key set still decides. This method also runs during the base constructor to collect
        // mandatory keys.
        try
        {
            DOFWProperty p = DOFWRepository.getProperty(getBeanClass(), propertyName);
            if (p.isKey())
                return true;
        }
        catch (Throwable t)
        {
        }
        return super.isKey(bean, propertyName);
    }

    @Override
    public ValidationResult insert(BEANCLASS object)
    {
        // The result stays empty on success; callers check it for entries instead of catching
        // exceptions.
        ValidationResult result = new ValidationResult();
        try
        {
            DOFWSql.insertObject(object);
        }
        catch (Throwable t)
        {
            result.add(t.getMessage(), object);
        }
        return result;
    }

    @Override
    public ValidationResult update(BEANCLASS object)
    {
        ValidationResult result = new ValidationResult();
        try
        {
            DOFWSql.updateObject(object);
        }
        catch (Throwable t)
        {
            result.add(t.getMessage(), object);
        }
        return result;
    }

    @Override
    public ValidationResult remove(BEANCLASS object)
    {
        ValidationResult result = new ValidationResult();
        try
        {
            DOFWSql.deleteObject(object);
        }
        catch (Throwable t)
        {
            result.add(t.getMessage(), object);
        }
        return result;
    }

}
