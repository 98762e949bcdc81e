package org.daltenia.ccaddons.pojo.adapters;

import java.util.Iterator;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pojo.ENUMEditMode;
import org.daltenia.ccaddons.pojo.controller.IBeanController;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.IBaseComponent;
import org.daltenia.jsfserver.elements.adapter.ComponentAdapterByAnnotationForBeanProperty;
import org.daltenia.jsfserver.elements.adapter.ComponentAttribute;
import org.daltenia.jsfserver.elements.adapter.IBeanAccess;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Binds one bean property to one component and derives enabled state, painting, tooltip and
 * formatting from the controller.
 */
public class BeanPropertyAdapter<BEANCLASS> extends ComponentAdapterByAnnotationForBeanProperty<BEANCLASS>
{
    // error
    boolean m_hasError = false;

    String m_errorText = null;

    // tag name
    String m_tagName = null;

    // edit mode (overriding standard)
    ENUMEditMode m_editMode = ENUMEditMode.EDIT;

    // controller
    IBeanController<BEANCLASS> m_controller;

    // dirty support
    long m_dirtyTimestamp = 0;

    /** CONSTRUCTOR */
    public BeanPropertyAdapter(BEANCLASS bean, IBeanController<BEANCLASS> controller, String property)
    {
        // The controller is stored without a null check, yet every attribute getter dereferences
        // it.
        super(bean, property);

        m_controller = controller;
    }

    public BeanPropertyAdapter(IBeanAccess<BEANCLASS> beanAccess, IBeanController<BEANCLASS> controller, String property)
    {
        super(beanAccess, property);

        m_controller = controller;
    }

    /** Depending on component type we initialize the adapter to access the proper
     * component attributes:
     * - for input components we access "text" or "value"
     * - for checkboxes "selected"
     */
    public void initComponent(IBaseComponent component)
    {
        super.initComponent(component);

        // The tag name is kept because width and height resolution also switch on it, so this must
        // run before those are read.
        m_tagName = component.getTagNameWithPrefix();

        switch (m_tagName)
        {
        case "t:field":
        case "t:longtextfield":
        case "t:password":
        case "t:combofield":
        case "t:textarea":
        case "t:textpane":
        case "t:label":
            // all input fields and label so far always communicate with "text"
            initComponentAttribute("text");
            break;
        case "t:calendarfield":
        case "t:formattedfield":
        case "t:colorfield":
        case "t:combobox":
        case "t:radiobuttongroup":
        case "t:radiobutton":
            // all those fields always communicate with "value"
            initComponentAttribute("value");
            break;
        case "t:checkbox":
            // checkbox always communicates with "selected"
            initComponentAttribute("selected");
            break;
        // Any tag not listed fails at init time rather than silently binding the wrong attribute.
        default:
            // all others not prepared
            throw new Error("Adapter not prepared to be used for component: " + m_tagName);
        }
    }

    public ENUMEditMode getEditMode()
    {
        return m_editMode;
    }

    public void setEditMode(ENUMEditMode editMode)
    {
        m_editMode = editMode;
    }

    public long getDirtyTimestamp()
    {
        return m_dirtyTimestamp;
    }

    /** Marks the adapter as dirty when the value actually changes, then writes it to the bean property
     * 
     */
    public void setPropertyValue(Object value)
    {
        // The comparison reads the current value before the write, so an unchanged value leaves
        // the dirty timestamp as it was.
        if (!ValueManager.checkIfObjectsAreEqual(getPropertyValue(), value))
            markDirty();
        super.setPropertyValue(value);
    }

    @ComponentAttribute(attribute = "enabled")
    public boolean getComponentEnabled()
    {
        // DISPLAY wins over everything, and in EDIT key properties stay locked while NEW still
        // lets keys be entered.
        if (m_editMode == ENUMEditMode.DISPLAY)
            return false;
        if (m_editMode == ENUMEditMode.EDIT && m_controller.isKey(getBean(), getProperty()))
            return false;
        return m_controller.isEnabled(getBean(), getProperty());
    }

    @ComponentAttribute
    public String getAlign()
    {
        return m_controller.getAlign(getBean(), getProperty());
    }

    /**
     * The error state takes precedence over mandatory painting, so a mandatory field with an error
     * shows only the error.
     */
    @ComponentAttribute
    public String getBgpaint()
    {
        // first of all: do we have an error
        if (m_hasError)
            return "error()";

        // is it mandatory?
        if (m_controller.isMandatory(getBean(), getProperty()))
            return "mandatory()";

        return null;
    }

    @ComponentAttribute(attribute = "tooltip")
    public String getComponentTooltip()
    {
        // While an error is set, the error text replaces the controller description as tooltip.
        if (m_hasError)
            return m_errorText;
        else
        {
            return m_controller.getDescription(getBean(), getProperty());
        }
    }

    @ComponentAttribute
    public String getFormat()
    {
        return m_controller.getFormat(getBean(), getProperty());
    }

