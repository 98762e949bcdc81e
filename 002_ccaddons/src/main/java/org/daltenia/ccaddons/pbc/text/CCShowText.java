/*
 * Shows a text with an optional line filter. The raw text and the filter are held in attribute
 * references, and the text that is displayed is a cached value in m_filteredText. The cache is
 * rebuilt by onBeforeRendering when it is missing or when the raw text has changed since the last
 * render, which is tracked in m_lastTextValue, and by the filter action. openPopupInstance sets
 * the text, clears the cache and renders once before it opens the popup.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * PBC component for showing text filtered on text basis.
 * This component can be used in popups with openPopupInstance-call.
 * 
 * <h2>Basic properties:</h2>
 * 
 * <ul>
 * <li><strong>Text:</strong> Text to be shown (filtered).</li> 
 * <li><strong>Filter:</strong> Text for filtering. Only lines that match this text will be shown.</li> 
 * <li><strong>Width:</strong> Width of element (default 100%).</li> 
 * <li><strong>Height:</strong> Height of element (default 100%).</li> 
 * </ul>
 * 
 * <h2>Style variants</h2>
 * 
 * <ul>
 * <li><strong>Text pane:</strong> Style used around the text itself.</li> 
 * <li><strong>Scroll pane:</strong> Style used around scroll area for text.</li> 
 * <li><strong>Outer pane:</strong> Style used around the whole component.</li> 
 * </ul>
 * 
 */
@CCGenClass (expressionBase="#{d.CCShowText}")
public class CCShowText 

             extends PageBeanComponentAsControlWithAction 

             implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
             
{

    private IListener m_listener;
    
    // null means the display text must be recomputed; getText returns this value, not the raw
    // text.
    String m_filteredText = null;
    
    @attributeReference 
    AttributeReferenceString m_heightRef  = new AttributeReferenceString ("100%"); 

    @attributeReference 
    AttributeReferenceString m_widthRef  = new AttributeReferenceString ("100%"); 

    @attributeReference
    AttributeReferenceString m_textRef  = new AttributeReferenceString ("");
    
    @attributeReference
    AttributeReferenceString m_stylevarianttextpaneRef  = new AttributeReferenceString ("cc_code");
    
    @attributeReference
    AttributeReferenceString m_stylevariantscrollpaneRef  = new AttributeReferenceString ("ccaddons_showtext");
    
    @attributeReference
    AttributeReferenceString m_stylevariantpaneRef  = new AttributeReferenceString ("ccaddons_showtext");
    
