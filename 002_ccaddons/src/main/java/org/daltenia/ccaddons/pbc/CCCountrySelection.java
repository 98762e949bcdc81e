/*
 * Offers a list of countries to pick from, built by a pluggable logic object that supplies the
 * ids, their localized texts and their image names. A call to prepare stores the locale, an
 * optional list of ids, the text and image flags and a listener, then rebuilds the valid-values
 * binding. That binding is what the page displays, and getCountryText later looks up the chosen id
 * in it. When the page fires an action, onAction hands this component to the listener. Setters and
 * initializePageBean fill the display properties; initializePageBean does so from an init-data
 * string map.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.countryselection.DefaultCountrySelectionLogic;
import org.daltenia.ccaddons.pbc.util.countryselection.ICountrySelectionLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.PojoManager;

@CCGenClass (expressionBase="#{d.CCCountrySelection}")
public class CCCountrySelection 
    extends PageBeanComponent
    implements Serializable
{
    

    // Called from onAction; stays null when prepare gets no listener, and then actions are
    // ignored.
    private IListener m_listener;
    
    
    // Holds one entry per country id, with the id as value, the localized text and an optional
    // image name; prepare rebuilds it.
    ValidValuesBinding m_countryVVS = new ValidValuesBinding();
    
    String m_labelText;
    
    String m_countryId;
    
    String m_width = "150";
    
    boolean m_withText = true;
    
    boolean m_withImage = true;
    
    // Null means the session locale is read when prepare runs.
    Locale m_locale = null;
    
    // The list set by prepare, per instance; without one, the logic's full list is used.
    List<String> m_countries = null;
    
    String m_background;
    
    String m_tooltip;
    
    // Supplies the full list, texts and image names; a logic swapped in through setLogic only
    // shows up at the next prepare.
    ICountrySelectionLogic m_logic = new DefaultCountrySelectionLogic();
    
    int m_colSpan = 1;
    
    

    
    
    // In the layout editor preview the list is filled at once with every country of the default
    // logic, with text and images.
    public CCCountrySelection()
    {
        super();
        if ( HttpSessionAccess.checkIfInLayoutEditorPreview() )
            prepare(null, null, true, true, null);
    }

    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCCountrySelection}";
    }

    
    public void prepare ( Locale locale, List<String> countries, boolean withText, boolean withImage, IListener listener )
    {
        m_locale = locale;
        m_listener = listener;
        m_countries = countries;
        m_withText = withText;
        m_withImage = withImage;
        
        // Runs last because it reads the locale, list and image flag stored just above.
        prepareValidValues();
    }
    
    @Override
    public void initializePageBean( Map<String, String> initData)
    {
        super.initializePageBean(initData);
        // The superclass runs first, then PojoManager copies the init-data entries onto this
        // bean's properties.
        PojoManager.transferStringMapDataIntoPojo( initData, this, false);
    }
    
    
    public int getColSpan()
    {
        return m_colSpan;
    }

    public void setColSpan( int value )
    {
        m_colSpan = value;
    }
    
    public String getLabelText()
    {
        return m_labelText;
    }

    public void setLabelText( String value )
    {
        m_labelText = value;
    }

    public ValidValuesBinding getCountryVVS()
    {
        return m_countryVVS;
    }

    public String getCountryId()
    {
        return m_countryId;
    }

    public void setCountryId(String value)
    {
        m_countryId = value;
    }

    public String getTooltip()
    {
        return m_tooltip;
    }

    public void setTooltip(String value)
    {
        m_tooltip = value;
    }

    // An id not among the prepared entries yields no text, the same as no id at all.
    public String getCountryText()
    {
        if ( m_countryId == null )
            return null;
        // An id that was not prepared has no entry here, so it yields null rather than failing on
        // the lookup result.
        if ( m_countryVVS.getValidValueByValue(m_countryId) == null )
            return null;
        
        return m_countryVVS.getValidValueByValue(m_countryId).getText();
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String value)
    {
        this.m_width = value;
    }

    /**
     * If text is generated together with country selection.
     */
    public boolean getWithText()
    {
        return m_withText;
    }

    /**
     * If text is generated together with country selection.
     * 
     * @param withText if text is generated together with country selection
     */
    public void setWithText(boolean withText)
    {
        this.m_withText = withText;
    }

    /**
     * If image is generated together with country selection.
     */
    public boolean isWithImage()
    {
        return m_withImage;
    }

    /**
     * If image is generated together with country selection.
     * 
     * @param withImage if image is generated together with country selection
     */
    public void setWithImage(boolean withImage)
    {
        this.m_withImage = withImage;
    }

    public String getBackground()
    {
        return m_background;
    }

    public void setBackground(String value)
    {
        m_background = value;
    }
    
    // The listener receives this component itself, so it can read the current id through
    // getCountryId.
    public void onAction( ActionEvent event )
    {
        if ( m_listener != null )
            m_listener.reactOnChangeAction(this);
    }

    public ICountrySelectionLogic getLogic()
    {
        return m_logic;
    }

    public void setLogic(ICountrySelectionLogic logic)
    {
        m_logic = logic;
    }
    
    private void prepareValidValues()
    {
        Locale l = m_locale;
        // The locale is fixed per prepare: a later change of session locale does not relabel the
        // entries until prepare runs again.
        if ( l == null )
            l = HttpSessionAccess.getCurrentLocale();
        
        // The full list is stored back, so afterwards m_countries holds the logic's list until the
        // next prepare replaces it.
        if ( m_countries == null )
            m_countries = m_logic.getAllCountries();
        
        // Clearing first makes repeated prepare calls replace the entries instead of adding
        // duplicates.
        m_countryVVS.clear();
        for ( String countryId : m_countries )
        {
            String imageName = null;
            // When images are off, null is passed as the image name.
            if ( m_withImage )
                imageName = m_logic.getCountryImage(countryId);
            
            m_countryVVS.addValidValue(countryId, m_logic.getCountryText(countryId, l), null, imageName);
            m_countryVVS.sortByName();
        }
        
    }
    
    // Implemented by the page code that passes itself to prepare to hear about country actions.
    public static interface IListener
    {
        public void reactOnChangeAction( CCCountrySelection source );
        
    }
    
    
}