    @ComponentAttribute
    public String getFormatmask()
    {
        return m_controller.getFormatmask(getBean(), getProperty());
    }

    @ComponentAttribute
    public String getTimezone()
    {
        return m_controller.getTimeZone(getBean(), getProperty());
    }

    @ComponentAttribute(attribute = "validvaluesbinding")
    public ValidValuesBinding getComponentValidvaluesbinding()
    {
        return m_controller.getValidValues(getBean(), getProperty());
    }

    @ComponentAttribute(attribute = "labeltext")
    public String getComponentLabeltext()
    {
        return m_controller.getLabelText(getBean(), getProperty());
    }

    @ComponentAttribute(attribute = "width")
    public String getComponentWidth()
    {
        return resolveWidth();
    }

    @ComponentAttribute(attribute = "height")
    public String getComponentHeight()
    {
        return resolveHeight();
    }

    @ComponentAttribute
    public boolean getFlush()
    {
        return m_controller.getFlush(getBean(), getProperty());
    }

    @ComponentAttribute
    public int getFlushtimer()
    {
        return m_controller.getFlushtimer(getBean(), getProperty());
    }

    @ComponentAttribute
    public String getEncryption()
    {
        return m_controller.getEncryption(getBean(), getProperty());
    }

    /** To be called from outside to illustrate a validation error
     * 
     * @param errorText
     */
    public void notifyError(String errorText)
    {
        // The error stays until resetError is called, and setting a new value does not clear it.
        m_hasError = true;
        m_errorText = errorText;
    }

    /** To be called from outside to reset a previously set error
     * 
     */
    public void resetError()
    {
        m_hasError = false;
        m_errorText = null;
    }

    /** Event for all actions available 
     * 
     * @param event
     */
    @SuppressWarnings("unused")
    public void onAction(ActionEvent event)
    {
        processAction(event);
    }

    /** The protected method to be overriden in case referencing
     * beans want to implement own action support
     * 
     * @param event
     * @return true in case the event was processed, otherwise its expected that the default processing is done 
     */
    protected boolean processAction(ActionEvent event)
    {
        // Only value-help events are handled here, and any other event returns false so the caller
        // does its default handling.
        if (event instanceof BaseActionEventValueHelp)
            return processValidValuesAction();
        return false;
    }

    /** SIMPLE METHOD TO BE USED FROM EVENT IN THE SUBCLASSES */
    protected boolean processValidValuesAction()
    {
        // is there a valid values binding for the property?
        ValidValuesBinding vvb = m_controller.getValidValues(getBean(), getProperty());
        // yes?
        if (vvb != null)
        {
            // create the selection
            IdTextSelection idts = IdTextSelection.createInstance();
            // Each valid value becomes one selectable line with its value as id and its text as
            // display.
            Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues();
            while (iter.hasNext())
            {
                ValidValuesBinding.ValidValue vv = (ValidValuesBinding.ValidValue) iter.next();
                idts.addLine(vv.getValue(), vv.getText());
            }
            // The filter field only appears for lists longer than ten entries, so eleven entries
            // show it and ten do not.
            if (vvb.size() > 10)
                idts.setRenderFilterText(true);
            idts.setCallBack(new ISetId() {
                public void setId(String id)
                {
                    // call back to copy over the value, again, no error handling here for the moment
                    Class<?> propertyType = getPropertyType();
                    // The selected id string is converted to the property type before it is
                    // written, and the write then goes through setPropertyValue so the dirty
                    // timestamp is updated.
                    Object idValue = ValueManager.convertStringIntoObject(id, propertyType);
                    setPropertyValue(idValue);
                }
            });
            // we have processed the action
            return true;
        }
        // False is returned when there is no binding, which lets the caller fall back to default
        // handling.
        return false;
    }

    protected boolean checkIfValueInValidValuesBinding(Object value)
    {
        // A null value and a missing binding both count as valid.
        if (value == null)
            return true;
        ValidValuesBinding vvb = m_controller.getValidValues(getBean(), getProperty());
        if (vvb == null)
            return true;
        // Values are compared by their toString form against the binding values.
        String valueString = value.toString();
        Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues();
        while (iter.hasNext())
        {
            ValidValuesBinding.ValidValue vv = (ValidValuesBinding.ValidValue) iter.next();
            if (valueString.equals(vv.getValue()))
                return true;
        }
        return false;
    }

    protected String resolveWidth()
    {
        switch (m_tagName)
        {
        case "t:checkbox":
        case "t:radiobutton":
            return null;
        default:
            // Every other component is sized to 100% with a minimum of 100.
            return "100%;100";
        }
    }

    protected String resolveHeight()
    {
        switch (m_tagName)
        {
        case "t:textarea":
            return "150";
        default:
            return null;
        }
    }

    protected void markDirty()
    {
        // The dirty state is a millisecond timestamp, and zero means the value was never changed.
        m_dirtyTimestamp = System.currentTimeMillis();
    }
}