    @attributeReference
    AttributeReferenceString m_filterRef  = new AttributeReferenceString ("");
    
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCShowText}";
    }
    
    
    
    // The cast holds because a false modal flag always yields the modeless branch.
    public static ModelessPopup openPopupInstance (IPageBean opener, String title, String text)
    {
        return (ModelessPopup) openPopupInstance (opener, title, text, false);
    }

    public static BasePopup openPopupInstance (final IPageBean opener, String title, String text, boolean modal)
    {
        final CCShowText ui = new CCShowText ();
        ui.prepare (new IListener ()
                {
            
                    public void reactOnClose()
                    {
                        opener.closePopup(ui);
                    }
                    
                }
             );
        ui.setText(text);
        // Clearing the cache and then calling onBeforeRendering makes sure the filtered text
        // exists before the popup is first shown.
        ui.resetFilteredText();
        ui.onBeforeRendering();
        if ( title == null )
            title = "";
        if ( modal == false )
        {
            ModelessPopup p = opener.openModelessPopup(ui, title, 1000, 600, new ModelessPopup.IModelessPopupListener ()
            {
                public void reactOnPopupClosedByUser()
                {
                    opener.closePopup(ui);
                }
            }
            );
            p.setLeftTopReferenceCentered();
            return p;
        }
        else
        {
            ModalPopup p = opener.openModalPopup(ui, title, 1000, 600, new ModalPopup.IModalPopupListener ()
            {
                public void reactOnPopupClosedByUser()
                {
                    opener.closePopup(ui);
                }
            }
            );
            p.setLeftTopReferenceCentered();
            return p;
        }
    }

    public void prepare (IListener listener)
    {
        m_listener = listener;
    }
    
    
    @Override
    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams)
    {
        super.initializePageBean(fixParams, dynParams);
        
    }
    
    // A change of the filter alone does not trigger a recompute here; only onFitlerAction applies
    // a new filter. For example, with the text unchanged and the filter edited, the old filtered
    // text remains until that action runs.
    @Override
    public void onBeforeRendering()
    {
        if ( m_filteredText == null 
          || ValueManager.checkIfStringsAreEqual(m_lastTextValue, (String) m_textRef.getValue()) == false )
            applyFilter();
        m_lastTextValue = (String) m_textRef.getValue();
    }
    
    public String getStyleVariantTextPane ()
    {
        return (String) m_stylevarianttextpaneRef.getValue();
    }

    public String getStyleVariantScrollPane ()
    {
        return (String) m_stylevariantscrollpaneRef.getValue();
    }

    public String getStyleVariantPane ()
    {
        return (String) m_stylevariantpaneRef.getValue();
    }

    public String getFilter ()
    {
        return (String) m_filterRef.getValue();
    }
    public void setFilter (String value)
    {
        m_filterRef.setValue(value);
    }
    
    public String getText ()
    {
        return m_filteredText;
    }
    public void setText (String value)
    {
        m_textRef.setValue(value);
    }

    public String getWidth ()
    {
        return (String) m_widthRef.getValue();
    }

    public void setWidth (String value)
    {
        m_widthRef.setValue(value);
    }

    public String getHeight ()
    {
        return (String) m_heightRef.getValue();
    }

    public void setHeight (String value)
    {
        m_heightRef.setValue(value);
    }
    
    public static interface IListener
    
           extends Serializable
    {
        
        public void reactOnClose ();
        
    }
      
    // Clears the cache and recomputes it with the current filter.
    public void onFitlerAction (ActionEvent event)
    {
        m_filteredText = null;
        if ( m_filteredText == null )
            applyFilter();
    }
    
    // The listener is told first; then the action is passed on through delegateActionEvent with
    // "showTextClose()".
    public void onCloseAction (ActionEvent event)
    {
        if ( m_listener != null )
        {
            m_listener.reactOnClose();
        }
        this.delegateActionEvent("showTextClose()");
    }
    
    public void resetFilteredText ()
    {
        m_filteredText = null;
    }
    
    // With null text the cache keeps its previous value. An empty filter shows the text unchanged.
    // Otherwise StringTokenizer treats CR and LF each as a delimiter and skips empty tokens, so
    // "x\r\n\r\ny" yields "x" and "y" and blank lines disappear. Lines that match the lowercased
    // filter are kept, each ending in "\r\n", and any failure falls back to the unfiltered text.
    // Finally, spaces become non-breaking spaces, which browsers do not collapse.
    private void applyFilter ()
    {
        String text = (String) m_textRef.getValue();
        String filter = (String) m_filterRef.getValue();
        if ( text != null )
        {
            if ( filter == null || filter.length() == 0 )
            {
                m_filteredText = text;
            }
            else
            {
                try
                {
                    StringTokenizer tokenizer = new StringTokenizer (text, "\r\n");
                    StringBuffer sb = new StringBuffer ();
                    while ( tokenizer.hasMoreTokens() )
                    {
                        String line = tokenizer.nextToken();
                        if ( ValueManager.checkIfStringMatchesSearchStringAND(line.toLowerCase(), filter.toLowerCase()) 
                           )
                        {
                            sb.append(line);
                            sb.append("\r\n");
                        }
                    }
                    m_filteredText = sb.toString();
                }
                catch ( Throwable t )
                {
                    m_filteredText = text;
                }
            }
        }
        if ( m_filteredText != null )
            m_filteredText = m_filteredText.replace(" ", "\u00a0");
    }
    
    // The raw text seen at the last onBeforeRendering, compared there to detect a changed text.
    String m_lastTextValue = null;

}
