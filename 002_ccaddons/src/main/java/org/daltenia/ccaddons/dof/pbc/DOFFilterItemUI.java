package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;

import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.util.DOFFilterUtil;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Editor of the values of one filter item. The layout depends on the property: the class's
 * layout name with the suffix DOFFilterUtil.findPageExtensionForFiterItem gives (e.g.
 * "DOFFilterItemEqualsUI_calendarfield.xml").
 */
public abstract class DOFFilterItemUI extends PageBeanComponent implements Serializable
{
    /**
     * Has no methods; the listener is only kept.
     */
    public interface IListener
    {
    }

    IDOFObjectFilterItem m_item;
    IListener m_listener;
    boolean m_focusRequested;

    protected DOFFilterItemUI(IDOFObjectFilterItem item, IListener listener)
    {
        m_item = item;
        m_listener = listener;
    }

    @Override
    protected String getLayoutPath()
    {
        String result = super.getLayoutPath();
        // Replaces the ".xml" ending by the extension, which brings its own ".xml".
        // "…/DOFFilterItemEqualsUI.xml" with "_calendarfield.xml" becomes
        // "…/DOFFilterItemEqualsUI_calendarfield.xml". The path must end with ".xml".
        return result.substring(0, result.length() - ".xml".length()) + DOFFilterUtil.findPageExtensionForFiterItem(getPropertyType());
    }

    public DOFPropertyType getPropertyType()
    {
        return m_item.getPropertyType();
    }

    /** Asks the page to put the focus into the item's first field when it is rendered next. */
    public void requestFocus()
    {
        // The flag stays set once requested; this class never clears it.
        m_focusRequested = true;
    }

    public boolean getFocusRequested()
    {
        return m_focusRequested;
    }

    public String getFormat()
    {
        // Format, mask and time zone are each looked up from the property's format on every call.
        return DOFValueUtil.getFormatForProperty(getPropertyType()).format;
    }

    public String getFormatmask()
    {
        return DOFValueUtil.getFormatForProperty(getPropertyType()).formatMask;
    }

    public String getTimezone()
    {
        return DOFValueUtil.getFormatForProperty(getPropertyType()).timeZone;
    }

    /** A value entered as text is converted into the property's data class. */
    protected Object convertInput(Object value)
    {
        // Only strings are converted. Other values, null included, are returned as they are.
        if (value instanceof String)
            return DOFValueUtil.toObject(getPropertyType(), (String) value);
        return value;
    }
}
