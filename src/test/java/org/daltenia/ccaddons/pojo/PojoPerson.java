package org.daltenia.ccaddons.pojo;

/** Entity bean of the tests: table POJOPERSON(NAME primary key, AGE). */
public class PojoPerson
{
    String m_name;
    /**
     * Integer, so an unset age stays null, as the nullable AGE column allows.
     */
    Integer m_age;

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public Integer getAge()
    {
        return m_age;
    }

    public void setAge(Integer age)
    {
        m_age = age;
    }
}
