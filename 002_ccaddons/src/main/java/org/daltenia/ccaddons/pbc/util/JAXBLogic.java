/*
 * Converts between XML strings and JAXB-annotated objects, such as the position, configuration and
 * style classes alongside it. Each call builds a new JAXBContext for the class involved, and every
 * failure is rethrown wrapped in an Error. A caller therefore gets either a result or an unchecked
 * throwable, never a checked exception.
 */
package org.daltenia.ccaddons.pbc.util;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class JAXBLogic {

	/**
	 * executing the unmarshalling given a String
	 */
	public static Object unmarshalObject(String xml, Class clazz) {
		try {
			Reader r = new StringReader(xml);
			JAXBContext jbContext = JAXBContext.newInstance(clazz);
			Unmarshaller um = jbContext.createUnmarshaller();
			// parse without DTDs and external entities
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			XMLStreamReader xsr = xif.createXMLStreamReader(r);
			// The bound root comes back as Object, so the caller must cast it to clazz; a root
			// element that this context does not know makes the call fail.
			Object result = um.unmarshal(xsr);
			return result;
		} catch (Throwable t) {
			throw new Error(t);
		}
	}

	/**
	 * executing the marshalling to a String
	 */
	public static String marshalObject(Object o) {
		try {
			// The context is built from the runtime class of o, so a null o fails here with a
			// NullPointerException, which the catch turns into an Error.
			JAXBContext jbContext = JAXBContext.newInstance(o.getClass());
			Marshaller m = jbContext.createMarshaller();
			// The output is indented, and UTF-8 is declared in its XML header even though the
			// result is a Java String rather than encoded bytes.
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
