// Stand-in for the framework's entity property: the bean property behind a column, and whether
// the column belongs to the table's primary key.
package org.daltenia.ccee.db.dofw;

import java.lang.reflect.Method;

public class DOFWProperty
{
    String m_name;
    Method m_getter;
    boolean m_key;

    public DOFWProperty(String name, Method getter, boolean key)
    {
        m_name = name;
        m_getter = getter;
        m_key = key;
    }

    public String getName()
    {
        return m_name;
    }

    public Method getGetter()
    {
        return m_getter;
    }

    public boolean isKey()
    {
        return m_key;
    }
}
