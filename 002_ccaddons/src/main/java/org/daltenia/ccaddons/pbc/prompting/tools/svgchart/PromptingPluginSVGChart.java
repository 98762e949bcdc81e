/*
 * Connects the SVG chart tool to the prompt chat. Of the four factory hooks, only
 * createPromptingTool returns an object. It wraps PromptingToolSVGChartImpl in a
 * PromptingToolByInterface keyed on IPromptingToolSVGChart, so the interface's annotations
 * describe the tool calls.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.svgchart;

import java.util.Collection;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccaddons.pbc.prompting.DefaultCCPromptChatPluginHighLevel;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.toolsbyinterface.PromptingToolByInterface;

public class PromptingPluginSVGChart extends DefaultCCPromptChatPluginHighLevel {

	@Override
	protected CCPromptChat.IListener createPromptChatListener() {
		return null;
	}

	@Override
	protected Collection<String> createInitialPromptingSystemMessages() {
		return null;
	}

	@Override
	protected IPromptingMessageExtender createPromptingMessageExtender() {
		return null;
	}

	/**
	 * The implementation receives the plugin's m_promptChatWithPlugins so that it can add each
	 * chart bean to this chat's output.
	 */
	@Override
	protected IPromptingTool createPromptingTool() {
		return new PromptingToolByInterface(IPromptingToolSVGChart.class, new PromptingToolSVGChartImpl(m_promptChatWithPlugins));
	}

}
