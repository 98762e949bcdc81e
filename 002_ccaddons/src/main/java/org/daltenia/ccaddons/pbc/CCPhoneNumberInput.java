package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.phonenumber.DefaultPhoneNumberLogic;
import org.daltenia.ccaddons.pbc.util.phonenumber.IPhoneNumberLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.OKPopup;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Component which allows to enter a phone number consisting of country and subsequent phone number (Vorwahl plus Rufnummer).
 */
@CCGenClass (expressionBase="#{d.CCPhoneNumberInput}")
public class CCPhoneNumberInput 
    extends PageBeanComponent
    implements Serializable
{
    private IListener m_listener;
   
    CCCountrySelection m_countrySelection = new CCCountrySelection();
    
    // Width uses the page width syntax, e.g. "100+" for 100 pixels plus the remaining space.
    String m_width = "200";
    
    String m_number = null;
    
    // Both getParser/setParser and getLogic/setLogic read and write this one field, so replacing
    // either replaces both.
    IPhoneNumberLogic m_logic = new DefaultPhoneNumberLogic();
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCPhoneNumberInput}";
    }
    
    /**
     * default constructor
     */
    public CCPhoneNumberInput()
    {
        // Inside the layout editor preview there is no caller to run prepare, so the component
        // wires itself with sample data and a listener that only pops up the built number.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview())
        {
            prepare(null, null, new IListener()
            {
                @Override
                public void reactOnChange(CCPhoneNumberInput component
                                          )
                {
                    OKPopup.createInstance("", component.buildNumberIncludingCountryCode());
                }
            });
            setCountry("de");
            setNumber("01234 / 567890");
        }
    }

    /**
     * Function to prepare the component at runtime.
     */
    public void prepare (Locale locale,
                         List<String> availableCountries,
                         IListener listener
                         )
    {
        m_listener = listener;
        // The country selection is prepared with false and true as its two flags, and its change
        // callback refreshes the tooltip before forwarding the change as a change of this whole
        // component.
        m_countrySelection.prepare(locale, availableCountries, false, true,  new CCCountrySelection.IListener()
        {            
            @Override
            public void reactOnChangeAction(CCCountrySelection component)
            {
               updateTooltip();
               // A null listener is allowed; prepare may be called with null, as the preview path
               // does for locale and country list.
               if (m_listener != null)
                   m_listener.reactOnChange(CCPhoneNumberInput.this); 
            }
        });
    }

    
    /**
     * Gets the (binded) country selection component.
     */
    public CCCountrySelection getCountrySelection()
    {
        return m_countrySelection;
    }

    /**
     * width in px, % or i pixel + some % (100+ for 100 pixel plus remaining places)
     */
    public String getWidth()
    {
        return m_width;
    }
    
    /**
     * width in px, % or i pixel + some % (100+ for 100 pixel plus remaining places)
     */
    public void setWidth(String string)
    {
        m_width = string;
    }

    /**
     * Number that will be entered (without country code!)
     */
    public String getNumber()
    {
        return m_number;
    }
    
    /**
     * Number that will be entered (without country code!)
     */
    public void setNumber(String number)
    {
        m_number = number;
    }
    
    /**
     * Parser that will be used to build phone number option by country and full number
     */
    public IPhoneNumberLogic getParser()
    {
        return m_logic;
    }
    
    /**
     * Parser that will be used to build phone number option by country and full number
     */
    public void setParser(IPhoneNumberLogic value)
    {
        m_logic = value;
    }
    
    /**
     * Country id for country ("de", "fr", ...)
     */
    public String getCountry()
    {
        return m_countrySelection.getCountryId();
    }
    
    /**
     * Country id for country ("de", "fr", ...)
     */
    public void setCountry(String countryId)
    {
        m_countrySelection.setCountryId(countryId);
    }

    /**
     * Logic to deliver and use IPhoneNumberLogic used in component for getting country code
     * and such
     */
    public IPhoneNumberLogic getLogic()
    {
        return m_logic;
    }
    
    /**
     * Logic to deliver and use IPhoneNumberLogic used in component for getting country code
     * and such
     */
    public void setLogic(IPhoneNumberLogic logic)
    {
        m_logic = logic;
    }

    /**
     * read-only property which delivers the phone country code
     */
    public String getCountryCode()
    {
        // Without a selected country there is no code to look up, so null is returned and the
        // logic is not called.
        if (getCountry() == null)
            return null;
        return m_logic.getPhoneCodeByCountry(getCountry());
    }
    
    /**
     * Builds the full phone number (incl. country code)
     */
    public String buildNumberIncludingCountryCode()
    {
        // The code stays null when no country is chosen; the PhoneNumber is still built and the
        // logic decides how a missing code is rendered.
        String countryPhoneCode = null;
        if (getCountry() != null)
        {
            countryPhoneCode = m_logic.getPhoneCodeByCountry(getCountry());
        }
        String number = getNumber();
        IPhoneNumberLogic.PhoneNumber phoneNumber = new IPhoneNumberLogic.PhoneNumber(countryPhoneCode, number);
        return m_logic.buildPhoneNumber(phoneNumber);
    }
    
    /**
     * Action when the phone number was touched
     */
    public void onNumberAction(ActionEvent event)
    {
        // Fires on any action on the number field; the listener receives the component and reads
        // the current values itself.
        if (m_listener != null)
            m_listener.reactOnChange(this); 
    }
    
    // The tooltip shows the country text followed by its phone code; with no country text the
    // tooltip becomes null.
    private void updateTooltip()
    {
        // Any failure while resolving text or code only clears the tooltip, so a bad lookup never
        // breaks the country change callback.
        try
        {
            String text = m_countrySelection.getCountryText();
            if (text != null)
                text = text + " " + m_logic.getPhoneCodeByCountry(getCountry());
            m_countrySelection.setTooltip(text);
        } catch (Throwable t)
        {
            m_countrySelection.setTooltip(null);
        }
    }

    /**
     * Listener for changes in phone number
     */
    public interface IListener
    {
        /**
         * function which will be called for changes in CCPhoneNumberInput 
         */
        public void reactOnChange(CCPhoneNumberInput component
                                  );
    }
}
