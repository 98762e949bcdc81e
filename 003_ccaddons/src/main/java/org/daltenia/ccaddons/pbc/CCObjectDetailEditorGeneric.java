/*
 * Builds a generic detail form from a Config, a list of field name and label pairs, and reports
 * save clicks to its listeners. The config comes from setConfig or from an XML classpath resource
 * read with JAXB. render, run through initialize, turns each item into a row with a label and a
 * field whose text is "object." plus the field name, referring to the getObject property. A config
 * must therefore be in place before initialize, and setObject changes the edited object without
 * re-rendering.
 */
package org.daltenia.ccaddons.pbc;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.ClassloaderReader;

@CCGenClass(
		expressionBase = "#{d.CCObjectDetailEditorGeneric}")

public class CCObjectDetailEditorGeneric
		extends PageBeanComponent
		implements ICCObjectDetail<CCObjectDetailEditorGeneric>,
			Serializable
{
	
	/**
	 * One form row: the property name under the edited object and the label shown beside it.
	 */
	public static class ConfigItem
	{
		String i_fieldName;
		
		String i_fieldText;
		
		public String getFieldName() {
			return i_fieldName;
		}
		
		public void setFieldName(String fieldName) {
			this.i_fieldName = fieldName;
		}
		
		public String getFieldText() {
			return i_fieldText;
		}
		
		public void setFieldText(String fieldText) {
			this.i_fieldText = fieldText;
		}
		
		
	}
	
	/**
	 * Root element of the XML read by setConfigResource.
	 */
	@XmlRootElement
	public static class Config
	{
		List<ConfigItem> i_items = new ArrayList<>();
		
		public List<ConfigItem> getItems()
		{
			return i_items;
		}
		
		public void setItems(
				List<ConfigItem> items)
		{
			this.i_items = items;
		}

	}
	
	private Set<ICCObjectDetail.ICCObjectDetailListener<CCObjectDetailEditorGeneric>> m_listeners
			= new HashSet<>();
	
	private Config m_config = new Config();
	
	private Object m_object;
	
	ROWDYNAMICCONTENTBinding m_dynContent = new ROWDYNAMICCONTENTBinding();
	
	/**
	 * Only in the layout editor preview: fills a two-row sample config, prints its XML and renders
	 * at once.
	 */
	public CCObjectDetailEditorGeneric()
	{
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
			ConfigItem firstItem = new ConfigItem();
			firstItem.setFieldName("firstName");
			firstItem.setFieldText("Vorname");
			m_config.getItems().add(firstItem);
			ConfigItem lastItem = new ConfigItem();
			lastItem.setFieldName("lastName");
			lastItem.setFieldText("Nachname");
			m_config.getItems().add(lastItem);
			String xml = JAXBUtil.marshalSimpleObject(m_config);
			System.out.println(xml);
			initialize();
		}
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.CCObjectDetailEditorGeneric}";
	}
	
	public ROWDYNAMICCONTENTBinding getDynContent() 
	{
		return m_dynContent;
	}
	
	/**
	 * Replaces the config without re-rendering; initialize must run afterwards for the form to
	 * change.
	 */
	public void setConfig(
			Config config)
	{
		m_config = config;
	}
	
	/**
	 * Reads the named resource as UTF-8 through the class loader and unmarshals it into a Config.
	 * Like setConfig, it does not re-render.
	 */
	public void setConfigResource(
			String resourceName)
	{
		String xml = new ClassloaderReader(true).readUTF8File(resourceName, false);
		m_config = (Config) JAXBUtil.unmarshalSimpleObject(xml, Config.class);
	}
	
	@Override
	public void initialize()
	{
		render();
	}

	@Override
	public void setListener(
			ICCObjectDetail.ICCObjectDetailListener<CCObjectDetailEditorGeneric> listener)
	{
		// Listeners are kept in a set, so several can be added and an equal one is held only once.
		m_listeners.add(listener);
	}
	
	@Override
	public void setObject(
			Object object)
	{
		m_object = object;
	}
	
	public Object getObject()
	{
		return m_object;
	}
	
	/**
	 * Always reports no change.
	 */
	@Override 
	public boolean isObjectChanged()
	{
		return false;
	}
	
	/**
	 * Passes the current object to every listener; it is null if setObject was never called.
	 */
	public void onSaveAction(
			ActionEvent event)
	{
		for (ICCObjectDetail.ICCObjectDetailListener<CCObjectDetailEditorGeneric> listener : m_listeners)
		{
			listener.reactOnSave(m_object);
		}
	}
	
	/**
	 * Builds a fresh pane on each call, so rendering again replaces the previous form.
	 */
	private void render()
	{
		PANENode pane = new PANENode()
					.setWidth("100%")
					.setRowdistance("5");
		for (ConfigItem item : m_config.getItems())
		{
			ROWNode rowNode = new ROWNode();
			pane.addSubNode(rowNode);
			LABELNode labelNode = new LABELNode()
								.setWidth("100+")
								.setText(item.getFieldText());
			rowNode.addSubNode(labelNode);
			FIELDNode fieldNode = new FIELDNode()
								.setWidth("100%;100")
								.setText(pbx("object." + item.getFieldName()));
			rowNode.addSubNode(fieldNode);
		}
		
		m_dynContent.setContentNode(pane);
	}
	
	

}
