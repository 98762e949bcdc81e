/*
 * Wires the user-decision tools into the prompt chat. It supplies no chat listener and no message
 * extender. It supplies one system message read from a classpath resource, and a tool built by
 * ToolUserDecisions over the inherited chat reference.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccaddons.pbc.prompting.DefaultCCPromptChatPluginHighLevel;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.util.file.ClassloaderReader;

public class PromptingPluginUserDecisions extends DefaultCCPromptChatPluginHighLevel {

	@Override
	protected CCPromptChat.IListener createPromptChatListener() {
		return null;
	}

	@Override
	protected IPromptingMessageExtender createPromptingMessageExtender() {
		return null;
	}

	@Override
	protected Collection<String> createInitialPromptingSystemMessages() {

		// the instructions are read from the .md resource named after this class
		String initialText = new ClassloaderReader(true)
				.readUTF8File(this.getClass().getName().replace(".", "/") + ".md", true);

		// The list always holds exactly one entry. For this class the resource path is
		// org/daltenia/ccaddons/pbc/prompting/tools/PromptingPluginUserDecisions.md.
		List<String> result = new ArrayList<>();
		result.add(initialText);
		return result;
	}

	@Override
	protected IPromptingTool createPromptingTool() {

		// Each call builds a new tool object bound to m_promptChatWithPlugins, so that field must
		// already be set when the tool is created.
		return new ToolUserDecisions(m_promptChatWithPlugins).buildPromptingTool();
	}

}
