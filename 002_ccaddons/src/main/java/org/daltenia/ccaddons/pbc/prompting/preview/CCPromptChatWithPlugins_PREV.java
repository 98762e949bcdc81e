/*
 * Sets up a chat-with-plugins component for preview mode. It builds a ChatGPT Responses API
 * prompting backend, creates the plugin objects and hands the backend and three of those plugins
 * to the component's prepare call in one step, so the preview opens with a working chat and its
 * tools.
 */
package org.daltenia.ccaddons.pbc.prompting.preview;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.ccaddons.pbc.prompting.tools.jsoncalculator.PromptingPluginJSONCalculator;
import org.daltenia.ccaddons.pbc.prompting.tools.kbox.PromptingPluginRAIKnowledgeRemote;
import org.daltenia.ccaddons.pbc.prompting.tools.svgchart.PromptingPluginSVGChart;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.PromptingPluginUserDecisions;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPTResponsesAPI;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCPromptChatWithPlugins_PREV implements IPreviewInstanceConfigurator<CCPromptChatWithPlugins> {

    @Override
    public void configureForPreview(String s_BeanName, CCPromptChatWithPlugins i_ComponentInstance) {
        PromptingPluginUserDecisions userDecisions = new PromptingPluginUserDecisions();
        PromptingPluginJSONCalculator jsonCalculator = new PromptingPluginJSONCalculator();
        PromptingPluginSVGChart svgChart = new PromptingPluginSVGChart();
        PromptingPluginRAIKnowledgeRemote raiKnowledge = new PromptingPluginRAIKnowledgeRemote();

        // The backend is passed first, followed by the calculator, user-decisions and chart
        // plugins; the knowledge plugin built above is not part of this call.
        i_ComponentInstance.prepare(new PromptingChatGPTResponsesAPI(), jsonCalculator, userDecisions, svgChart);
    }

}
