// Stand-in for the framework's XML binding of simple objects: hands on to the jakarta JAXB
// runtime (through JAXBManager).
package org.daltenia.ccee.xml;

import org.daltenia.util.valuemgmt.JAXBManager;

public class JAXBUtil
{
    public static String marshalSimpleObject(Object o)
    {
        return JAXBManager.marshal(o);
    }

    public static Object unmarshalSimpleObject(String xml, Class<?> c)
    {
        return JAXBManager.unmarshal(xml, c);
    }
}
