// Stand-in for the language-model service's listener (see PromptingBase): the phases of one response.
package org.daltenia.ccee.prompting;

import java.io.Serializable;

public interface IPromptingListener extends Serializable
{
    void onReponseStarted();

    void onResponseUpdated(String html);

    void onResponseTextUpdated(String txtDelta, String txtWhole);

    void onResponseCompleted();

    void onInterimMessage(InterimMessage message);
}
