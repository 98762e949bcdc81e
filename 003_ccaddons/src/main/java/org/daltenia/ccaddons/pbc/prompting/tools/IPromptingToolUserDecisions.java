/*
 * Declares the four user-facing tools that ToolUserDecisions hands, together with
 * PromptingToolUserDecisionsImpl, to PromptingToolByInterface, so these signatures and their
 * @ToolInfo texts are what describes each tool and its parameters to the prompting processing.
 * Option and DataValue are the element types of the array parameters, and their annotated getters
 * describe the fields of each array entry. The three decision tools take a
 * PromptingToolCallContext so the implementation can answer later, after the user has acted.
 * UserChart has no context and must answer at once.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import org.daltenia.ccee.prompting.PromptingToolCallContext;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfo;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfos;

public interface IPromptingToolUserDecisions
{
    /**
     * The implementation answers with exactly "Yes" or "No", or with a cancellation sentence if
     * the user cancels the dialog.
     */
    @ToolInfos({ @ToolInfo(text = "The tool asks the user a question that can be answered by Yes or No. The tool waits for the user's decision and sends back the decision to the processing. The user input is passed back as value \"Yes\" or value \"No\".\n"
            + "Use this tool if there is some option you want the user to decide on."),
            @ToolInfo(paramName = "questionText", text = "The question that is shown to the user.") })
    public String UserYesNoDecision(PromptingToolCallContext context, String questionText);

    /**
     * The answer is the text of the chosen option and not its position in the list.
     */
    @ToolInfos({ @ToolInfo(text = "The tool asks the user to select one option out of a list of options. The tool waits for the user's decision and sends back the selected option. Use this tool if there is some option out of many you want the user to decide on."),
            @ToolInfo(paramName = "description", text = "A description that explains to the user what he/she should select."),
            @ToolInfo(paramName = "optionsList", text = "The list of options that the user can select from.")})
    public String UserOptionsOne(PromptingToolCallContext context, String description, Option[] optionsList);

    /**
     * Each selected option text appears once in the answer. If nothing is selected, a sentence
     * saying so is returned instead of an empty list.
     */
    @ToolInfos({ @ToolInfo(text = "The tool asks the user to select several options out of a list of options. The tool waits for the user's decision and sends back the selected options. Use this tool if there the can select many options out of given options.The result is a comma-separted list of the selected options."),
            @ToolInfo(paramName = "description", text = "A description that explains to the user what he/she should select."),
            @ToolInfo(paramName = "optionsList", text = "The list of options that the user can select from.")})
    public String UserOptionsMany(PromptingToolCallContext context, String description, Option[] optionsList);

    /**
     * Without a context parameter this tool cannot wait for the user, so the implementation
     * returns its answer directly.
     */
    @ToolInfos({ @ToolInfo(text = "The tool create a bar chart visualization for the user.The data that is passed consists out of keys and values - for each key a corresponding bar is rendered. The tool will send back an OK as response when the chart is drawn."),
            @ToolInfo(paramName = "dataList", text = "The list of data items for the chart")})
    public String UserChart(DataValue[] dataList);

    public static class Option
    {
        /**
         * The text is both shown to the user and sent back as the answer when the option is
         * chosen.
         */
        String i_optionText;
        
        @ToolInfo (text="The text of the option")
        public String getOptionText()
        {
            return i_optionText;
        }
        public void setOptionText(String optionText)
        {
            i_optionText = optionText;
        }
    }
    
    public static class DataValue
    {
        String i_dataKey;
        String i_dataValue;
        @ToolInfo (text="The key of the item")
        public String getDataKey()
        {
            return i_dataKey;
        }
        public void setDataKey(String dataKey)
        {
            i_dataKey = dataKey;
        }
        /**
         * The string must parse as a BigDecimal, for example "12.5". Text such as "12 units" makes
         * the whole chart call return an error text.
         */
        @ToolInfo (text="The value of the item. A number in string representation.")
        public String getDataValue()
        {
            return i_dataValue;
        }
        public void setDataValue(String dataValue)
        {
            i_dataValue = dataValue;
        }
    }
}
