package org.daltenia.ccaddons.pbc.prompting.tools;

import java.util.Collection;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccaddons.pbc.prompting.DefaultCCPromptChatPluginHighLevel;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.tools.jsoncalcuator.PromptingToolJSONCalculator;

/**
 * Example for custom plugin for prompting (in this case the JSON calculator from
 * "vibe coding")
 */
public class PromptingPluginJSONCalculator extends DefaultCCPromptChatPluginHighLevel {

	/**
	 * Returning null means no listener for this plugin.
	 */
	@Override
	protected CCPromptChat.IListener createPromptChatListener() {

		// we don't have a listener - so null is returned
		return null;
	}

	/**
	 * Returning null adds no system messages.
	 */
	@Override
	protected Collection<String> createInitialPromptingSystemMessages() {
		// here we would return a list of system message that get added to the
		// prompting processing
		return null;
	}

	@Override
	protected IPromptingMessageExtender createPromptingMessageExtender() {
		// we don't have a prompting message extender
		return null;
	}

	/**
	 * The tool comes from the core framework; this plugin only wires it in.
	 */
	@Override
	protected IPromptingTool createPromptingTool() {

		// its with the ToolJSONCalculator that is implemented in the core framework
		return PromptingToolJSONCalculator.instance().buildPromptingTool();
	}

}
