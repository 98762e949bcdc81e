/*
 * Answers a bean controller's per-property questions from name sets that callers fill through the
 * add methods, and from cached format data proposed for the controller's bean class. Validation
 * runs the parent check first, then adds findings for empty mandatory properties and for values
 * missing from the valid-values list, all into one result. Labels and descriptions come from the
 * text resolver captured in the constructor. The constructor also copies every property that isKey
 * reports into the mandatory set. This runs before any addKeyProperty call, so only keys reported
 * by an isKey override become mandatory automatically.
 */
package org.daltenia.ccaddons.pojo.controller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData;
import org.daltenia.ccaddons.pbc.datagridview2.Util;
import org.daltenia.ccee.logic.validation.ValidationResult;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.log.CLog;

public abstract class BeanControllerBase<BEANCLASS> extends DefaultController<BEANCLASS>
{
    /**
     * Class whose properties are introspected and for which format data are proposed. When it is
     * null, the key-to-mandatory step in the constructor is skipped.
     */
    Class<BEANCLASS> m_beanClass;

    // relevant information each controller must have: text resolver
    IBeanTextResolver m_textResolver;

    // lists of properties groups
    Set<String> m_keyProperties = new HashSet<String>();

    /**
     * Read by isMandatory and validateMandatories. It holds names added explicitly plus the keys
     * collected during construction.
     */
    Set<String> m_mandatoryProperties = new HashSet<String>();

    /**
     * Properties whose current value validate checks against getValidValues. The set stays empty
     * unless addValidValuesProperty is called.
     */
    Set<String> m_validValuesProperties = new HashSet<String>();

    // buffer for looking of data formats
    Map<String, PropertyFormatData> m_bufferedPropertyFormatData = new HashMap<String, PropertyFormatData>();

    /**
     * Both steps run inside the constructor, so any subclass override of findTextResolver or isKey
     * executes before the subclass's own fields are assigned.
     */
    public BeanControllerBase(Class<BEANCLASS> beanClass)
    {
        m_beanClass = beanClass;
        // calculate resolver
        m_textResolver = findTextResolver();
        // automatically init the key properties as mandatory
        initKeyPropertiesAsMandatory();
    }

    public void addKeyProperty(String propertyName)
    {
        m_keyProperties.add(propertyName);
    }

    public void addMandatoryProperty(String propertyName)
    {
        m_mandatoryProperties.add(propertyName);
    }

    public void addValidValuesProperty(String propertyName)
    {
        m_validValuesProperties.add(propertyName);
    }

    // interface methods
    @Override
    public boolean isMandatory(BEANCLASS bean, String propertyName)
    {
        // Only the name is checked and the bean argument is ignored, so every instance gets the
        // same answer.
        return m_mandatoryProperties.contains(propertyName);
    }

    @Override
    public boolean isKey(BEANCLASS bean, String propertyName)
    {
        return m_keyProperties.contains(propertyName);
    }

    @Override
    public String getAlign(BEANCLASS bean, String property)
    {
        // Align, format, format mask and time zone all read the same cached PropertyFormatData,
        // replacing DefaultController's fixed null answers.
        return readPropertyFormatData(bean, property).getAlign();
    }

    public String getFormat(BEANCLASS object, String propertyName)
    {
        return readPropertyFormatData(object, propertyName).getFormat();
    }

    public String getFormatmask(BEANCLASS object, String propertyName)
    {
        return readPropertyFormatData(object, propertyName).getFormatmask();
    }

    public String getTimeZone(BEANCLASS object, String propertyName)
    {
        return readPropertyFormatData(object, propertyName).getTimezone();
    }

    /**
     * Findings accumulate in one result: the parent's checks first, then empty mandatory values,
     * then values outside the valid list.
     */
    public ValidationResult validate(BEANCLASS object)
    {
        ValidationResult result = super.validate(object);
        validateMandatories(object, result);
        validateValidValues(object, result);
        return result;
    }

