// Stand-in for the framework's XML binding helper; hands on to the jakarta JAXB runtime.
package org.daltenia.ccee.xml;

import java.io.StringReader;
import java.io.StringWriter;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

public class JAXBUtil
{
    public static String marshalSimpleObject(Object object)
    {
        try
        {
            Marshaller m = JAXBContext.newInstance(object.getClass()).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter sw = new StringWriter();
            m.marshal(object, sw);
            return sw.toString();
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not marshal " + object.getClass().getName(), ex);
        }
    }

    public static Object unmarshalSimpleObject(String xml, Class<?> type)
    {
        try
        {
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml));
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not unmarshal " + type.getName(), ex);
        }
    }
}
