/*
 * Carries out the three user-decision tools by placing a small UI component in the prompt chat
 * output and answering later. Each method builds its UI and passes it a listener that calls
 * context.sendToolResponseAfterInterrupt with the user's choice. It then adds the UI to the output
 * and returns null, so the answer reaches the chat only once the user acts. Cancelling sends the
 * same fixed sentence in all three tools. Any throwable during setup is logged and turned into an
 * error text as the immediate return value.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.prompting.PromptingToolCallContext;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolParamName;
import org.daltenia.util.valuemgmt.ValueManager;

public class PromptingToolUserDecisionsImpl implements IPromptingToolUserDecisions
{

    /**
     * The chat whose prompt output receives each UI, supplied once by the constructor.
     */
    CCPromptChatWithPlugins m_promptChatWithPlugins;

    public PromptingToolUserDecisionsImpl(CCPromptChatWithPlugins promptChatWithPlugins)
    {
        m_promptChatWithPlugins = promptChatWithPlugins;
    }

    @Override
    public String UserYesNoDecision(PromptingToolCallContext context,
            @ToolParamName("questionText") String questionText)
    {
        try
        {
            UserYesNoUI ui = new UserYesNoUI();
            // The anonymous listener captures context, so the answer goes to the same call that
            // opened this dialog.
            ui.prepare(questionText, new UserYesNoUI.IListener()
            {
                @Override
                public void reactOnYes()
                {
                    context.sendToolResponseAfterInterrupt("Yes");
                }

                @Override
                public void reactOnNo()
                {
                    context.sendToolResponseAfterInterrupt("No");
                }

                @Override
                public void reactOnCancel()
                {
                    context.sendToolResponseAfterInterrupt("Tool was cancelled by user.");
                }
            });
            m_promptChatWithPlugins.addPageBeanToPromptOutput(ui);
            // Null means no answer exists yet; the answer comes later from one of the listener
            // methods above.
            return null;
        } catch (Throwable t)
        {
            AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing of tool UserYesNoDecision", t);
            // Unlike the other two tools, this one adds no stack trace to the error text.
            return "Error occurred during tool processing";
        }
    }

    @Override
    public String UserOptionsOne(PromptingToolCallContext context,
            @ToolParamName("description") String description,
            @ToolParamName("optionsList") Option[] optionsList)
    {
        try
        {
            // A missing list is treated as empty, so the UI opens with no options.
            if (optionsList == null)
                optionsList = new Option[0];

            List<IdTextObject> options = new ArrayList<IdTextObject>();
            Map<String, String> mapOptionsById = new HashMap<String, String>();
            // Ids are positions written as text, and the map turns the chosen id back into the
            // option text. Example: options A and B get ids "0" and "1", so selecting "1" sends
            // "B". Texts need not be unique here because the ids differ.
            for (int i = 0; i < optionsList.length; i++)
            {
                Option o = optionsList[i];
                options.add(new IdTextObject("" + i, o.getOptionText()));
                mapOptionsById.put("" + i, o.getOptionText());
            }

            UserOptionsOneUI ui = new UserOptionsOneUI();
            ui.prepare(description, options, new UserOptionsOneUI.IListener()
            {
                @Override
                public void reactOnSelection(String id)
                {
                    String optionText = mapOptionsById.get(id);
                    context.sendToolResponseAfterInterrupt(optionText);
                }

                @Override
                public void reactOnCancel()
                {
                    context.sendToolResponseAfterInterrupt("Tool was cancelled by user.");
                }
            });
            m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);
            return null;
        } catch (Throwable t)
        {
            AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing", t);
            // The full stack trace text is returned as the tool result.
            return "Error occurred during tool processing " + ValueManager.getStackstraceString(t);
        }
    }

    @Override
    public String UserOptionsMany(PromptingToolCallContext context,
            @ToolParamName("description") String description,
            @ToolParamName("optionsList") Option[] optionsList)
    {
        try
        {
            if (optionsList == null)
                optionsList = new Option[0];

            List<IdTextObject> options = new ArrayList<IdTextObject>();
            // Here the option text serves as both id and label, so the selection comes back as
            // texts directly. Two options with the same text are reported once, because the UI
            // gathers ids into a set.
            for (int i = 0; i < optionsList.length; i++)
            {
                String optionText = optionsList[i].getOptionText();
                options.add(new IdTextObject(optionText, optionText));
            }

            UserOptionsManyUI ui = new UserOptionsManyUI();
            ui.prepare(description, options, new UserOptionsManyUI.IListener()
            {
                @Override
                public void reactOnSelection(Collection<String> ids)
                {
                    // Example: with Red and Blue ticked, the set is copied to a list and encoded
                    // as one comma-separated string whose order follows the set, not optionsList.
                    // An empty selection sends an explanatory sentence instead of an empty string.
                    if (ids.size() > 0)
                    {
                        String s = ValueManager.encodeCSVWithQuotes(new ArrayList<String>(ids), ",");
                        context.sendToolResponseAfterInterrupt(s);
                    }
                    else
                    {
                        context.sendToolResponseAfterInterrupt(
                                "The user did not select any of the options.");
                    }
                }

                @Override
                public void reactOnCancel()
                {
                    context.sendToolResponseAfterInterrupt("Tool was cancelled by user.");
                }
            });
            m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);
            return null;
        } catch (Throwable t)
        {
            AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing", t);
            return "Error occurred during tool processing " + ValueManager.getStackstraceString(t);
        }
    }
}