    @Override
    public String getLabelText(BEANCLASS bean, String propertyName)
    {
        // The bean's runtime class is passed, so an instance of a subclass is resolved under its
        // own class.
        return m_textResolver.resolveText(bean.getClass(), propertyName);
    }

    @Override
    public String getDescription(BEANCLASS bean, String propertyName)
    {
        return m_textResolver.resolveDescription(bean.getClass(), propertyName);
    }

    public Class<BEANCLASS> getBeanClass()
    {
        return m_beanClass;
    }

    // methods for subclass overrides
    protected IBeanTextResolver findTextResolver()
    {
        // The default is whatever BeanTextResolverFactory holds when the controller is built. A
        // later initResolver call does not reach a controller that already exists.
        return BeanTextResolverFactory.instance();
    }

    /** Method for the integration of the generic valid values and the defaults as defined in "validValues" set */
    protected void validateValidValues(BEANCLASS object, ValidationResult result)
    {
        // Any failure while reading or checking a property is swallowed, so that property simply
        // yields no finding.
        for (String property : m_validValuesProperties)
            try
            {
                BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(object.getClass(), property);
                Object o = pii.getGetter().invoke(object);
                // Only Comparable values are checked, and each is looked up by value in the
                // binding from getValidValues.
                if (o != null && o instanceof Comparable)
                {
                    Comparable s = (Comparable) o;
                    ValidValuesBinding vvb = getValidValues(object, property);
                    ValidValuesBinding.ValidValue vv = vvb.getValidValueByValue(s);
                    if (vv == null)
                    {
                        result.add("Value is not contained in list of valid values: " + o, object, new String[]
                        {
                            property
                        });
                    }
                }
            }
            catch (Throwable e)
            {
            }
    }

    /** Method for the integration of the defaults as defined in "mandatory" set */
    protected void validateMandatories(BEANCLASS object, ValidationResult result)
    {
        for (String property : m_mandatoryProperties)
            try
            {
                BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(object.getClass(), property);
                Object o = pii.getGetter().invoke(object);
                // Null or an empty string form counts as missing. For example, "" is reported,
                // while 0 becomes "0" with length 1 and passes.
                if (o == null || (o + "").length() == 0)
                    result.add("Mandatory property value not defined: " + property, object, new String[]
                    {
                        property
                    });
            }
            catch (Throwable e)
            {
            }
    }

    /**
     * The cache is keyed by property name alone and filled from m_beanClass, not from the bean
     * argument. The first proposal for a name is therefore reused for every bean.
     */
    private PropertyFormatData readPropertyFormatData(Object bean, String propertyName)
    {
        PropertyFormatData pfd = m_bufferedPropertyFormatData.get(propertyName);
        if (pfd == null)
        {
            pfd = Util.instance().proposePropertyFormatData(m_beanClass, propertyName);
            m_bufferedPropertyFormatData.put(propertyName, pfd);
        }
        return pfd;
    }

    /** Returns the class of a property */
    private Class readPropertyClass(Object bean, String propertyName)
    {
        try
        {
            BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(m_beanClass, propertyName);
            return pii.getGetter().getReturnType();
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_INF, "Problem analyzing property: " + bean + ", " + propertyName, t);
            return null;
        }
    }

    /**
     * Failures are logged at info level only, so construction still completes, possibly with fewer
     * mandatory properties.
     */
    private void initKeyPropertiesAsMandatory()
    {
        try
        {
            if (m_beanClass != null)
            {
                List<BeanIntrospector.PropertyIntrospectionInfo> piis = BeanIntrospector.readPropertiesAsList(m_beanClass);
                for (BeanIntrospector.PropertyIntrospectionInfo pii : piis)
                {
                    // The class object stands in for a bean here. Overrides of isKey that read the
                    // bean argument receive it cast this way.
                    if (isKey((BEANCLASS) m_beanClass, pii.getPropertyName()))
                        m_mandatoryProperties.add(pii.getPropertyName());
                }
            }
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_INF, "Problem initKeyPropertiesAsMandatory", t);
        }
    }
}
