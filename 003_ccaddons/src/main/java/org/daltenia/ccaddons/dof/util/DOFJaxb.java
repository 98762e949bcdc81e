/*
 * Converts between XML strings and JAXB-bound objects. A fresh JAXBContext is created on each
 * call, and any failure is rethrown wrapped in an Error.
 */
package org.daltenia.ccaddons.dof.util;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class DOFJaxb {

    /**
     * Unmarshals the object
     */
    public static Object unmarshalObject(String xml, Class clazz) {
        try {
            Reader r = new StringReader(xml);
            // The context is built from the given class only, so the XML's root element must map
            // to that class or to one it references.
            JAXBContext jbContext = JAXBContext.newInstance(clazz);
            Unmarshaller um = jbContext.createUnmarshaller();
            // parse without DTDs and external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader xsr = xif.createXMLStreamReader(r);
            // Unmarshalling from the StAX reader makes the factory settings above govern parsing
            // instead of the unmarshaller's own parser.
            Object result = um.unmarshal(xsr);
            return result;
        } catch (Throwable t) {
            throw new Error(t);
        }
    }

    public static String marshalObject(Object o) {
        try {
            // The context comes from the runtime class of o, so a null o ends in a
            // NullPointerException wrapped in Error.
            JAXBContext jbContext = JAXBContext.newInstance(o.getClass());
            Marshaller m = jbContext.createMarshaller();

            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Output goes to a character Writer, so this encoding only names UTF-8 in the XML
            // declaration; converting to bytes is left to the caller.
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

            Writer writer = new StringWriter();
            m.marshal(o, writer);
            String xml = writer.toString();
            return xml;
        } catch (Throwable t) {
            throw new Error(t);
        }
    }

}
