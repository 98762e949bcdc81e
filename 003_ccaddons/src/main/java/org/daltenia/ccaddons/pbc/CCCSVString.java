/*
 * Edits a CSV string through a text field whose value lives in an IValueProviderString, and lets
 * the user rework the same value as a list in a popup. The constructor installs an in-memory
 * provider; callers who want their own storage call prepare afterwards. getCsvString and
 * setCsvString pass straight through to the provider. onValueHelpAction decodes the current string
 * into a CCStringList, and when that list reports an update the popup closes and the list is
 * encoded back into the provider.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.value.IValueProviderString;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * text field for specification of CSV String
 */
@CCGenClass (expressionBase="#{d.CCCSVString}")
    
public class CCCSVString 
       extends PageBeanComponent
       implements Serializable
{
    
    /* 
     * Listener for the component - to react on changes
     */
    private IListener m_listener;
    
    // Holds the CSV value itself; the component keeps no copy, so every read and write goes to
    // whichever provider prepare installed last.
    IValueProviderString m_valueProvider;
    
    boolean m_enabled = true;
    
    String m_width = "100";

    // The default instance has no listener and an in-memory provider with a sample value, so the
    // page can render before prepare is called.
    public CCCSVString() {
        prepare(null, new IValueProviderString() {
            String i_value = "Hallo;Welt!";
            @Override
            public void setValue(String value) {
                i_value = value;
            }
            @Override
            public String getValue() {
                return i_value;
            }
        });
    }
    
    
    public String getRootExpressionUsedInPage() {
        return "#{d.CCCSVString}";
    }

    public String getWidth() {
        return m_width;
    }

    public void setWidth(String value) {
        m_width = value;
    }

    public String getCsvString() {
        return m_valueProvider.getValue();
    }

    public void setCsvString(String value) {
        m_valueProvider.setValue(value);
    }

    public boolean getEnabled() {
        return m_enabled;
    }
    
    public void setEnabled(boolean value) {
        m_enabled = value;
    }

    /**********************************************************************************
     * Public methods to prepare component for use                                    * 
     **********************************************************************************/
    
    /**
     * prepares instance with listener and the provider of the CSV value
     */
    public void prepare(IListener listener, IValueProviderString valueProvider) {
        // Replaces the provider set by the constructor outright; a value held by the previous
        // provider is not carried over.
        m_listener = listener;
        m_valueProvider = valueProvider;
    }
    
    /**
     * prepare of component with all configuration - mainly to be used by the outside
     */
    @Override
    public void initializePageBean(Map<String,String> initData) {
        super.initializePageBean(initData);
        // Only keys present in initData change state, so the defaults (width "100", enabled true)
        // survive a partial configuration; enabled is decoded with true as the default argument.
        if (initData.containsKey("width")) { m_width=initData.get("width"); }
        if (initData.containsKey("enabled")) { m_enabled=ValueManager.decodeBoolean(initData.get("enabled"),true); }
    }
    
    /**
     * called from UI elements - to react on value help event
     */
    public void onValueHelpAction(ActionEvent event) {
        // Other event types are ignored.
        if (event instanceof BaseActionEventValueHelp) {
            String csv = getCsvString();
            String[] strings = null;
            // A null CSV string leaves strings null, and that null is handed to
            // CCStringList.prepare as the initial list.
            if (csv != null) {
                strings = ValueManager.decodeCSV(csv);
            }
            CCStringList sl = new CCStringList(true);
            sl.prepare(strings, new CCStringList.IListener()
            {
                @Override
                public void reactOnUpdate()
                {
                    // The popup is closed first, then the edited list is encoded and written
                    // through the provider, replacing the whole field value; the listener from
                    // prepare is not involved.
                    closePopup(sl);
                    List<String> l = sl.getStringList();
                    String csv = ValueManager.encodeCSV(l);
                    m_valueProvider.setValue(csv);
                }
            });
            sl.setPaneBorder("#808080");
            sl.setPanePadding("10");
            // Opens a 350 by 300 popup with an empty title; when the user closes it, only the
            // popup goes away and the CSV value stays unchanged.
            ModelessPopup p = openModelessPopup(sl, "", 350, 300, new ModelessPopup.IModelessPopupListener()
            {
                public void reactOnPopupClosedByUser()
                {
                    closePopup(sl);
                }
            });
            // The popup is shown without decoration and can be dismissed by clicking outside it.
            p.setUndecorated(true);
            p.setCloseonclickoutside(true);
        }
    }
    
    
    /**********************************************************************************
     * Declaration of listener (callback) mechanism                                   * 
     **********************************************************************************/
    
    
    public static interface IListener
    {
    }
    
   
}
