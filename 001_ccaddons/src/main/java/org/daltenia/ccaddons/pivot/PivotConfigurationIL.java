/*
 * Holds item list settings (an ordered list of sequence strings, a widths string and sort entries)
 * and converts them to and from XML as a standalone document. Unlike PivotConfigurationAIL, the
 * sequence is a List of Strings, which JAXB writes as one repeated element per entry. Export
 * produces indented UTF-8 text. Import reads through a StAX reader with DTDs and external entities
 * switched off. Both log and rethrow any failure wrapped in an Error.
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
 * Configuration of the item list, kept separately from PivotConfiguration.
 */
@XmlRootElement
@XmlType(propOrder =
{"sequence", "widthsCSV", "sorting"})
public class PivotConfigurationIL
{
    // Only the root class is listed. PivotConfigurationILSort is reached through the type of the
    // sorting property.
    static Class[] JAXB_CLASSES =
        {PivotConfigurationIL.class};

    /**
     * The method for exporting the current configuration as XML
     */
    public static String exportToXML(PivotConfigurationIL pc)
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
            // Any Throwable, including a null argument, is logged and turned into an unchecked
            // Error.
            throw new Error(t);
        }
    }

    /**
     * The service method for importing the current configuration from XML
     */
    public static PivotConfigurationIL importFromXML(String xml)
    {
        try
        {
            Reader r = new StringReader(xml);
            JAXBContext jbContext = JAXBContext.newInstance(JAXB_CLASSES);
            Unmarshaller um = jbContext.createUnmarshaller();
            // no DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Unmarshalling through this reader, rather than through r directly, is what applies
            // the two factory settings.
            XMLStreamReader xsr = xif.createXMLStreamReader(r);
            PivotConfigurationIL result = (PivotConfigurationIL) um.unmarshal(xsr);
            return result;
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "", t);
            throw new Error(t);
        }
    }

    // The getter returns this live list, so entry order is kept and written back in the same order
    // on export.
    List<String> m_sequence = new ArrayList<String>();

    // Held as one opaque string, which this class never splits or checks.
    String m_widthsCSV = null;

    // The sort entries are shared with callers through getSorting.
    List<PivotConfigurationILSort> m_sorting = new ArrayList<PivotConfigurationILSort>();

    public List<String> getSequence()
    {
        return m_sequence;
    }

    public void setSequence(List<String> sequence)
    {
        m_sequence = sequence;
    }

    public List<PivotConfigurationILSort> getSorting()
    {
        return m_sorting;
    }

    public void setSorting(List<PivotConfigurationILSort> sorting)
    {
        m_sorting = sorting;
    }

    public String getWidthsCSV()
    {
        return m_widthsCSV;
    }

    public void setWidthsCSV(String widthsCSV)
    {
        m_widthsCSV = widthsCSV;
    }

}
