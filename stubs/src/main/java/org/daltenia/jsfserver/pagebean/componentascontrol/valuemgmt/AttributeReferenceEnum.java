// Stand-in for the framework's enum attribute reference; a fixed value is the constant's name.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceEnum<E extends Enum<E>> extends AttributeReference
{
    Class<E> m_enumClass;

    public AttributeReferenceEnum(Class<E> enumClass)
    {
        super(null);
        m_enumClass = enumClass;
    }

    protected Object convert(String fixValue)
    {
        return Enum.valueOf(m_enumClass, fixValue.trim());
    }
}
