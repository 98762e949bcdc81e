/*
 * Reads and writes a ToolConfig as XML through JAXB and turns it into a beantool document by
 * reflection. createXML loads each named class with the hot-deploy class loader, lists its bean
 * properties with their getter return types, and for each service looks up the named method to
 * record its request and response types; createAndSaveXML writes that text into the project
 * directory. All methods are static, and failures other than unloadable classes surface as Error.
 */
package org.daltenia.ccaddons.pojo.pagebeans.tools.logic;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.log.CLog;

/**
 * Reading and saving the tool configuration of a project directory, and creating the tool XML
 * from it: the properties of each bean class and the request/response classes of each service.
 * Files in the project directory: "[name].toolconfig.xml" (configuration) and "[name].xml"
 * (generated XML).
 */
public class Logic {

	/**
	 * A missing file yields an empty config carrying configName, so a new config can be edited and
	 * saved later; a file that exists but cannot be read raises Error.
	 */
	public static ToolConfig readToolConfig(String projectDirectory, String configName) {
		File file = findConfigFile(projectDirectory, configName);
		if (!file.exists()) {
			ToolConfig result = new ToolConfig();
			result.setName(configName);
			return result;
		}
		try {
			return (ToolConfig) JAXBContext.newInstance(ToolConfig.class).createUnmarshaller().unmarshal(file);
		} catch (Exception e) {
			throw new Error("Problem reading tool configuration: " + file, e);
		}
	}

	public static void saveToolConfig(String projectDirectory, ToolConfig toolConfig) {
		File file = findConfigFile(projectDirectory, toolConfig.getName());
		try {
			// The project directory is created if needed so that marshal can write the file.
			file.getAbsoluteFile().getParentFile().mkdirs();
			Marshaller m = JAXBContext.newInstance(ToolConfig.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.marshal(toolConfig, file);
		} catch (Exception e) {
			throw new Error("Problem saving tool configuration: " + file, e);
		}
	}

	public static String createXML(ToolConfig toolConfig) {
		try {
			StringWriter sw = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
			w.writeStartElement("beantool");
			if (toolConfig.getName() != null)
				w.writeAttribute("name", toolConfig.getName());
			for (ToolConfigClassInfo classInfo : toolConfig.getClassInfos()) {
				// Entries without a class name are skipped; a class that cannot be loaded still
				// gets a bean element, only without properties.
				if (classInfo.getClassName() == null)
					continue;
				w.writeStartElement("bean");
				w.writeAttribute("class", classInfo.getClassName());
				Class<?> c = findClass(classInfo.getClassName());
				if (c != null)
					for (BeanIntrospector.PropertyIntrospectionInfo pii : BeanIntrospector.readPropertiesAsList(c)) {
						w.writeEmptyElement("property");
						w.writeAttribute("name", pii.getPropertyName());
						// The type is the getter's return type name, e.g. "java.lang.String" for a
						// String property.
						w.writeAttribute("type", pii.getGetter().getReturnType().getName());
					}
				w.writeEndElement();
			}
			for (ToolConfigServiceInfo serviceInfo : toolConfig.getServiceInfos()) {
				if (serviceInfo.getServiceClassName() == null)
					continue;
				// An empty element, so every piece of service data goes into its attributes.
				w.writeEmptyElement("service");
				w.writeAttribute("class", serviceInfo.getServiceClassName());
				if (serviceInfo.getMethodName() != null)
					w.writeAttribute("method", serviceInfo.getMethodName());
				// A null method name or an unloadable class yields null here, and then only the
				// class and method attributes are written.
				Method m = findMethod(findClass(serviceInfo.getServiceClassName()), serviceInfo.getMethodName());
				if (m != null) {
					// A request attribute appears only for a one-parameter method; the response is
					// written for any found method, e.g. "void" for a method without a return
					// value.
					if (m.getParameterCount() == 1)
						w.writeAttribute("request", m.getParameterTypes()[0].getName());
					w.writeAttribute("response", m.getReturnType().getName());
				}
			}
			w.writeEndElement();
			w.close();
			return sw.toString();
		} catch (Exception e) {
			throw new Error("Problem creating tool XML", e);
		}
	}

	public static String createAndSaveXML(String projectDirectory, ToolConfig toolConfig) {
		String result = createXML(toolConfig);
		File file = new File(projectDirectory, toolConfig.getName() + ".xml");
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			// Written as UTF-8, replacing the content of an existing file.
			Files.write(file.toPath(), result.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Error("Problem saving tool XML: " + file, e);
		}
		return result;
	}

	private static File findConfigFile(String projectDirectory, String configName) {
		return new File(projectDirectory, configName + ".toolconfig.xml");
	}

	private static Class<?> findClass(String className) {
		try {
			// Loads and initializes the class; any Throwable, linkage errors included, is logged
			// at info level and turns into null.
			return Class.forName(className, true, HotDeployManager.currentClassLoader());
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_INF, "Class not found: " + className, t);
			return null;
		}
	}

	private static Method findMethod(Class<?> c, String methodName) {
		if (c == null)
			return null;
		// Returns the first public method, inherited ones included, with that name; with overloads
		// the array order of getMethods decides which one is found.
		for (Method m : c.getMethods())
			if (m.getName().equals(methodName))
				return m;
		return null;
	}
}
