// Stand-in for the framework's calculator tool for the language model: the tool "JSONCalculator"
// evaluates an arithmetic expression (+ - * / and parentheses, decimal numbers) given as
// {"expression": "..."} and answers the result.
package org.daltenia.ccee.prompting.tools.jsoncalcuator;

import java.math.BigDecimal;
import java.math.MathContext;

import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.toolsbyinterface.PromptingToolByInterface;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfo;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfos;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolParamName;

public class PromptingToolJSONCalculator
{
    public interface ICalculator
    {
        @ToolInfos({ @ToolInfo(text = "Calculates an arithmetic expression with + - * / and parentheses."),
            @ToolInfo(paramName = "expression", text = "The expression, e.g. (1+2)*3") })
        String JSONCalculator(@ToolParamName("expression") String expression);
    }

    static final PromptingToolJSONCalculator s_instance = new PromptingToolJSONCalculator();

    public static PromptingToolJSONCalculator instance()
    {
        return s_instance;
    }

    public IPromptingTool buildPromptingTool()
    {
        return new PromptingToolByInterface(ICalculator.class, (ICalculator) expression -> new Parser(expression).parse().stripTrailingZeros().toPlainString());
    }

    static class Parser
    {
        String s;
        int pos;

        Parser(String expression)
        {
            s = expression.replace(" ", "");
        }

        BigDecimal parse()
        {
            BigDecimal result = sum();
            if (pos != s.length())
                throw new IllegalArgumentException("Unexpected '" + s.charAt(pos) + "' at " + pos);
            return result;
        }

        BigDecimal sum()
        {
            BigDecimal v = product();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-'))
                v = s.charAt(pos++) == '+' ? v.add(product()) : v.subtract(product());
            return v;
        }

        BigDecimal product()
        {
            BigDecimal v = factor();
            while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/'))
                v = s.charAt(pos++) == '*' ? v.multiply(factor()) : v.divide(factor(), MathContext.DECIMAL64);
            return v;
        }

        BigDecimal factor()
        {
            if (pos < s.length() && s.charAt(pos) == '-')
            {
                pos++;
                return factor().negate();
            }
            if (pos < s.length() && s.charAt(pos) == '(')
            {
                pos++;
                BigDecimal v = sum();
                if (pos >= s.length() || s.charAt(pos++) != ')')
                    throw new IllegalArgumentException("Missing ')'");
                return v;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.'))
                pos++;
            if (start == pos)
                throw new IllegalArgumentException("Number expected at " + start);
            return new BigDecimal(s.substring(start, pos));
        }
    }
}
