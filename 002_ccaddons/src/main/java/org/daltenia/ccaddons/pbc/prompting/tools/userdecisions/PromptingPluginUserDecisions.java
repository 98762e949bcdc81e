/*
 * Plugs the user-decision tools into a prompt chat. It supplies one system message read from a
 * resource and the tool built by ToolUserDecisions, and returns no chat listener or message
 * extender.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccaddons.pbc.prompting.DefaultCCPromptChatPluginHighLevel;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.util.file.ClassloaderReader;

public class PromptingPluginUserDecisions extends DefaultCCPromptChatPluginHighLevel
{

    @Override
    protected CCPromptChat.IListener createPromptChatListener()
    {
        return null;
    }

    @Override
    protected IPromptingMessageExtender createPromptingMessageExtender()
    {
        return null;
    }

    @Override
    protected Collection<String> createInitialPromptingSystemMessages()
    {
        // The resource path comes from the runtime class name, e.g.
        // org/daltenia/ccaddons/pbc/prompting/tools/userdecisions/PromptingPluginUserDecisions.md,
        // so a subclass would look for its own file.
        String initialText = new ClassloaderReader(true).readUTF8File(getClass().getName().replace(".", "/") + ".md", true);
        List<String> result = new ArrayList<>();
        result.add(initialText);
        return result;
    }

    @Override
    protected IPromptingTool createPromptingTool()
    {
        // m_promptChatWithPlugins is inherited, and the tool's UIs are added to that chat's
        // output.
        return new ToolUserDecisions(m_promptChatWithPlugins).buildPromptingTool();
    }
    
}
