/*
 * Stores paint-area configs as XML streams under the prefix ccpagebeanpaintarea/ in the
 * StreamStore. Parsed objects are cached in a static map keyed by id. saveConfig marshals the
 * config, writes the stream, and then caches the object. readConfig returns the cached object, or
 * reads and unmarshals the stream on a miss. Any failure is rethrown wrapped in an Error.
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

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.log.CLog;

public class PageBeanPaintAreaManager 
{
	/**
	 * Holds the same objects callers pass in or receive. Changing a config returned by readConfig
	 * changes the cached copy without writing it.
	 */
	static Map<String, PageBeanPaintAreaConfig> s_buffer = new Hashtable ();
	
	public static List<String> getConfigs ()
	{
		List<String> streamNames = StreamStore.getInstance().getContainedStreams ("ccpagebeanpaintarea/", true);
		List<String> result = new ArrayList ();
		for (String streamName : streamNames)
			result.add (streamName.substring(0, streamName.length() - 4));
		return result;
	}
	
	public static void saveConfig (
			String id,
			PageBeanPaintAreaConfig config)
	{
		try
		{
			String xml = marshalConfig (id, config);
			StreamStore.getInstance().writeUTF8("ccpagebeanpaintarea/"+id+".xml", xml, true);
			// The cache is updated only after the write succeeds. If marshalling or writing
			// throws, the previous cached entry stays.
			s_buffer.put(id, config);
		}
		catch (Throwable t)
		{
			throw new Error (t);
		}
	}
	
	public static PageBeanPaintAreaConfig readConfig (
			String id)
	{
		try
		{
			PageBeanPaintAreaConfig result = s_buffer.get(id);
			if (result==null)
			{
				String xml = StreamStore.getInstance().readUTF8("ccpagebeanpaintarea/"+id+".xml", true);
				result = unmarshalConfig(xml);
				s_buffer.put(id, result);
			}
			return result;
		}
		catch (Throwable t)
		{
			throw new Error (t);
		}
	}
		 
	public static PageBeanPaintAreaConfig unmarshalConfig (
			String xml)
	{
		try
		{
			Reader r = new StringReader (xml);
			// A new JAXB context is built on every call.
			JAXBContext jbContext = JAXBContext.newInstance(PageBeanPaintAreaConfig.class);
			Unmarshaller um = jbContext.createUnmarshaller();
			// parse without DTDs and external entities
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(r);
			PageBeanPaintAreaConfig result = (PageBeanPaintAreaConfig) um.unmarshal(xsr);
			return result;
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "Error when reading tree: " + xml, t);
			throw new Error (t);
		}
	}
		 
	public static String marshalConfig (
			String id,
			PageBeanPaintAreaConfig config)
	{
		try
		{
			JAXBContext jbContext = JAXBContext.newInstance(PageBeanPaintAreaConfig.class);
			Marshaller m = jbContext.createMarshaller();
			// Indented output. The encoding property sets the declared encoding, while the result
			// is returned as a Java String.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			Writer writer = new StringWriter();       
			m.marshal( config, writer );
			String xml = writer.toString();
			return xml;
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "Error when marshalling tree");
			throw new Error (t);
		}
	}
		 
}
