/*
 * Sets up a prompt output component for preview with a ChatGPT backend, a fixed sample request and
 * a delayed user interface. Selected data opens in an OK popup. A background thread waits about
 * ten seconds and then adds a yes/no page bean to the same output component, so the preview shows
 * a late-arriving interactive element.
 */
package org.daltenia.ccaddons.pbc.prompting.preview;

import org.daltenia.ccaddons.pbc.prompting.CCPromptOutput;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserYesNoUI;
import org.daltenia.ccee.prompting.IPrompting;
import org.daltenia.ccee.prompting.IPromptingChat;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPTResponsesAPI;
import org.daltenia.jsfserver.defaultscreens.OKPopup;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCPromptOutput_PREV implements IPreviewInstanceConfigurator<CCPromptOutput> {

    @Override
    public void configureForPreview(String s_BeanName, CCPromptOutput i_ComponentInstance) {
        // Stored so the background thread started below can reach the component after this method
        // returns.
        m_propmptOutput = i_ComponentInstance;
        IPrompting p = new PromptingChatGPTResponsesAPI();
        
        i_ComponentInstance.prepare((IPromptingChat) p, new CCPromptOutput.DefaultListener() {
            @Override
            public void reactOnDataSelection(String s_dataContent) {
                // Shows the selected data text in an OK popup.
                OKPopup.createInstance("", s_dataContent);
            }
        });
        // The request is both shown as a message in the output and sent to the backend, so the
        // preview has a question and its answer.
        String request = "Write a simple Java Hello World program. No comments. NO explanation. just code.";
        i_ComponentInstance.addMessage(request, false); 
        p.startNewMessage("Write a simple Java Hello World program. No comments. NO explanation. just code.", false);
        
        new MyThread().start();
    }

    CCPromptOutput m_propmptOutput = null;

    int m_counter = 0;

    /**
     * Sleeps ten times for one second each, printing progress, then adds a yes/no UI to the stored
     * output component.
     */
    public class MyThread extends Thread {
        public void run() {
            for (int i=0; i<10; i++) {
                try {
                    Thread.sleep(1000);
                } catch (Throwable t) {
                    
                }
                System.out.println("THREAD:::::: " + i);
            }
            UserYesNoUI ui = new UserYesNoUI();
            m_propmptOutput.addPageBean(ui);
        }
    }

}
