// Stand-in for the framework's XML binding helper: hands on to the jakarta JAXB runtime.
package org.daltenia.util.valuemgmt;

import java.io.StringReader;
import java.io.StringWriter;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

public class JAXBManager
{
    public static String marshal(Object o)
    {
        try
        {
            Marshaller m = JAXBContext.newInstance(o.getClass()).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter sw = new StringWriter();
            m.marshal(o, sw);
            return sw.toString();
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not write " + o.getClass().getName() + " as XML", ex);
        }
    }

    public static Object unmarshal(String xml, Class<?> c)
    {
        try
        {
            return JAXBContext.newInstance(c).createUnmarshaller().unmarshal(new StringReader(xml));
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not read " + c.getName() + " from XML", ex);
        }
    }
}
