// Stand-in for the framework's validation result: the messages collected while validating or
// saving; valid when there is none.
package org.daltenia.ccee.logic.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValidationResult implements Serializable
{
    List<ValidationError.ValidationInfo> m_infos = new ArrayList<ValidationError.ValidationInfo>();

    public void add(String problemId, Object object, String[] properties)
    {
        m_infos.add(new ValidationError.ValidationInfo(problemId, object, properties));
    }

    public void add(String problemId, Object object)
    {
        add(problemId, object, null);
    }

    public boolean isValid()
    {
        return m_infos.isEmpty();
    }

    public boolean isInvalid()
    {
        return !isValid();
    }

    public List<ValidationError.ValidationInfo> getInfos()
    {
        return m_infos;
    }

    /** The text of the last message about the object that names no property; null if none. */
    public String getLastObjectMessageWithoutProperties(Object object)
    {
        String result = null;
        for (ValidationError.ValidationInfo info : m_infos)
            if (info.getObject() == object && (info.getProperties() == null || info.getProperties().isEmpty()))
                result = info.getProblemId();
        return result;
    }
}
