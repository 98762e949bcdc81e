package org.daltenia.ccaddons.pojo.pagebeans.tools.logic;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A service: its class and the method that takes the request bean and returns the response bean
 * (as ServicePageBeanBase calls it).
 */
public class ToolConfigServiceInfo {

	String m_serviceClassName;
	String m_methodName;

	public ToolConfigServiceInfo() {
	}

	@XmlAttribute
	public String getServiceClassName() {
		return m_serviceClassName;
	}

	public void setServiceClassName(String serviceClassName) {
		m_serviceClassName = serviceClassName;
	}

	/**
	 * Without a method name no method is resolved. The XML then gets no request and no response
	 * attribute.
	 */
	@XmlAttribute
	public String getMethodName() {
		return m_methodName;
	}

	public void setMethodName(String methodName) {
		m_methodName = methodName;
	}
}
