/*
 * Id/text item that sorts by an attached comparable value when one is set and by its text
 * otherwise.
 */
package org.daltenia.ccaddons.pivot;

public class PivotIdTextWithValueReference extends PivotIdText implements Comparable<Object>
{
    Comparable m_valueReference;

    public PivotIdTextWithValueReference()
    {

    }

    public PivotIdTextWithValueReference(String id, String text, Comparable valueReference)
    {
        super(id, text);
        m_valueReference = valueReference;
    }

    public Comparable getValueReference()
    {
        return m_valueReference;
    }

    public void setValueReference(Comparable valueReference)
    {
        this.m_valueReference = valueReference;
    }

    public Comparable getComparable()
    {
        if (m_valueReference != null)
            return m_valueReference;
        return getText();
    }

    /**
     * Example: references 3 and 10 sort as 3, 10, whereas texts "3" and "10" would sort "10"
     * first. Any object that is not this class compares as 0.
     */
    @Override
    public int compareTo(Object o)
    {
        if (o instanceof PivotIdTextWithValueReference)
        {
            return getComparable().compareTo(((PivotIdTextWithValueReference) o).getComparable());
        }
        else
            return 0;
    }

}
