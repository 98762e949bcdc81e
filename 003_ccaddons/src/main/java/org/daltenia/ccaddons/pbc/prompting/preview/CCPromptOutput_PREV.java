/*
 * Sets up a CCPromptOutput for preview by connecting it to a ChatGPT prompting instance, showing a
 * fixed request as a message, then sending that same request through the prompting instance.
 */
package org.daltenia.ccaddons.pbc.prompting.preview;

import org.daltenia.ccaddons.pbc.prompting.CCPromptOutput;
import org.daltenia.ccee.prompting.IPrompting;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPT;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCPromptOutput_PREV implements IPreviewInstanceConfigurator<CCPromptOutput> {

    CCPromptOutput m_propmptOutput = null;
    int            m_counter       = 0;

    @Override
    public void configureForPreview(String beanName, CCPromptOutput instance) {

        // Keeps the last configured instance; each call replaces it.
        m_propmptOutput = instance;

        IPrompting p = new PromptingChatGPT();

        // The listener overrides nothing.
        instance.prepare(p, new CCPromptOutput.IListener() {
            // empty
        });

        String request = "Write a simple Java Hello World program. No comments. NO explanation. just code.";
        // The false flag is also passed to startNewMessage below.
        instance.addMessage(request, "ccaddons_promptoutput_text_request", false);

        // The prompt text repeats the request shown above.
        p.startNewMessage(
            "Write a simple Java Hello World program. No comments. NO explanation. just code.",
            false);
    }

}
