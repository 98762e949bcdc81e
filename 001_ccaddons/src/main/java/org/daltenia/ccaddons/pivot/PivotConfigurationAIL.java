/*
 * Holds the aggregated item list settings (a sequence string, a column-widths string and a list of
 * sort entries) and converts them to and from XML on their own. PivotConfiguration can also carry
 * an instance as a nested element. Export marshals to an indented UTF-8 string. Import parses with
 * a StAX reader whose DTD and external-entity support are switched off. Any failure in either
 * direction is logged and rethrown wrapped in an Error.
 */
package org.daltenia.ccaddons.pivot;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.daltenia.util.log.CLog;

/**
 * Configuration of the aggregated item list, kept separately from PivotConfiguration.
 */
@XmlRootElement
@XmlType(propOrder =
{"sequence", "columnWidths", "sorting"})
public class PivotConfigurationAIL
{
    // Only this root class is listed. PivotConfigurationAILSort is reached through the type of the
    // sorting property.
    static Class[] JAXB_CLASSES =
        {PivotConfigurationAIL.class};

    /**
     * The method for exporting the current configuration as XML
     */
    public static String exportToXML(PivotConfigurationAIL pc)
    {
        try
        {
            JAXBContext jbContext = JAXBContext.newInstance(JAXB_CLASSES);
            Marshaller m = jbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            Writer writer = new StringWriter();
            m.marshal(pc, writer);
            String xml = writer.toString();
            return xml;
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "", t);
            // Failures are wrapped, never swallowed, so a caller gets an Error rather than a
            // partly built string.
            throw new Error(t);
        }
    }

    /**
     * The service method for importing the current configuration from XML
     */
    public static PivotConfigurationAIL importFromXML(String xml)
    {
        try
        {
            Reader r = new StringReader(xml);
            // A new context is created on each import, just as on each export.
            JAXBContext jbContext = JAXBContext.newInstance(JAXB_CLASSES);
            Unmarshaller um = jbContext.createUnmarshaller();
            // no DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Routing the input through this XMLStreamReader is what puts the two settings above
            // into effect during unmarshalling.
            XMLStreamReader xsr = xif.createXMLStreamReader(r);
            // A null or malformed xml, or a root element other than this class, ends in the catch
            // below and becomes an Error.
            PivotConfigurationAIL result = (PivotConfigurationAIL) um.unmarshal(xsr);
            return result;
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "", t);
            throw new Error(t);
        }
    }

    // Both strings are stored exactly as given and are never parsed here. They stay null until set
    // or read from XML.
    String m_sequence = null;

    String m_columnWidths = null;

    // getSorting returns this list directly, so callers share it and can modify it.
    List<PivotConfigurationAILSort> m_sorting = new ArrayList<PivotConfigurationAILSort>();

    public String getSequence()
    {
        return m_sequence;
    }

    public void setSequence(String sequence)
    {
        m_sequence = sequence;
    }

    public List<PivotConfigurationAILSort> getSorting()
    {
        return m_sorting;
    }

    public void setSorting(List<PivotConfigurationAILSort> sorting)
    {
        m_sorting = sorting;
    }

    public String getColumnWidths()
    {
        return m_columnWidths;
    }

    public void setColumnWidths(String columnWidths)
    {
        m_columnWidths = columnWidths;
    }

}
