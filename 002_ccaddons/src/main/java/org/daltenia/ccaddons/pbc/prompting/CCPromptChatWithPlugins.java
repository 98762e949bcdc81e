/*
 * Wraps a CCPromptChat, passing most of its properties straight through, and adds tool and plugin
 * support. A PromptingToolsAggregation starts empty and collects the tools added through
 * addPromptingTool. prepare must be called first and keeps a set order: it stores the prompting,
 * registers the aggregation as its tool, collects the plugins and lets each configure this
 * wrapper, the inner chat and the prompting. Only then does it prepare the inner chat without a
 * listener. It also offers a bottom side-bar pane for extra content and a trigger-driven URL
 * opener.
 */
package org.daltenia.ccaddons.pbc.prompting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.IPromptingWithTools;
import org.daltenia.ccee.prompting.PromptingToolsAggregation;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.PojoManager;

/**
 * Custom instance for the CCPromptChat - with support for plugins
 */
@CCGenClass (expressionBase="#{d.CCPromptChatWithPlugins}")
public class CCPromptChatWithPlugins extends PageBeanComponent implements Serializable {

    // Created in the constructor, so it exists before prepare is called.
    CCPromptChat m_promptChat;
    public CCPromptChat getPromptChat() { return m_promptChat; }
    
    IPromptingWithTools m_prompting;

    // Plugins given to prepare are appended here; calling prepare twice adds them again and
    // configures them all a second time.
    List<ICCPromptChatPlugin> m_plugins = new ArrayList (); 
    PromptingToolsAggregation m_promptingToolsAggregation;

    String m_height = "100%;50";
    public String getHeight() {
        return m_height;
    }
    public void setHeight(String value) {
        m_height = value;
    }

    String m_width = "100%;50";
    public String getWidth() {
        return m_width;
    }
    public void setWidth(String value) {
        m_width = value;
    }

    
    ROWDYNAMICCONTENTBinding m_dynContentSideBarBottom = new ROWDYNAMICCONTENTBinding ();
    public ROWDYNAMICCONTENTBinding getDynContentSideBarBottom() {
        return m_dynContentSideBarBottom;
    }
    
    PANENode m_paneSideBarBottom = new PANENode ();
    
    Trigger m_url2openTrigger = new Trigger ();
    String m_url2open;
    
    public CCPromptChatWithPlugins () {
        m_promptChat = new CCPromptChat ();
        // Starts with no tools; tools are added or removed later on this same object.
        m_promptingToolsAggregation = new PromptingToolsAggregation(new IPromptingTool[0]);
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCPromptChatWithPlugins}";
    }

    /**
     * Prepare the text editing - must be called first
     */
    public void prepare (IPromptingWithTools basePrompting, ICCPromptChatPlugin ... plugins) {
        m_prompting = basePrompting;
        // Registered before the plugins run, so tools that plugins add go into the aggregation the
        // prompting already holds.
        m_prompting.initializeTool(m_promptingToolsAggregation);
        if (plugins != null) {
            for (ICCPromptChatPlugin plugin: plugins) {
                m_plugins.add(plugin);
            }
        }
        // Plugins run before the inner chat is prepared.
        configurePromptingByPlugins ();
        // The null listener is ignored by CCPromptChat.addListener.
        m_promptChat.prepare (m_prompting, null);
    }

    /**
     * PageBean method for initialization - caller hands over properties
     */
    @SuppressWarnings("unchecked")
    public void initializePageBean(Map<String, String> initData) {
        // Unlike CCPromptChat, this does not call the base initialization and uses the full
        // PojoManager transfer.
        PojoManager.transferStringMapDataIntoPojo(initData, this, false);
    }

    public String getMessageAreaHeight() {
        return m_promptChat.getMessageAreaHeight();
    }

    public void setMessageAreaHeight(String value) {
        m_promptChat.setMessageAreaHeight(value);
    }

    public IPromptingWithTools getPrompting () {
        // The inner chat holds the prompting passed to prepare, so the cast holds; before prepare
        // this returns null.
        return (IPromptingWithTools)m_promptChat.getPrompting();
    }

    public String getStylevariantMessageArea() {
        return m_promptChat.getStylevariantMessageArea();
    }

    public void setStylevariantMessageArea(String value) {
        m_promptChat.setStylevariantMessageArea(value);
    }

    public void addPromptingTool (IPromptingTool tool) {
        m_promptingToolsAggregation.addPromptingTool(tool);
    }

    public void removePromptingTool (IPromptingTool tool) {
        m_promptingToolsAggregation.removePromptingTool(tool);
    }

    
    public boolean getWithFileUpload () {
    	return m_promptChat.getWithFileUpload();
    }

    public void setWithFileUpload (boolean withFileUpload) {
    	m_promptChat.setWithFileUpload (withFileUpload);
    }
    public Integer getMaxfilesize() {
        return m_promptChat.getMaxfilesize();
    }

    public void setMaxfilesize(Integer maxfilesize) {
        m_promptChat.setMaxfilesize(maxfilesize);
    }
    
    public Integer getMaxnumberoffiles() {
        return m_promptChat.getMaxnumberoffiles();
    }

    public void setMaxnumberoffiles(Integer maxnumberoffiles) {
        m_promptChat.setMaxnumberoffiles (maxnumberoffiles);
    }

    public Integer getMaxsinglefilesize() {
        return m_promptChat.getMaxsinglefilesize();
    }

    public void setMaxsinglefilesize(Integer maxsinglefilesize) {
        m_promptChat.setMaxsinglefilesize(maxsinglefilesize);
    }

    
    public Trigger getUrl2openTrigger() {
        return m_url2openTrigger;
    }
    public String getUrl2open() {
        return m_url2open;
    }

    public void addPageBeanToPromptOutput (IPageBeanInPrompt pageBean) {
        m_promptChat.addPageBeanToPromptOutput (pageBean);
    }
    

    /**
     * Request the focus again to the message area.
     * 
     * Method is typically called from the calling page if information is added via the 
     * second input area - for instance side bar or similar. Helpful for UX
     */
    public void focusMessageArea () {
        if (m_promptChat != null) 
            m_promptChat.focusMessageArea();
        else 
            AppLog.L.log(AppLog.LL_ERR, "CCPromptChatWithPlugins.focusMessageArea: must be callsed after prepare! m_promptChat not yet set.");
    }
    
    //-----------------------------------------------------------------------------
    // Content handling
    //-----------------------------------------------------------------------------
    public void addContentSideBarBottom(ROWNode row) {
        // Rows accumulate in one pane, and the pane is set again as the binding's content after
        // each addition.
        m_paneSideBarBottom.addSubNode(row);
        m_dynContentSideBarBottom.setContentNode(m_paneSideBarBottom);
    }
    
    
    //-----------------------------------------------------------------------------
    // Open URL
    //-----------------------------------------------------------------------------
    public void openURLInNewBrowser (String url) {
        // The URL is stored before the trigger fires, so the page reads the new value when it
        // reacts.
        m_url2open = url;
        m_url2openTrigger.trigger();
    }
    
    //-----------------------------------------------------------------------------
    // Service methods
    //-----------------------------------------------------------------------------
    private void configurePromptingByPlugins () {
        for (ICCPromptChatPlugin plugin: m_plugins) {
            // Each plugin receives this wrapper, the inner chat and the prompting, so it can add
            // tools, side-bar rows or listeners.
            plugin.configure(this, m_promptChat, m_prompting);
        }
    }
}
