/*
 * Stores paint area configurations as XML streams named "ccpagebeanpaintarea/<id>.xml" in the
 * StreamStore, converting them with JAXB. A static map caches one configuration object per id:
 * readConfig looks there first and only reads and unmarshals the stream on a miss, while
 * saveConfig marshals, writes and then caches the object it was given. Any failure in reading,
 * writing or converting is rethrown as an Error.
 */
package org.daltenia.ccaddons.pagebeanpaintarea;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.log.CLog;

public class PageBeanPaintAreaManager
{
	/**
	 * Shared by all callers for the life of the class, so readConfig hands out the very object
	 * held here; changes made to it are seen by later readers even before saveConfig is called.
	 */
	static Map<String, PageBeanPaintAreaConfig> s_buffer = new Hashtable<String, PageBeanPaintAreaConfig>();

	public static List<String> getConfigs()
	{
		List<String> streamNames = StreamStore.getInstance().getContainedStreams("ccpagebeanpaintarea/", true);
		List<String> result = new ArrayList<String>();
		for (String streamName : streamNames)
		{
			// Drops the last four characters, the ".xml" suffix that saveConfig appends; for
			// example, "test1.xml" becomes "test1".
			result.add(streamName.substring(0, streamName.length() - 4));
		}
		return result;
	}

	public static void saveConfig(String id, final PageBeanPaintAreaConfig config)
	{
		try
		{
			String xml = marshalConfig(id, config);
			StreamStore.getInstance().writeUTF8("ccpagebeanpaintarea/" + id + ".xml", xml, true);

			// The cache is only updated after the write returns, so a failed write leaves the
			// previously cached object in place.
			s_buffer.put(id, config);
		}
		catch (Throwable t)
		{
			throw new Error(t);
		}
	}

	public static PageBeanPaintAreaConfig readConfig(final String id)
	{
		try
		{
			PageBeanPaintAreaConfig result = s_buffer.get(id);
			if (result == null)
			{
				String xml = StreamStore.getInstance().readUTF8("ccpagebeanpaintarea/" + id + ".xml", true);
				// A failure here throws before the put, so nothing is cached for this id and the
				// next call tries the stream again.
				result = unmarshalConfig(xml);

				s_buffer.put(id, result);
			}
			return result;
		}
		catch (Throwable t)
		{
			throw new Error(t);
		}
	}

	public static PageBeanPaintAreaConfig unmarshalConfig(final String xml)
	{
		try
		{
			Reader r = new StringReader(xml);
			JAXBContext jbContext = JAXBContext.newInstance(PageBeanPaintAreaConfig.class);
			Unmarshaller um = jbContext.createUnmarshaller();
			// parser without DTD and external entity support
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(r);
			PageBeanPaintAreaConfig result = (PageBeanPaintAreaConfig) um.unmarshal(xsr);
			return result;
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "Error when reading tree: " + xml, t);
			throw new Error(t);
		}
	}

	public static String marshalConfig(final String id, final PageBeanPaintAreaConfig config)
	{
		try
		{
			JAXBContext jbContext = JAXBContext.newInstance(PageBeanPaintAreaConfig.class);
			Marshaller m = jbContext.createMarshaller();
			// Produces indented UTF-8 XML, which saveConfig then writes as a UTF-8 stream.
			m.setProperty("jaxb.formatted.output", Boolean.TRUE);
			m.setProperty("jaxb.encoding", "UTF-8");
			Writer writer = new StringWriter();

			m.marshal(config, writer);

			String xml = writer.toString();
			return xml;
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "Error when marshalling tree");
			throw new Error(t);
		}
	}

}
