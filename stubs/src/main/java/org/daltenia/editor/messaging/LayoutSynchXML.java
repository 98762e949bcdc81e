// Stand-in part of the layout editor's message channel: the XML form of the message beans,
// marshalled and unmarshalled by the JAXB runtime.
package org.daltenia.editor.messaging;

import java.io.StringReader;
import java.io.StringWriter;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

class LayoutSynchXML
{
    static String marshal(Object value)
    {
        try
        {
            StringWriter writer = new StringWriter();
            JAXBContext.newInstance(value.getClass()).createMarshaller().marshal(value, writer);
            return writer.toString();
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not marshal " + value.getClass().getSimpleName(), ex);
        }
    }

    static <T> T unmarshal(String xml, Class<T> type)
    {
        try
        {
            return type.cast(JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml)));
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not unmarshal " + type.getSimpleName(), ex);
        }
    }
}
