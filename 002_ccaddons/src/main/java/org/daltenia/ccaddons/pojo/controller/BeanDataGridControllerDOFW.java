/*
 * Loads every bean of one class through DOFWSql and creates new beans and per-bean DOFW
 * controllers. By default it passes a null query and sorts by the repository's key property names.
 * A load failure is logged, shown on the status bar with its stack trace, and answered with an
 * empty list. Subclasses change what is loaded and its order by overriding findQuery and findSort.
 */
package org.daltenia.ccaddons.pojo.controller;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccee.db.dofw.DOFWProperty;
import org.daltenia.ccee.db.dofw.DOFWRepository;
import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

public class BeanDataGridControllerDOFW<BEANCLASS> implements IBeanDataGridController<BEANCLASS>
{

    Class<BEANCLASS> m_beanClass;

    public BeanDataGridControllerDOFW(Class<BEANCLASS> beanClass)
    {
        m_beanClass = beanClass;
    }

    public List<BEANCLASS> readBeans()
    {
        try
        {
            Object[] query = findQuery();
            Object[] sort = findSort();
            return DOFWSql.query(m_beanClass, query, sort);
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_INF, "Problem loading persistent objects: " + m_beanClass.getSimpleName(), t);
            String sts = ValueManager.getStackstraceString(t);
            Statusbar.outputError("Problem loading persistent objects: " + m_beanClass.getSimpleName(), sts);
            return new ArrayList<BEANCLASS>();
        }
    }

    public IBeanController<BEANCLASS> createBeanController(BEANCLASS object)
    {
        // Each call returns a new controller built from the grid's class; the object argument is
        // not used.
        return new BeanControllerDOFW<>(m_beanClass);
    }

    public BEANCLASS createObject()
    {
        try
        {
            // Class.newInstance needs an accessible no-argument constructor. Any failure becomes
            // an Error whose message names the class but carries no cause.
            return m_beanClass.newInstance();
        }
        catch (Throwable t)
        {
            throw new Error("Problem creating instance of class: " + m_beanClass);
        }
    }

    protected Object[] findQuery()
    {
        return null;
    }

    /**
     * The order follows getKeyProperties. For example, keys id and version give {"id", "version"}.
     * If the lookup fails, the sort is null.
     */
    protected Object[] findSort()
    {
        try
        {
            List<DOFWProperty> kps = DOFWRepository.getKeyProperties(m_beanClass);
            Object[] result = new Object[kps.size()];
            int counter = 0;
            for (DOFWProperty kp : kps)
            {
                result[counter] = kp.getName();
                counter++;
            }
            return result;
        }
        catch (Throwable t)
        {
            return null;
        }
    }

}
