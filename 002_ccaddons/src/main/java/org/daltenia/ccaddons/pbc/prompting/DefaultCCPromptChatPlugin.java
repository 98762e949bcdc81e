package org.daltenia.ccaddons.pbc.prompting;

import org.daltenia.ccee.prompting.IPromptingWithTools;

/***
 * Plugin that does nothing on configuration. Can be extended to add
 * functionality to the {@link CCPromptChat} component.
 */
public class DefaultCCPromptChatPlugin implements ICCPromptChatPlugin {

    /**
     * Intentionally empty.
     */
    @Override
    public void configure(CCPromptChatWithPlugins promptChatWithPlugins, CCPromptChat promptChat, IPromptingWithTools prompting) {
    }

}
