/*
 * Converts objects to and from XML strings with JAXB and creates a fresh context for the class on
 * every call. Unmarshalling goes through a StAX reader so that parser settings can be applied. Any
 * failure in either direction is rethrown wrapped in an Error.
 */
package org.daltenia.ccaddons.pbc.util;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class JAXBLogic 
{
   public static Object unmarshalObject(String xml, Class clazz) {
       try {
           Reader r = new StringReader(xml);
           JAXBContext jbContext = JAXBContext.newInstance(clazz);
           Unmarshaller um = jbContext.createUnmarshaller();
           // parse without DTDs and external entities
           XMLInputFactory xif = XMLInputFactory.newFactory();
           xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
           xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
           XMLStreamReader xsr = xif.createXMLStreamReader(r);
           Object result = um.unmarshal(xsr);
           return result;
       } catch (Throwable t) {
           throw new Error(t);
       }
   }

   public static String marshalObject(Object o) {
       try {
           // The context is built from the object's runtime class, so a null object fails here and
           // surfaces as an Error.
           JAXBContext jbContext = JAXBContext.newInstance((Class)o.getClass());
           Marshaller m = jbContext.createMarshaller();
           // Output is indented and declared as UTF-8, although the result is returned as a Java
           // string.
           m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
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
