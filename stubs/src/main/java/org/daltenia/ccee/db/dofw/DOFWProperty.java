// Stand-in for the framework's entity property description: the bean property's name and whether
// its column is part of the table's primary key.
package org.daltenia.ccee.db.dofw;

public class DOFWProperty
{
    String m_name;
    boolean m_key;

    public DOFWProperty(String name, boolean key)
    {
        m_name = name;
        m_key = key;
    }

    public String getName()
    {
        return m_name;
    }

    public boolean isKey()
    {
        return m_key;
    }
}
