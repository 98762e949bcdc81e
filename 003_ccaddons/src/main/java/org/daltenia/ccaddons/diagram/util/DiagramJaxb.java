/*
 * Converts Chart and ShapeLibrary objects to and from XML strings through JAXB, reusing one
 * JAXBContext per class. Reading goes through a StAX stream reader with DTD support and external
 * entities switched off. Writing yields either an indented UTF-8 document or a fragment without
 * the XML declaration, and every public conversion that fails throws an Error wrapping the cause.
 */
package org.daltenia.ccaddons.diagram.util;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLInputFactory;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ShapeLibrary;

/**
 * Helper class for JAXB calls.
 */
public class DiagramJaxb
{

    /**
     * Keyed by canonical class name; getContext adds entries and nothing removes them, so each
     * class builds its context only once.
     */
    static Map<String, JAXBContext> JAXBContext_MAP = new TreeMap<String, JAXBContext>();

    public static ShapeLibrary unmarshalShapeLibrary(String xml)
    {
        return (ShapeLibrary) unmarshalObject(xml, ShapeLibrary.class);
    }

    public static String marshalShapeLibrary(ShapeLibrary sl)
    {
        return marshalObject(sl);
    }

    public static Chart unmarshalChart(String xml)
    {
        return (Chart) unmarshalObject(xml, Chart.class);
    }

    public static String marshalChart(Chart ch)
    {
        return marshalObject(ch);
    }

    @SuppressWarnings("unchecked")
    private static JAXBContext getContext(Class clazz)
    {
        if (clazz == null)
        {
            return null;
        }

        if (JAXBContext_MAP.get(clazz.getCanonicalName()) != null)
        {
            return JAXBContext_MAP.get(clazz.getCanonicalName());
        }

        try
        {
            JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
            JAXBContext_MAP.put(clazz.getCanonicalName(), jaxbContext);
            return jaxbContext;
        }
        catch (JAXBException e)
        {
            // After printing the trace null is returned, so the caller's create call throws a
            // NullPointerException, which its catch block wraps in an Error.
            e.printStackTrace();
        }

        return null;
    }

    public static Object unmarshalObject(String xml, Class clazz)
    {
        try
        {
            Reader r = new StringReader(xml);
            Unmarshaller um = getContext(clazz).createUnmarshaller();
            // parse without DTDs and external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            // Both properties are set before the stream reader is created, so DOCTYPE declarations
            // and external entity references in the input are not processed.
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            Object result = um.unmarshal(xif.createXMLStreamReader(r));
            return result;
        }
        catch (Throwable t)
        {
            // A null xml string or an unbuildable context also ends here as an unchecked Error.
            throw new Error(t);
        }
    }

    public static String marshalObject(Object o)
    {
        try
        {
            Marshaller m = getContext(o.getClass()).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            Writer writer = new StringWriter();
            m.marshal(o, writer);
            String xml = writer.toString();
            return xml;
        }
        catch (Throwable t)
        {
            throw new Error(t);
        }
    }

    public static String marshalObjectWithoutXMLHeader(Object o)
    {
        try
        {
            Marshaller m = getContext(o.getClass()).createMarshaller();
            // The fragment flag drops the XML declaration; unlike marshalObject, no formatting or
            // encoding property is set, so the output is not indented.
            m.setProperty(Marshaller.JAXB_FRAGMENT, true);
            Writer writer = new StringWriter();
            m.marshal(o, writer);
            String xml = writer.toString();
            return xml;
        }
        catch (Throwable t)
        {
            throw new Error(t);
        }
    }
}
