/*
 * Declares three user-decision tools and their descriptions: a yes/no question, a pick-one list
 * and a pick-many list. In each method's @ToolInfos, the entry without paramName describes the
 * tool, and each other entry describes the parameter whose @ToolParamName matches it.
 * ToolUserDecisions hands this interface's class and a PromptingToolUserDecisionsImpl to
 * PromptingToolByInterface, which builds the tool from them.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import org.daltenia.ccee.prompting.PromptingToolCallContext;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfo;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfos;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolParamName;

public interface IPromptingToolUserDecisions
{

    /**
     * The text promises exactly "Yes" and "No", and PromptingToolUserDecisionsImpl sends those
     * literal strings, so the two must change together.
     */
    @ToolInfos(
        {
            @ToolInfo(
                text = "The tool asks the user a question that can be answered by Yes or No. " +
                        "The tool waits for the user's decision and sends back the decision to the " +
                        "processing. " +
                        "The user input is passed back as value \"Yes\" or value \"No\".\n" +
                        "Use this tool if there is some option you want the user to decide on."),
            @ToolInfo(
                paramName = "questionText",
                text = "The question that is shown to the user.") })
    public String UserYesNoDecision(PromptingToolCallContext context,
            @ToolParamName("questionText") String questionText);

    /**
     * The implementation returns the text of the chosen option, not its position in optionsList.
     */
    @ToolInfos(
        {
            @ToolInfo(text = "The tool asks the user to select one option out of a list of options. " +
                     "The tool waits for the user's decision and sends back the selected option. " +
                     "Use this tool if there is some option out of many you want the user to decide on."),
            @ToolInfo(paramName = "description", text = "A description that explains to the user what he/she should select."),
            @ToolInfo(paramName = "optionsList", text = "The list of options that the user can select from.") })
    public String UserOptionsOne(PromptingToolCallContext context,
            @ToolParamName("description") String description,
            @ToolParamName("optionsList") Option[] optionsList);

    /**
     * The promised comma-separated result is built with ValueManager.encodeCSVWithQuotes. When
     * nothing is ticked, the implementation sends a separate sentence instead.
     */
    @ToolInfos(
        {
            @ToolInfo(text = "The tool asks the user to select several options out of a list of options. " +
                     "The tool waits for the user's decision and sends back the selected options. " +
                     "Use this tool if there the can select many options out of given options." +
                     "The result is a comma-separted list of the selected options."),
            @ToolInfo(paramName = "description", text = "A description that explains to the user what he/she should select."),
            @ToolInfo(paramName = "optionsList", text = "The list of options that the user can select from.") })
    public String UserOptionsMany(PromptingToolCallContext context,
            @ToolParamName("description") String description,
            @ToolParamName("optionsList") Option[] optionsList);


    /**
     * One entry of optionsList, carrying only its text, which the annotated getter describes. The
     * implementation reads getOptionText for labels and, in the pick-many case, also as the id.
     */
    public static class Option
    {
        String i_optionText;

        @ToolInfo(
            text = "The text of the option")
        public String getOptionText()
        {
            return i_optionText;
        }

        public void setOptionText(String optionText)
        {
            i_optionText = optionText;
        }
    }

}
