package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.jsfserver.util.buffermgmt.CCResetBuffers;
import org.daltenia.jsfserver.util.style.StyleFileAccess;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * The CCRuntimeStyleEditor component helps to edit the CCAddons runtime styles.
 * 
 */
@CCGenClass(expressionBase="#{d.CCRuntimeStyleEditor}")
public class CCRuntimeStyleEditor extends PageBeanComponent implements Serializable
{
    private IListener m_listener;
    
    CCStreamStoreExplorer m_ststUI = new CCStreamStoreExplorer();
    
    String m_newStyleName;

    String m_testPage = "/eclntjsfserver/includes/styletestpage.jsp";
    
    Trigger m_testPageShowTrigger = new Trigger();
    
    String m_testStyle;
    
    String m_templateStyleXML = null;

    String m_templateRiscstyleXML = null;
    
    /**
     * The default constructor
     */
    public CCRuntimeStyleEditor ()
    {
        // The explorer is rooted at the runtime styles folder of the cross tenant store, so styles
        // are shared across tenants.
        m_ststUI.prepare("/ccstylereader/eclntjsfserver/styles/",
                         StreamStore.getCrossTenantInstanceWithBinary(),  new CCStreamStoreExplorer.IListener()
                         {                
                            @Override
                            public void reactOnFileUpdate(String path)
                            {
                                // Any file saved in the explorer resets the runtime buffers so the
                                // changed style takes effect without restart.
                                refreshRuntime ();
                            }
            
                            @Override
                            public ICCStreamStoreStreamEditor createStreamEditor(String path)
                            {
                                // Only riscstyle.xml files get the structured editor; returning
                                // null leaves every other file to the explorer's own handling.
                                if (path.endsWith("/riscstyle.xml"))
                                    return new CCRuntimeStyleRiscStyleXmlEditor();
                                return null;
                            }
                        });
        m_ststUI.setEnabled( true );
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCRuntimeStyleEditor}";
    }

    /**
     * Prepare function to initialize the component at runtime.
     * 
     * @param testPage a test page allows to directly show a test page for a given style
     * @param listener listener for listening to certain actions
     */
    public void prepare ( String testPage,
                        IListener listener
                        )
    {
        m_listener = listener;
        // This overwrites the default test page; passing null makes getTestPageShowURL fail on
        // startsWith.
        m_testPage = testPage;
    }
    
    /**
     * The style that was chosen to be newly created
     */
    public String getNewStyleName()
    {
        return m_newStyleName;
    }

    public void setNewStyleName(String newStyleName)
    {
        m_newStyleName = newStyleName;
    }
    
    /**
     * The <code>style.xml</code> file to be used as template. 
     * If not set, the default template file will be the one in <code>/org/daltenia/ccaddons/pbc/CCRuntimeStyleEditor_style.xml.template
     * </code> 
     */
    public String getTemplateStyleXML()
    {
        return m_templateStyleXML;
    }
    
    /**
     * setter for <code>getTemplateStyleXML</code>
     */
    public void setTemplateStyleXML(String templateStyleXML)
    {
        m_templateStyleXML = templateStyleXML;
    }

    /**
     * The <code>riscstyle.xml</code> file to be used as template. 
     * If not set, the default template file will be the one in <code>/org/daltenia/ccaddons/pbc/CCRuntimeStyleEditor_riscstyle.xml.template</code> 
     */
    public String getTemplateRiscstyleXML()
    {
        return m_templateRiscstyleXML;
    }        

    /**
     * setter for <code>getTemplateRiscstyleXML</code>
     */
    public void setTemplateRiscstyleXML(String templateRiscstyleXML)
    {
        m_templateRiscstyleXML = templateRiscstyleXML;
    }
    
    /**
     * The UI for the style explorer
     */
    public CCStreamStoreExplorer getStstUI()
    {
        return m_ststUI;
    }
    
    /**
     * Action linked to button for creating the style.
     */
    public void onCreateAction(ActionEvent event)
    {
        // The name becomes a directory below the styles folder, so empty names and names that
        // leave that folder are rejected.
        if ( m_newStyleName == null
         || m_newStyleName.trim().length() == 0
         || !isValidStyleDirectoryName(m_newStyleName) )
        {
            Statusbar.outputAlert ( "Please define valid name for new style.");
            return;
        }
        // A readable style.xml means the style exists; only then creation stops, so a folder
        // without style.xml is written into.
        String existingStyleXML = StyleFileAccess.readStyleUTF8File("/eclntjsfserver/styles/" + m_newStyleName + "/style.xml");
        if ( existingStyleXML != null )
        {
            Statusbar.outputAlert ( "This style already exists. Define some other style name.");
            return;
        }
        String templateStyleXML = m_templateStyleXML;
        String templateRiscstyleXML = m_templateRiscstyleXML;
        // Templates set on the component win; otherwise both files are filled from the classpath
        // templates next to this class.
        if ( templateStyleXML == null )
            templateStyleXML = new ClassloaderReader ( true ).readUTF8File( "/org/daltenia/ccaddons/pbc/CCRuntimeStyleEditor_style.xml.template", true );
        if ( templateRiscstyleXML == null )
            templateRiscstyleXML = new ClassloaderReader ( true ).readUTF8File( "/org/daltenia/ccaddons/pbc/CCRuntimeStyleEditor_riscstyle.xml.template", true );
        StyleFileAccess.writeRuntimeStyleFile(m_newStyleName, "style.xml", templateStyleXML);
        StyleFileAccess.writeRuntimeStyleFile(m_newStyleName, "riscstyle.xml", templateRiscstyleXML);
        Statusbar.outputSuccess( "Style was created: " + m_newStyleName );
        // The name is cleared only after both files are written, so a failed write leaves it in
        // the field for another try.
        m_newStyleName = null;
        m_ststUI.refresh();
    }
    
    /**
     * A style name is used as a single directory below the styles folder.
     */
    private static boolean isValidStyleDirectoryName(String name)
    {
        String trimmed = name.trim();
        // The untrimmed name is checked for separators and NUL, so no character can escape the
        // styles directory.
        if ( name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0 )
            return false;
        // Dot names are compared trimmed, so " .. " is rejected as well.
        if ( trimmed.equals(".") || trimmed.equals("..") )
            return false;
        return true;
    }
    
    /**
     * The URL of the page which should be shown for testing
     */
    public String getTestPage()
    {
        return m_testPage;
    }

    public void setTestPage(String value)
    {
        m_testPage = value;
    }
    
    /**
     * The style to be used for testing
     */
    public String getTestStyle()
    {
        return m_testStyle;
    }

    public void setTestStyle(String value)
    {
        m_testStyle = value;
    }
    
    /**
     * The URL of the test page with style and request
     * parameters.
     * 
     * Note: the returned test page is assumed to be a RISC page. 
     */
    public String getTestPageShowURL()
    {
        String page = m_testPage;
        if ( !page.startsWith( "/" ) )
            page = "/" + page;
        // Worked example: "/eclntjsfserver/includes/styletestpage.jsp" becomes
        // "/eclntjsfserver.includes.styletestpage.risc" before the context path is put in front.
        page = page.replace(".jsp", ".risc");
        page = "/" + page.substring(1).replace("/", ".");
        page = HttpSessionAccess.getServletContext().getContextPath() + "/" + page;
        page = ValueManager.encodeIntoValidWebResourcePath( page, false);
        // The style goes unencoded into the query; ccresetbuffers=true makes the page load with
        // fresh style buffers.
        page = page + "?ccstyle=" + m_testStyle + "&ccresetbuffers=true";
        String url = HttpSessionAccess.getCurrentRequest().getRequestURL().toString();
        int index = url.indexOf("://");
        // first slash after the host part
        index = url.indexOf("/", index+3);
        String prefix = url.substring(0, index);
        page = prefix + page;
        return page;
    }
    
    /**
     * Trigger which will be activated to show the tester page.
     */
    public org.daltenia.jsfserver.elements.util.Trigger getTestPageShowTrigger()
    {
        return m_testPageShowTrigger;
    }
    
    /**
     * Action linked to button for testing the test page.
     */
    public void onTest(ActionEvent event)
    {
        if ( m_testStyle == null
         || m_testStyle.trim().length() == 0 )
        {
            Statusbar.outputAlert ( "Please define a style for testing.");
            return;
        }
        // Only a non blank test style fires the trigger that opens the test page.
        m_testPageShowTrigger.trigger();
    }
    
    public void onTestStyleAction(ActionEvent event) 
    {
        // Only a value help request opens the selection; other actions on the field do nothing.
        if ( event instanceof BaseActionEventValueHelp )
        {
            IdTextSelection idts = IdTextSelection.createInstance();
            List<String> styles = StyleManager.getAvailableRuntimeStyles();
            for (String style : styles)
            {
                idts.addLine(style, style);
            }
            idts.setCallBack(new ISetId ()
            {
                @Override
                public void setId(String id)
                {
                    // The chosen id is written directly into the test style field.
                    m_testStyle = id;
                }
            });
            idts.setRenderIdColumn(false);
        }
    }
    
    /**
     * The refresh runtime function used to update the style definitions to all places.
     * 
     * Default implementation is to call <code>CCResetBuffers.resetBuffers()</code>.
     * 
     * If the application has additional buffers they can be added here. 
     */
    protected void refreshRuntime ()
    {
        CCResetBuffers.resetBuffers ();
    }

    
    /**
     * Listener for various results which the user might event react on.
     */
    public interface IListener
    {
        
    }
}
