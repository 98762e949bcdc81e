/*
 * Chat plugin that reacts to data the user selects in the chat when the inherited backend
 * m_prompting is a PromptingRapidAIKnowledge. It supplies no tool, system messages or extender,
 * only a chat listener. That listener forwards each selection to processDataSelection, which opens
 * a popup listing the resources behind a reported query or opens an image URL in a new browser
 * window. Both go through the inherited chat component m_promptChatWithPlugins.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.kbox;

import java.util.Collection;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccaddons.pbc.prompting.DefaultCCPromptChatPluginHighLevel;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfo;
import org.daltenia.ccee.prompting.kbox.PromptingRapidAIKnowledge;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.util.valuemgmt.ValueManager;

public class PromptingPluginRAIKnowledgeRemote extends DefaultCCPromptChatPluginHighLevel {

    @Override
    protected Collection<String> createInitialPromptingSystemMessages() {
        return null;
    }

    @Override
    protected IPromptingTool createPromptingTool() {
        return null;
    }

    @Override
    protected IPromptingMessageExtender createPromptingMessageExtender() {
        return null;
    }

    @Override
    protected CCPromptChat.IListener createPromptChatListener() {
        // Only the data selection reaction is replaced; other listener callbacks keep their
        // default behaviour.
        return new CCPromptChat.DefaultListener() {
            @Override
            public void reactOnDataSelection(String dataContent) {
                processDataSelection(dataContent);
            }
        };
    }

    public void processDataSelection(String dataContent) {
        // With any other backend, selections are ignored, because the query and host lookups below
        // exist only on this type.
        if (!(m_prompting instanceof PromptingRapidAIKnowledge))
            return;
        if (ValueManager.isEmpty(dataContent))
            return;
        if (dataContent.startsWith("MEMLUCENE:")) {
            // Strips the prefix to get the query id, e.g. "MEMLUCENE:q17" gives "q17"; no popup
            // opens when the backend has no info for that id.
            String queryId = dataContent.substring("MEMLUCENE:".length());
            KBOXResourcesInfo rsi = ((PromptingRapidAIKnowledge) m_prompting).getReportedResourceInfo(queryId);
            if (rsi != null)
                showResourcesInfo(rsi);
        }
        else if (dataContent.startsWith("IMAGE")) {
            // The extra one skips a separator after the prefix, e.g. "IMAGE:42" gives the id "42".
            String id = dataContent.substring("IMAGE".length() + 1);
            showImage(id);
        }
    }

    private void showImage(String id) {
        if (m_prompting instanceof PromptingRapidAIKnowledge) {
            PromptingRapidAIKnowledge raik = (PromptingRapidAIKnowledge) m_prompting;
            // The backend's host and domain, used as projectId, plus the image id form the
            // address, which is then encoded into a valid URL before opening.
            String url = raik.getHost() + "/kbox_image/?projectId=" + raik.getDomain() + "&imageId=" + id;
            url = ValueManager.encodeIntoValidURL(url);
            m_promptChatWithPlugins.openURLInNewBrowser(url);
        }
    }

    private void showResourcesInfo(KBOXResourcesInfo rsi) {
        KboxResourceInfoViewer ui = new KboxResourceInfoViewer();
        // Opens an 800 by 300 modeless popup on the chat component with the viewer as content.
        ModelessPopup p = m_promptChatWithPlugins.openModelessPopup(ui, null, 800, 300,
                new DefaultModelessPopupListener(m_promptChatWithPlugins, ui));
        // The viewer is filled after the popup is opened, with no listener.
        ui.prepare(rsi, null);        
        // The popup is borderless, closes on an outside click and can still be resized.
        p.setUndecorated(true);
        p.setCloseonclickoutside(true);
        p.setSizeableIfUndecorated(true);
    }
}
