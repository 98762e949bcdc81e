/*
 * Shows the attributes of one SimpleXMLElement as rows of an editable grid and takes their titles,
 * descriptions, valid values and flags from an SXMLLogic. prepare stores the element, the logic
 * and the listener, looks up the tag description and rebuilds the grid from the element's value
 * map. Each GridItem reads and writes its attribute directly on the element and reaches m_logic
 * and m_element of the outer instance, so prepare must run before items are built or used. Each
 * write goes through setAttributeValue, which schedules the shared m_updateNotifier to run after
 * the invoke phase; m_updateNotifier then calls the listener's reactOnXmlUpdate. Value help comes
 * from a provider class named in the attribute info, or else from a selection built from the valid
 * values, and drops whose drag info carries the DRAGSEND_ATTRIBUTEVALUE prefix also set a value.
 */
package org.daltenia.ccaddons.pbc.simplexml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataAttribute;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataAttributeInfo;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataValidValue;
import org.daltenia.ccaddons.pbc.simplexml.valuehelp.IAttributeValueHelpProvider;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.phases.PhaseManager;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.classresolver.CCClassResolver;
import org.daltenia.util.classresolver.ENUMCallerType;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCSimpleXMLEditorAttributes}")
public class CCSimpleXMLEditorAttributes 

       extends PageBean
  
       implements Serializable
{

    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();
    
    SimpleXMLElement m_element;
    
    // Created once in the constructor and reused for every update; it reads m_listener only when
    // it runs, so it reaches a listener that prepare sets later, and it does nothing while the
    // listener is null.
    Runnable m_updateNotifier;
    
    private IListener m_listener;
    
    SXMLLogic m_logic;
    
    String m_tagDescription;
    
    String m_attributeDescription;
    
    boolean m_withHeader = true;
    
    // Drag info accepted on drop has the form prefix, colon, value; for example
    // "CCSXMLEDITORVALUE:abc" sets the attribute to "abc".
    public static final String DRAGSEND_ATTRIBUTEVALUE = "CCSXMLEDITORVALUE";
    
    public CCSimpleXMLEditorAttributes ()
    {
        m_updateNotifier = new Runnable ()
        {

            @Override
            public void run()
            {
              if ( m_listener != null )
                  m_listener.reactOnXmlUpdate();
            }
            
        };
    }
    
    
    @Override
    public String getPageName()
    {
        return "/org/daltenia/ccaddons/pbc/simplexml/CCSimpleXMLEditorAttributes.xml";
    }    
    
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCSimpleXMLEditorAttributes}";
    }

    // The fields must be set before findTagDescription and updateGrid, because both read m_element
    // and m_logic; a null element leaves the grid empty and the tag description null.
    public void prepare (SimpleXMLElement element, SXMLLogic logic, IListener listener)
    {
        m_logic = logic;
        m_element = element;
        m_listener = listener;
        
        m_tagDescription = findTagDescription ();
        
        updateGrid ();
    }
    
    public FIXGRIDListBinding<GridItem> getGrid () { return m_grid; }
    
    // Needs the element set by prepare; with a null element this call fails.
    public String getTagName ()
    {
        return m_element.getName();
    }
    
    public String getTagDescription ()
    {
        return m_tagDescription;
    }
    
    public String getAttributeDescription ()
    {
        return m_attributeDescription;
    }
    
    public boolean getWithHeader ()
    {
        return m_withHeader;
    }
    
    public void setWithHeader (boolean value)
    {
        m_withHeader = value;
    }
    
    // Clearing first keeps repeated calls from duplicating rows. Every key in the element's value
    // map gets a row: names without metadata get a pseudo attribute that carries only the name.
    // The rows are then ordered by GridItem.compareTo.
    private void updateGrid ()
    {
        m_grid.getItems().clear();
        
        if ( m_element != null )
        {
            List<String> names = new ArrayList (m_element.getValueMap().keySet());
            
            for ( String name : names )
            {
                SXMLMetaDataAttribute attributeInfo = m_logic.getAttributeMetaData(m_element.getName(), name);
                
                if ( attributeInfo == null )
                    attributeInfo = createPseudoAttribute (name);
                
                GridItem gi = new GridItem (attributeInfo);
                m_grid.getItems().add (gi);
            }
            
            Collections.sort(m_grid.getItems());
        }
    }
    
    public static interface IListener
                    
                    extends Serializable
    {
        
        public void reactOnXmlUpdate ();
        
    }
    
    // One grid row, bound to a single attribute name of the outer element.
    public class GridItem 
    
           extends FIXGRIDItem 
    
           implements Serializable, Comparable<GridItem>
    {
        
        String i_image;
        
        public String getImage ()
        {
            return i_image;
        }
        
        public void setImage (String value)
        {
            i_image = value;
        }
        
        SXMLMetaDataAttribute i_attribute;
        
        /**
         * Looked up once when the row is built and may be null; in that case the row shows no
         * image, and getEnabled relies only on the attribute itself.
         */
        SXMLMetaDataAttributeInfo i_attributeInfo;
        
        public GridItem (SXMLMetaDataAttribute attribute)
        {
            i_attribute = attribute;
            
            i_attributeInfo = m_logic.getAttributeInfo(m_element.getName(), i_attribute.getAttributeName());
        }
        
        /**
         * Returns the image of the first valid value equal to the current value, and null when the
         * value is empty, there is no attribute info or no valid value matches.
         */
        public String getAttributeImage ()
        {
            String value = getAttributeValue ();
            if ( ValueManager.isEmpty(value))
                return null;
            if ( i_attributeInfo == null )
                return null;
            for ( SXMLMetaDataValidValue vv : i_attributeInfo.getValidValues() )
            {
                if ( ValueManager.checkIfStringsAreEqual(value, vv.getValue()) )
                    return vv.getImage();
            }
            return null;
        }
        
        public String getAttributeValue ()
        {
            return m_element.getValue(i_attribute.getAttributeName());
        }
        
        /**
         * An empty string is stored as null. The listener is told about the change after the
         * invoke phase, not during this setter.
         */
        public void setAttributeValue (String value)
        {
            if ( "".equals(value) )
                value = null;
            m_element.setValue(i_attribute.getAttributeName(), value);
            CCSimpleXMLEditorAttributes.this.notifyXMLUpdateDuringSetPhase();
        }
        
        public String getAttributeName ()
        {
            return i_attribute.getAttributeName();
        }
        
        public String getAttributeTitle ()
        {
            return m_logic.getTextForAttribute(m_element.getName(), getAttributeName(), HttpSessionAccess.getCurrentLocale().getLanguage());
        }
        
        public String getBackgroundColor ()
        {
            return i_attribute.getBackgroundColor();
        }

        /**
         * Mandatory attributes get the paint expression "mandatory()"; all others get no
         * background paint.
         */
        public String getBgpaint()
        {
            if ( i_attribute.getMandatory() )
                return "mandatory()";
            else
                return null;
        }
        
        public void onRowSelect ()
        {
            m_attributeDescription = findAttributeDescription(this);
        }
        
        public void onRowExecute ()
        {
            
        }
        
        /**
         * A configured value help provider takes precedence; only when it reports false is a
         * selection built from the valid values. The selection uses the image layout only if at
         * least one valid value has an image, it preselects the current value, and the chosen id
         * is written back through setAttributeValue. Events of other types are ignored.
         */
        public void onFieldAction (ActionEvent event)
        {
            if ( event instanceof BaseActionEventValueHelp )
            {
                boolean processed = processValueHelpProviderIfAvailable (this, (BaseActionEventValueHelp) event);
                if ( processed )
                    return;
                SXMLMetaDataAttributeInfo ai = m_logic.getAttributeInfo(m_element.getName(), i_attribute.getAttributeName());
                if ( ai != null && ai.getValidValues().size() > 0 )
                {
                    boolean withImage = false;
                    for ( SXMLMetaDataValidValue vv : ai.getValidValues() )
                    {
                        if ( vv.getImage() != null )
                        {
                            withImage = true;
                            break;
                        }
                    }
                    IdTextSelection idts;
                    if ( withImage == false )
                        idts = IdTextSelection.createInstance();
                    else
                        idts = IdTextSelection.createInstanceWithImageLine();
                    for ( SXMLMetaDataValidValue vv : ai.getValidValues() )
                        idts.addLine(vv.getValue(), vv.getDescription(), vv.getImage());
                    idts.preselect(getAttributeValue());
                    idts.setCallBack(new ISetId ()
                    {
                        public void setId(String id)
                        {
                            GridItem.this.setAttributeValue(id);
                        }
                    });
                }
            }
            if ( event instanceof BaseActionEventDrop )
            {
                BaseActionEventDrop e = (BaseActionEventDrop) event;

                // Drag info without the prefix is ignored; the substring drops the prefix and its
                // colon.
                if ( e.getDragInfo().startsWith(DRAGSEND_ATTRIBUTEVALUE+":") )
                {
                    String value = e.getDragInfo().substring(DRAGSEND_ATTRIBUTEVALUE.length() + 1);
                    setAttributeValue(value);
                }
            }
        }

        /**
         * Orders by sort order ascending and then by attribute name. For example, sort orders 1
         * and 2 give -1, so the first item comes first; with equal sort orders, "a" comes before
         * "b".
         */
        public int compareTo(GridItem o)
        {
            if ( i_attribute.getSortOrder() != o.i_attribute.getSortOrder() )
                return i_attribute.getSortOrder()-o.i_attribute.getSortOrder();
            return i_attribute.getAttributeName().compareTo(o.i_attribute.getAttributeName());
        }

        /**
         * The attribute's own displayOnly flag wins over the one in the attribute info, and the
         * row is editable when neither is set. For example, attribute null and info true gives
         * false.
         */
        public boolean getEnabled ()
        {
            if ( i_attribute.getDisplayOnly() != null )
                return !i_attribute.getDisplayOnly();
            if ( i_attributeInfo != null && i_attributeInfo.getDisplayOnly() != null ) 
                return !i_attributeInfo.getDisplayOnly();

            return true;
        }

    }
    

     
    // Defers the listener callback with PhaseManager until after the invoke phase, so it is not
    // called while values are still being set.
    public void notifyXMLUpdateDuringSetPhase ()
    {
        PhaseManager.runAfterInvokePhase(m_updateNotifier);
    }

    private String findTagDescription ()
    {
        if ( m_element == null )
            return null;
        String tag = m_element.getName();
        return m_logic.getDescriptionForTag(tag, HttpSessionAccess.getCurrentLocale().getLanguage());
    }


    // Returns false when there is no attribute info or no provider class name, so the caller falls
    // back to the valid values. Otherwise it resolves the class, creates it through its public
    // no-argument constructor, and passes it this bean, the event, the current value and a
    // callback that writes the chosen id back. Any failure is rethrown as an Error that names the
    // attribute.
    private boolean processValueHelpProviderIfAvailable(
      final  GridItem item, 
      BaseActionEventValueHelp event)
    {
        SXMLMetaDataAttributeInfo md = m_logic.getAttributeInfo(m_element.getName(), item.i_attribute.getAttributeName());
        if ( md == null )
            return false;

        if ( md.getClassNameValueHelpProvider() == null )
            return false;
        
         try
        {
            Class c = CCClassResolver.resolveClass(md.getClassNameValueHelpProvider(), ENUMCallerType.TOOLS);
            
            IAttributeValueHelpProvider vhp = (IAttributeValueHelpProvider) c.getConstructor().newInstance();
            
            vhp.processValueHelp(this, event, item.getAttributeValue(), new ISetId () {

                public void setId(String id)
                {
                    item.setAttributeValue(id);
                }
                
            } );
            
            return true;
        }
        catch ( Throwable t )
        {
            throw new Error ("Could not process value help: "+ item.getAttributeName(), t);
        }
    }


    private String findAttributeDescription(GridItem gridItem)
    {
        if ( m_element == null )
            return null;
        return m_logic.getDescriptionForAttribute(m_element.getName(), gridItem.getAttributeName(), HttpSessionAccess.getCurrentLocale().getLanguage());
    }

    // Metadata with only the name set, for attributes that are on the element but unknown to the
    // logic.
    private SXMLMetaDataAttribute createPseudoAttribute(String attributeName)
    {
        SXMLMetaDataAttribute result = new SXMLMetaDataAttribute ();
        result.setAttributeName(attributeName);
        return result;
    }
}
