// Stand-in for the framework's personalized value: a value per user, kept in the stream store
// under "/personalizedvalues/<user>/<id>"; until set it reads as its default.
package org.daltenia.jsfserver.streamstore.personalization;

import java.io.Serializable;

import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;

public class PersonalizedValue implements Serializable
{
    String m_id;
    String m_defaultValue;

    public PersonalizedValue(String id, String defaultValue)
    {
        m_id = id;
        m_defaultValue = defaultValue;
    }

    String path()
    {
        return "/personalizedvalues/" + UserAccessMgr.getCurrentUser() + "/" + m_id;
    }

    public String getValue()
    {
        String value = StreamStore.getInstance().readUTF8(path(), false);
        return value == null ? m_defaultValue : value;
    }

    public void setValue(String value)
    {
        StreamStore.getInstance().writeUTF8(path(), value, false);
    }
}
