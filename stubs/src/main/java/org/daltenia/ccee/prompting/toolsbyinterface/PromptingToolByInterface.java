// Stand-in for the language-model service's tool built from an interface: each method with
// @ToolInfos is a tool of the method's name. A call's JSON arguments are converted (jackson) to
// the parameter types, by @ToolParamName or else by the order of the ToolInfo paramNames; a
// parameter of type PromptingToolCallContext receives the call itself. The implementation's
// method runs and its answer is the tool's answer.
package org.daltenia.ccee.prompting.toolsbyinterface;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.PromptingToolCallContext;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PromptingToolByInterface implements IPromptingTool
{
    static final ObjectMapper s_mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    Class<?> m_interface;
    Object m_implementation;

    protected PromptingToolByInterface()
    {
    }

    public PromptingToolByInterface(Class<?> toolInterface, Object implementation)
    {
        construct(toolInterface, implementation);
    }

    protected void construct(Class<?> toolInterface, Object implementation)
    {
        m_interface = toolInterface;
        m_implementation = implementation;
    }

    public List<String> getToolNames()
    {
        List<String> result = new ArrayList<String>();
        for (Method m : m_interface.getMethods())
            if (m.isAnnotationPresent(ToolInfos.class))
                result.add(m.getName());
        return result;
    }

    public String processToolCall(PromptingToolCallContext toolCall) throws Exception
    {
        for (Method m : m_interface.getMethods())
            if (m.getName().equals(toolCall.getToolName()) && m.isAnnotationPresent(ToolInfos.class))
                return invoke(m, toolCall);
        throw new IllegalArgumentException("Unknown tool: " + toolCall.getToolName());
    }

    String invoke(Method m, PromptingToolCallContext toolCall) throws Exception
    {
        String json = toolCall.getArguments();
        Map<?, ?> arguments = json == null || json.isBlank() ? Map.of() : s_mapper.readValue(json, Map.class);
        List<String> infoNames = new ArrayList<String>();
        for (ToolInfo info : m.getAnnotation(ToolInfos.class).value())
            if (!info.paramName().isEmpty())
                infoNames.add(info.paramName());
        Object[] args = new Object[m.getParameterCount()];
        int named = 0;
        for (int i = 0; i < args.length; i++)
        {
            Class<?> type = m.getParameterTypes()[i];
            if (type == PromptingToolCallContext.class)
            {
                args[i] = toolCall;
                continue;
            }
            String name = paramName(m.getParameterAnnotations()[i]);
            if (name == null)
                name = named < infoNames.size() ? infoNames.get(named) : null;
            named++;
            Object value = name == null ? null : arguments.get(name);
            args[i] = value == null ? (type.isPrimitive() ? s_mapper.convertValue(0, type) : null) : s_mapper.convertValue(value, type);
        }
        try
        {
            Object result = m.invoke(m_implementation, args);
            return result == null ? null : result.toString();
        }
        catch (InvocationTargetException ex)
        {
            if (ex.getCause() instanceof Exception)
                throw (Exception) ex.getCause();
            throw (Error) ex.getCause();
        }
    }

    static String paramName(Annotation[] annotations)
    {
        for (Annotation a : annotations)
            if (a instanceof ToolParamName)
                return ((ToolParamName) a).value();
        return null;
    }
}
