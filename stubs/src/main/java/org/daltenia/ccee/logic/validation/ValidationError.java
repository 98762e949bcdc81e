// Stand-in for the framework's validation error: ValidationInfo is one message of a validation
// result, about an object and (optionally) some of its properties.
package org.daltenia.ccee.logic.validation;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class ValidationError
{
    public static class ValidationInfo implements Serializable
    {
        String m_problemId;
        Object m_object;
        Set<String> m_properties;

        public ValidationInfo(String problemId, Object object, String[] properties)
        {
            m_problemId = problemId;
            m_object = object;
            if (properties != null)
                m_properties = new LinkedHashSet<String>(java.util.Arrays.asList(properties));
        }

        /** The message text. */
        public String getProblemId()
        {
            return m_problemId;
        }

        public Object getObject()
        {
            return m_object;
        }

        /** The properties the message is about; null when it is about the whole object. */
        public Set<String> getProperties()
        {
            return m_properties;
        }
    }
}
