/*
 * One placed element inside a config, with all values held as strings. It holds a config id,
 * position x, y and z, size, background paint, and the parameter values for that element. In the
 * test program the config id names another stored config, such as test3. An instance is serialized
 * as part of the config's containedInstances.
 */
package org.daltenia.ccaddons.pagebeanpaintarea;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder={"configId", "x", "y", "z", "width", "height", "bgpaint", "paramValues"})
public class PageBeanPaintAreaInstance 
{
	String m_configId;
	
	String m_x;
	
	String m_y;
	
	// z starts at "100", so an instance whose XML has no z element keeps 100 after unmarshalling.
	String m_z = "100";
	
	String m_width;
	
	String m_height;
	
	String m_bgpaint;
	
	// Starts empty so callers can add values without calling setParamValues.
	List<PageBeanPaintAreaParamValue> m_paramValues = new ArrayList();

	public String getConfigId() {
		return m_configId;
	}

	public void setConfigId(String configId) {
		this.m_configId = configId;
	}

	public List<PageBeanPaintAreaParamValue> getParamValues() {
		return m_paramValues;
	}

	public void setParamValues(
			List<PageBeanPaintAreaParamValue> paramValues) {
		this.m_paramValues = paramValues;
	}

	public String getX() {
		return m_x;
	}

	public void setX(String x) {
		this.m_x = x;
	}

	public String getY() {
		return m_y;
	}

	public void setY(String y) {
		this.m_y = y;
	}

	public String getBgpaint() {
		return m_bgpaint;
	}

	public void setBgpaint(String bgpaint) {
		this.m_bgpaint = bgpaint;
	}

	public String getWidth() {
		return m_width;
	}

	public void setWidth(String width) {
		this.m_width = width;
	}

	public String getHeight() {
		return m_height;
	}

	public void setHeight(String height) {
		this.m_height = height;
	}

	public String getZ() {
		return m_z;
	}

	public void setZ(String z) {
		this.m_z = z;
	}
	
}
