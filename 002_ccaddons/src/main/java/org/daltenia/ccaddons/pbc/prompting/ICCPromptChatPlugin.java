package org.daltenia.ccaddons.pbc.prompting;

import org.daltenia.ccee.prompting.IPromptingWithTools;

/**
 * Extension point that configures a CCPromptChat and its prompting engine.
 */
public interface ICCPromptChatPlugin {

    /***
     * Configures the plugin.
     * @param promptChatWithPlugins the component hosting the {@link CCPromptChat}
     * @param promptChat the {@link CCPromptChat} component
     * @param prompting the prompting engine
     */
    public void configure(final CCPromptChatWithPlugins promptChatWithPlugins, final CCPromptChat promptChat, final IPromptingWithTools prompting);

}
