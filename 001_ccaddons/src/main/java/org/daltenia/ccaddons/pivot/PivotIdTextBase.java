/*
 * Pairs a comparable id with optional display text and an application reference. Equality and
 * hashing use only the id, while toString and ordering use the text, falling back to the id when
 * the text is null.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotIdTextBase<IDTYPE extends Comparable<IDTYPE>> implements IPivotIdText<IDTYPE>, Comparable<Object>
{
    IDTYPE m_id;
    String m_text;
    Object m_applicationReference;

    public PivotIdTextBase()
    {

    }

    /**
     * Only this constructor rejects a null id, throwing java.lang.Error; the no-argument
     * constructor and setId do not check.
     */
    public PivotIdTextBase(IDTYPE id, String text)
    {
        m_id = id;
        if (m_id == null)
            throw new Error("null value not allowed as key value");
        m_text = text;
    }

    public IDTYPE getId()
    {
        return m_id;
    }

    public void setId(IDTYPE id)
    {
        m_id = id;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any PivotIdTextBase subclass is accepted, so items with equal ids but different texts or
        // classes are equal.
        if (!(obj instanceof PivotIdTextBase))
            return false; 
        return m_id.equals(((PivotIdTextBase)obj).getId());
    }

    @Override
    public int hashCode()
    {
        return m_id.hashCode();
    }

    @Override
    public String toString()
    {
        if (m_text != null)
            return m_text;
        return m_id + "";
    }

    /**
     * Orders by toString, so two items with the same text but different ids compare as 0 while not
     * being equal.
     */
    @Override
    public int compareTo(Object o)
    {
        return toString().compareTo(o.toString());
    }

    public String getStringOfId()
    {
        return m_id + "";
    }

    @Override
    public Object getApplicationReference()
    {
        return m_applicationReference;
    }
    
    public void setApplicationReference(Object applicationReference)
    {
        m_applicationReference = applicationReference;
    }
}
